/*
 * Converts a user's email, password and reset-password token to and from a JSON object whose keys
 * are email, password and reset_password_token. The untyped write and read overrides cast or pass
 * through to writeCredentials and readCredentials. Both of those hand each field value to the
 * String adapter, which is fetched from the Gson instance once in the constructor.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for Credentials objects
 */
public final class CredentialsTypeAdapter extends TypeAdapter {
    private final TypeAdapter<String> stringAdapter;

    public CredentialsTypeAdapter(final Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
    }

    /**
     * Emits all three keys in a fixed order whenever the user is non-null, while a null user
     * becomes JSON null rather than an empty object.
     */
    public void writeCredentials(JsonWriter jsonWriter, LoginInfoHolder.TelefonicaUser value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("email");
        this.stringAdapter.write(jsonWriter, value.getEmail());
        jsonWriter.name("password");
        this.stringAdapter.write(jsonWriter, value.getPassword());
        jsonWriter.name("reset_password_token");
        this.stringAdapter.write(jsonWriter, value.getResetPasswordToken());
        jsonWriter.endObject();
    }

    public LoginInfoHolder.TelefonicaUser readCredentials(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        // A null token yields a null value
        if (token == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // Store values in these variables as we go along
        // so that we can construct the final value
        // object at the end
        String email = null;
        String password = null;
        String resetPasswordToken = null;

        jsonReader.beginObject();

        // Loop over all the fields in this reader and check
        // which one matches a known field
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // A key with an explicit null is consumed and skipped, so its variable keeps its null
            // default, the same result as a missing key.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                continue;
            }
            // If a key appears more than once, the later value overwrites the earlier one.
            switch (name) {
                case "email":
                    email = this.stringAdapter.read(jsonReader);
                    break;
                case "password":
                    password = this.stringAdapter.read(jsonReader);
                    break;
                case "reset_password_token":
                    resetPasswordToken = this.stringAdapter.read(jsonReader);
                    break;
                default:
                    // Unknown field
                    jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        // Any of the three values may still be null here when its key was absent or null in the
        // input.
        return new CarrierUserValue(email, password, resetPasswordToken);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Object credentials) throws IOException {
        // Passing an object that is not a TelefonicaUser fails this cast with a
        // ClassCastException.
        writeCredentials(jsonWriter, (LoginInfoHolder.TelefonicaUser)credentials);
    }

    @Override
    public Object read(final JsonReader jsonReader) throws IOException {
        return readCredentials(jsonReader);
    }
}
