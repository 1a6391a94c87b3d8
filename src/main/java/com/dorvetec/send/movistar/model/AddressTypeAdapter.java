package com.dorvetec.send.movistar.model;

import java.io.IOException;

/**
 * Writes the eight address fields under snake_case keys and reads them back. Missing keys, null
 * values and unknown keys are all tolerated on read.
 */
public final class AddressTypeAdapter extends com.google.b.v {
  private final com.google.b.v<String> stringAdapter;

  // Untyped entry points delegate to the typed ones below.
  @Override public void a(com.google.b.d.c_2 jsonWriter, Object object) throws IOException {
    writeAddress(jsonWriter, (Models.Address) object);
  }

  @Override public Object b(com.google.b.d.a_2 jsonReader) throws IOException {
    return readAddress(jsonReader);
  }

  public AddressTypeAdapter(com.google.b.f_2 gson) {
    this.stringAdapter = gson.a(String.class);
  }

  /**
   * A null address takes its own path and returns before any key is written. Otherwise all eight
   * keys are written, including those whose value is null.
   */
  public void writeAddress(com.google.b.d.c_2 jsonWriter, Models.Address object) throws IOException {
    if (object == null) {
      jsonWriter.f();
      return;
    }
    jsonWriter.d();
    jsonWriter.a("first_name");
    stringAdapter.a(jsonWriter, object.getFirstName());
    jsonWriter.a("last_name");
    stringAdapter.a(jsonWriter, object.getLastName());
    jsonWriter.a("street_address");
    stringAdapter.a(jsonWriter, object.getStreetAddress());
    jsonWriter.a("street_address_extra");
    stringAdapter.a(jsonWriter, object.getStreetAddressExtra());
    jsonWriter.a("city");
    stringAdapter.a(jsonWriter, object.getCity());
    jsonWriter.a("state");
    stringAdapter.a(jsonWriter, object.getState());
    jsonWriter.a("zip");
    stringAdapter.a(jsonWriter, object.getZip());
    jsonWriter.a("country");
    stringAdapter.a(jsonWriter, object.getCountry());
    jsonWriter.e();
  }

  public Models.Address readAddress(com.google.b.d.a_2 jsonReader) throws IOException {
    if (jsonReader.f() == com.google.b.d.b_2.NULL) {
      jsonReader.j();
      return null;
    }
    // Every local starts as null, so any key absent from the input leaves that field null.
    jsonReader.c();
    String first_name = null;
    String last_name = null;
    String street_address = null;
    String street_address_extra = null;
    String city = null;
    String state = null;
    String zip = null;
    String country = null;
    while (jsonReader.e()) {
      String name = jsonReader.g();
      // A null value is consumed and skipped, so an explicit null and an absent key yield the same
      // result.
      if (jsonReader.f() == com.google.b.d.b_2.NULL) {
        jsonReader.j();
        continue;
      }
      switch (name) {
        case "first_name": {
          first_name = stringAdapter.b(jsonReader);
          break;
        }
        case "last_name": {
          last_name = stringAdapter.b(jsonReader);
          break;
        }
        case "street_address": {
          street_address = stringAdapter.b(jsonReader);
          break;
        }
        case "street_address_extra": {
          street_address_extra = stringAdapter.b(jsonReader);
          break;
        }
        case "city": {
          city = stringAdapter.b(jsonReader);
          break;
        }
        case "state": {
          state = stringAdapter.b(jsonReader);
          break;
        }
        case "zip": {
          zip = stringAdapter.b(jsonReader);
          break;
        }
        case "country": {
          country = stringAdapter.b(jsonReader);
          break;
        }
        // Keys other than the eight above land here. A new field needs both a case here and a
        // write in writeAddress.
        default: {
          jsonReader.n();
          break;
        }
      }
    }
    jsonReader.d();
    // An address is built even when no known key was present, for example from {}, with all eight
    // fields null.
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
