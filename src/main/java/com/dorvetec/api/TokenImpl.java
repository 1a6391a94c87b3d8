/*
 * Concrete token value and its Gson adapter, mapping it to and from a JSON object with a single
 * token key. Reading ignores other keys and gives a token of null when the key is absent; JSON
 * null gives no object at all.
 */
package com.dorvetec.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class TokenImpl extends TokenValue {

  TokenImpl(String token) {
    super(token);
  }

  public static final class TokenTypeAdapter extends TypeAdapter<ApiModels.Token> {
    private final TypeAdapter<String> tokenAdapter;
    private String defaultToken = null;

    public TokenTypeAdapter(Gson gson) {
      this.tokenAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, ApiModels.Token object) throws IOException {
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("token");
      tokenAdapter.write(writer, object.getToken());
      writer.endObject();
    }

    @Override
    public ApiModels.Token read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      String token = defaultToken;
      while (in.hasNext()) {
        String _name = in.nextName();
        if (_name.equals("token")) {
          token = tokenAdapter.read(in);
        } else {
          in.skipValue();
        }
      }
      in.endObject();
      return new TokenImpl(token);
    }
  }

}
