/*
 * Gson adapter for Models.ErrorContainer, an object with a single "error" key; ErrorContainerImpl
 * is the concrete type that read constructs. The nested error is written and read by whichever
 * adapter the Gson instance returns for Models.Error, so the error's own JSON shape is decided
 * there and not here.
 */
package com.dorvetec.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ErrorContainerImpl extends ErrorContainerValue {
    ErrorContainerImpl(Models.Error error) {
        super(error);
    }

    public static final class ErrorContainerTypeAdapter extends com.google.gson.TypeAdapter<Models.ErrorContainer> {
        private final TypeAdapter<Models.Error> errorAdapter;
        private Models.Error defaultError = null;

        public ErrorContainerTypeAdapter(Gson gson) {
            errorAdapter = gson.getAdapter(Models.Error.class);

        }

        @Override
        public void write(JsonWriter jsonWriter, Models.ErrorContainer object) throws IOException {
            // A null container is written as JSON null rather than as an object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("error");
            // Writing the nested error is delegated, so this adapter never handles the error's
            // fields itself.
            errorAdapter.write(jsonWriter, object.getError());
            jsonWriter.endObject();
        }

        @Override
        public Models.ErrorContainer read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // If the JSON lacks "error" or holds null for it, error stays null and constructing
            // ErrorContainerImpl throws NullPointerException("Null error") from
            // ErrorContainerValue.
            Models.Error error = defaultError;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "error":
                        error = errorAdapter.read(jsonReader);
                        continue;
                    default:
                        // Keys other than "error" are skipped whole, nested values included.
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new ErrorContainerImpl(error);
        }
    }
}
