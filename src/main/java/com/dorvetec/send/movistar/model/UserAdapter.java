/*
 * Maps a LoginInfoHolder.RegisterUserResponseBase to and from a JSON object of six string keys.
 * created_at and updated_at are kept as plain strings and are not parsed into dates. The overrides
 * cast and forward to writeUser and readUser. Reading builds a RegisterUserResponse once the
 * object closes, so the key order in the input is free.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class UserAdapter extends TypeAdapter {
    /**
     * Every field is a String, so this one delegate serves all six keys.
     */
    private final TypeAdapter<String> stringAdapter;

    public UserAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeUser(writer, (LoginInfoHolder.RegisterUserResponseBase) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readUser(reader);
    }

    /**
     * A null user becomes a JSON null. Otherwise the keys are written in alphabetical order, and a
     * null field is handed to the delegate, which writes a JSON null or drops the key when the
     * writer skips nulls.
     */
    public void writeUser(JsonWriter writer, LoginInfoHolder.RegisterUserResponseBase user) throws IOException {
        if (user == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("created_at");
        this.stringAdapter.write(writer, user.getCreatedAt());
        writer.name("email");
        this.stringAdapter.write(writer, user.getEmail());
        writer.name("id");
        this.stringAdapter.write(writer, user.getId());
        writer.name("image");
        this.stringAdapter.write(writer, user.getImage());
        writer.name("name");
        this.stringAdapter.write(writer, user.getName());
        writer.name("updated_at");
        this.stringAdapter.write(writer, user.getUpdatedAt());
        writer.endObject();
    }

    /**
     * The locals start null, so any missing, null or unknown key gives a null argument. For
     * example, {"id":"7","extra":{}} yields id "7" and five nulls, and skipValue skips the nested
     * "extra" object whole.
     */
    public LoginInfoHolder.RegisterUserResponseBase readUser(JsonReader reader) throws IOException {
        String updated_at = null;
        String name = null;
        String image = null;
        String id = null;
        String email = null;
        String created_at = null;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String _name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (_name) {
                    case "created_at":
                        created_at = this.stringAdapter.read(reader);
                        break;
                    case "email":
                        email = this.stringAdapter.read(reader);
                        break;
                    case "id":
                        // An id sent as a JSON number, such as 7, is read back as the string "7"
                        // by the String delegate.
                        id = this.stringAdapter.read(reader);
                        break;
                    case "image":
                        image = this.stringAdapter.read(reader);
                        break;
                    case "name":
                        name = this.stringAdapter.read(reader);
                        break;
                    case "updated_at":
                        updated_at = this.stringAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        // The arguments follow the same alphabetical order as the keys that writeUser writes.
        return new RegisterUserResponse(created_at, email, id, image, name, updated_at);
    }
}
