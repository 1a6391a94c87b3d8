/*
 * Gson adapter that maps Models.Error to a JSON object with "code", "message" and "result_code"
 * keys and reads it back as ErrorInfoImpl. write emits all three keys in that order. read starts
 * each field from its default, overwrites it from each matching key, skips the rest, and builds
 * the immutable value once the object is closed.
 */
package com.dorvetec.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ErrorInfoImpl extends ErrorInfo {
    ErrorInfoImpl(int code, String message, String resultCode) {
        super(code, message, resultCode);
    }

    public static final class ErrorInfoTypeAdapter extends TypeAdapter<Models.Error> {
        /**
         * The int code goes through the boxed Integer adapter: write autoboxes getCode, and read
         * assigns the result to a primitive local.
         */
        private final TypeAdapter<Integer> codeAdapter;
        private final TypeAdapter<String> messageAdapter;
        private final TypeAdapter<String> resultCodeAdapter;

        // Default value against the missing JSON field occurs, field default value will be set
        private int defaultCode = 0;
        private String defaultMessage = null;
        private String defaultResultCode = null;

        /**
         * messageAdapter and resultCodeAdapter are both the String adapter, kept as separate
         * fields so each JSON key has its own delegate.
         */
        public ErrorInfoTypeAdapter(Gson gson) {
            this.codeAdapter = gson.getAdapter(Integer.class);
            this.messageAdapter = gson.getAdapter(String.class);
            this.resultCodeAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, Models.Error object) throws IOException {
            // A null Models.Error is written as JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("code");
            codeAdapter.write(jsonWriter, object.getCode());
            jsonWriter.name("message");
            messageAdapter.write(jsonWriter, object.getMessage());
            jsonWriter.name("result_code");
            resultCodeAdapter.write(jsonWriter, object.getResultCode());
            jsonWriter.endObject();
        }

        @Override
        public Models.Error read(JsonReader jsonReader) throws IOException {
            // A JSON null returns null instead of an ErrorInfoImpl.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // A missing "code" key leaves code at 0, and missing strings stay null; for example
            // {"message":"m"} yields code 0, message "m" and a null result code.
            int code = defaultCode;
            String message = defaultMessage;
            String resultCode = defaultResultCode;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "code":
                        code = codeAdapter.read(jsonReader);
                        continue;
                    case "message":
                        message = messageAdapter.read(jsonReader);
                        continue;
                    // The key is "result_code" with an underscore, matching what write emits;
                    // renaming it in only one of the two places would stop round-trips from
                    // matching.
                    case "result_code":
                        resultCode = resultCodeAdapter.read(jsonReader);
                        continue;
                    default:
                        // Unknown keys are skipped with their values, so extra fields in the input
                        // do not stop parsing.
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new ErrorInfoImpl(code, message, resultCode);
        }
    }
}
