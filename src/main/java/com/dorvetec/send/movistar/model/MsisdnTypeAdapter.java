/*
 * Serializes a ContactBase as a one-key JSON object holding msisdn, and reads such an object back
 * into a Contact. Every other key is skipped. A null or missing msisdn still produces a Contact,
 * built with null.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.ContactBase;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class MsisdnTypeAdapter extends TypeAdapter<ContactBase> {
  private final TypeAdapter<String> stringAdapter;

  public MsisdnTypeAdapter(Gson gson) {
    this.stringAdapter = gson.getAdapter(String.class);
  }

  @Override
  public void write(JsonWriter jsonWriter, ContactBase user) throws IOException {
    // A null contact is written as JSON null instead of an object with a null msisdn.
    if (user == null) {
      jsonWriter.nullValue();
      return;
    }
    jsonWriter.beginObject();
    jsonWriter.name("msisdn");
    stringAdapter.write(jsonWriter, user.getMsisdn());
    jsonWriter.endObject();
  }

  @Override
  public ContactBase read(JsonReader jsonReader) throws IOException {
    if (jsonReader.peek() == JsonToken.NULL) {
      jsonReader.nextNull();
      return null;
    }
    String msisdn = null;
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String _name = jsonReader.nextName();
      // A null msisdn is consumed and leaves the local null, the same outcome as a missing key.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        continue;
      }
      switch (_name) {
      case "msisdn":
      {
        msisdn = stringAdapter.read(jsonReader);
        break;
      }
      default:
      {
        jsonReader.skipValue();
      }
      }
    }
    jsonReader.endObject();
    // A Contact is returned even for an empty object {}.
    return new Contact(msisdn);
  }
}
