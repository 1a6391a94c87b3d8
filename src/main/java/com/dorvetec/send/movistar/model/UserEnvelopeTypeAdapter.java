/*
 * Wraps a TelefonicaUser in a JSON object under the single key telefonica_user. It reads that
 * object back into a UserParam and writes it out through the Gson adapter for TelefonicaUser.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TelefonicaUser;
import com.dorvetec.send.movistar.model.LoginInfoHolder.UserEnvelope;
import java.io.IOException;

public final class UserEnvelopeTypeAdapter extends TypeAdapter<UserEnvelope> {
    private final TypeAdapter<TelefonicaUser> telefonicaUserAdapter;

    public UserEnvelopeTypeAdapter(Gson gson) {
        // Fetched once. All nested user conversion, in both directions, goes through this adapter.
        this.telefonicaUserAdapter = gson.getAdapter(TelefonicaUser.class);
    }

    @Override
    public void write(JsonWriter writer, UserEnvelope object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        // Output is always a one-key wrapper object, so a null user still produces the wrapper
        // rather than a bare null, subject to the writer's null setting.
        writer.beginObject();
        writer.name("telefonica_user");
        this.telefonicaUserAdapter.write(writer, object.getTelefonicaUser());
        writer.endObject();
    }

    @Override
    public UserEnvelope read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        TelefonicaUser telefonicaUser = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (_name.equals("telefonica_user")) {
                telefonicaUser = this.telefonicaUserAdapter.read(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // A missing or null telefonica_user fails in UserParam, as a required field does.
        return new UserParam(telefonicaUser);
    }
}
