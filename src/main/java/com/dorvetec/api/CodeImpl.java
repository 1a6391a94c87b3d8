/*
 * Gson adapter that turns a Models.Code into a JSON object with "code" and "length" keys, and
 * reads such an object back into a CodeImpl. CodeImpl adds nothing to CodeValue except a
 * constructor the adapter can call. The adapter fetches its delegate adapters once from the Gson
 * instance it is built with.
 */
package com.dorvetec.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class CodeImpl extends CodeValue {
    CodeImpl(String code, Integer length) {
        super(code, length);
    }

    public static final class CodeTypeAdapter extends TypeAdapter<Models.Code> {
        private final TypeAdapter<String> stringAdapter;
        private final TypeAdapter<Integer> integerAdapter;

        // Default value against the missing JSON field occurs, field default value will be set
        private String defaultCode = null;
        private Integer defaultLength = null;

        /**
         * Delegates are fetched here once, so read and write do not ask Gson for them on every
         * call.
         */
        public CodeTypeAdapter(Gson gson) {
            stringAdapter = gson.getAdapter(String.class);
            integerAdapter = gson.getAdapter(Integer.class);

        }

        @Override
        public void write(JsonWriter jsonWriter, Models.Code object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("code");
            stringAdapter.write(jsonWriter, object.getCode());
            jsonWriter.name("length");
            integerAdapter.write(jsonWriter, object.getLength());
            jsonWriter.endObject();
        }

        @Override
        public Models.Code read(JsonReader jsonReader) throws IOException {
            // A JSON null gives a null result instead of an object. nextNull consumes the token so
            // the reader stays positioned for what follows.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Fields start at their defaults, so a key absent from the JSON leaves null in the
            // result; for example {"code":"x"} gives code "x" and length null.
            String code = defaultCode;
            Integer length = defaultLength;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // continue moves on to the next key and works as break would here. A repeated key
                // overwrites the earlier value, and an unknown key is skipped together with its
                // whole nested value.
                switch (_name) {
                    case "code":
                        code = stringAdapter.read(jsonReader);
                        continue;
                    case "length":
                        length = integerAdapter.read(jsonReader);
                        continue;
                    default:
                        jsonReader.skipValue();
                }
            }
            // The closing brace must be consumed after the loop so the reader is ready for the
            // next value in the enclosing stream.
            jsonReader.endObject();
            return new CodeImpl(code, length);
        }
    }
}
