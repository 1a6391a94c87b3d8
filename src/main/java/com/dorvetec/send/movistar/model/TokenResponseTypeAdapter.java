/*
 * Handles a TokenResponse whose JSON form is an object with a single token string, producing a
 * TokenResponseValue on read. Any other keys are skipped, and only a top-level null makes read()
 * return null.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TokenResponse;
import java.io.IOException;

public final class TokenResponseTypeAdapter extends TypeAdapter<TokenResponse> {
    private final TypeAdapter<String> stringAdapter;

    public TokenResponseTypeAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, TokenResponse object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        // Output is always exactly {"token": ...}, even when the token is null, subject to the
        // writer's null handling.
        writer.beginObject();
        writer.name("token");
        this.stringAdapter.write(writer, object.getToken());
        writer.endObject();
    }

    @Override
    public TokenResponse read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        String token = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // A null token value is consumed and ignored. {"token": null} and {} therefore both
            // yield a TokenResponseValue holding null rather than a null result.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (_name.equals("token")) {
                token = this.stringAdapter.read(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new TokenResponseValue(token);
    }
}
