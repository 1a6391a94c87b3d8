/*
 * Converts Models.Address to a JSON object with eight snake_case string keys and back, using
 * Gson's streaming JsonWriter and JsonReader. The untyped write and read overrides cast and
 * forward to writeAddress and readAddress. Those two methods send every value through one String
 * adapter, taken from the Gson given to the constructor. Reading collects values into locals,
 * skips null values and unknown keys, and then builds an AutoValue_Address from them in a fixed
 * argument order.
 */
package com.dorvetec.send.movistar.model;

import java.io.IOException;

public final class AddressTypeAdapter extends com.google.gson.TypeAdapter {
  /**
   * Fetched once from the constructor's Gson and reused for all eight fields, so any String
   * adapter registered on that Gson controls how each value is written and read.
   */
  private final com.google.gson.TypeAdapter<String> stringAdapter;

  // Untyped entry points delegate to the typed ones below.
  @Override public void write(com.google.gson.stream.JsonWriter jsonWriter, Object object) throws IOException {
    // The cast throws ClassCastException if anything other than a Models.Address reaches this
    // adapter.
    writeAddress(jsonWriter, (Models.Address) object);
  }

  @Override public Object read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
    return readAddress(jsonReader);
  }

  public AddressTypeAdapter(com.google.gson.Gson gson) {
    this.stringAdapter = gson.getAdapter(String.class);
  }

  public void writeAddress(com.google.gson.stream.JsonWriter jsonWriter, Models.Address object) throws IOException {
    // A null address becomes a JSON null, not an empty object, and readAddress maps that null back
    // to null.
    if (object == null) {
      jsonWriter.nullValue();
      return;
    }
    // All eight keys are written in this order, null values included. The string adapter and the
    // writer's null handling decide how a null field appears in the output.
    jsonWriter.beginObject();
    jsonWriter.name("first_name");
    stringAdapter.write(jsonWriter, object.getFirstName());
    jsonWriter.name("last_name");
    stringAdapter.write(jsonWriter, object.getLastName());
    jsonWriter.name("street_address");
    stringAdapter.write(jsonWriter, object.getStreetAddress());
    jsonWriter.name("street_address_extra");
    stringAdapter.write(jsonWriter, object.getStreetAddressExtra());
    jsonWriter.name("city");
    stringAdapter.write(jsonWriter, object.getCity());
    jsonWriter.name("state");
    stringAdapter.write(jsonWriter, object.getState());
    jsonWriter.name("zip");
    stringAdapter.write(jsonWriter, object.getZip());
    jsonWriter.name("country");
    stringAdapter.write(jsonWriter, object.getCountry());
    jsonWriter.endObject();
  }

  public Models.Address readAddress(com.google.gson.stream.JsonReader jsonReader) throws IOException {
    // A top-level null token has to be consumed before returning, or the reader would be left on
    // an unread value.
    if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
      jsonReader.nextNull();
      return null;
    }
    jsonReader.beginObject();
    // Each local starts as null, so a key missing from the JSON reaches the Address as null.
    String first_name = null;
    String last_name = null;
    String street_address = null;
    String street_address_extra = null;
    String city = null;
    String state = null;
    String zip = null;
    String country = null;
    while (jsonReader.hasNext()) {
      String name = jsonReader.nextName();
      // An explicit null value is consumed and the local is left unchanged. With duplicate keys
      // such as "city":"A" then "city":null, city stays "A", while a later non-null value replaces
      // an earlier one.
      if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
        jsonReader.nextNull();
        continue;
      }
      switch (name) {
        case "first_name": {
          first_name = stringAdapter.read(jsonReader);
          break;
        }
        case "last_name": {
          last_name = stringAdapter.read(jsonReader);
          break;
        }
        case "street_address": {
          street_address = stringAdapter.read(jsonReader);
          break;
        }
        case "street_address_extra": {
          street_address_extra = stringAdapter.read(jsonReader);
          break;
        }
        case "city": {
          city = stringAdapter.read(jsonReader);
          break;
        }
        case "state": {
          state = stringAdapter.read(jsonReader);
          break;
        }
        case "zip": {
          zip = stringAdapter.read(jsonReader);
          break;
        }
        case "country": {
          country = stringAdapter.read(jsonReader);
          break;
        }
        default: {
          // Unknown keys are skipped, so extra fields in the payload do not break parsing.
          jsonReader.skipValue();
          break;
        }
      }
    }
    jsonReader.endObject();
    // The arguments follow the order the AutoValue_Address constructor takes. Swapping two of them
    // would silently put values into the wrong fields, for example a city into the state field.
    return new AutoValue_Address(
        first_name, 
        last_name, 
        street_address, 
        street_address_extra, 
        city, 
        state, 
        zip, 
        country);
  }
}
