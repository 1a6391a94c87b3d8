/*
 * Reads and writes SubscriptionProduct as a JSON object with the string keys "id" and "title",
 * both handled by Gson's String adapter. Writing turns a null product into JSON null. Reading
 * walks the keys in any order, fills id and title, and always builds a CarrierSubscriptionProduct,
 * even when both stay null.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Hand-written adapter for SubscriptionProduct with the keys "id" and "title".
 */
public final class SubscriptionProductTypeAdapter extends TypeAdapter<LoginInfoHolder.SubscriptionProduct> {
  /**
   * Fetched once from the Gson passed to the constructor and reused for both keys in both
   * directions.
   */
  private final TypeAdapter<String> stringAdapter;

  public SubscriptionProductTypeAdapter(Gson gson) {
    this.stringAdapter = gson.getAdapter(String.class);
  }

  @Override
  public void write(JsonWriter writer, LoginInfoHolder.SubscriptionProduct object) throws IOException {
    if (object == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // Both keys are always written, even with null values; whether nulls reach the output depends
    // on the writer's serializeNulls setting.
    writer.name("id");
    stringAdapter.write(writer, object.getId());
    writer.name("title");
    stringAdapter.write(writer, object.getTitle());
    writer.endObject();
  }

  @Override
  public LoginInfoHolder.SubscriptionProduct read(JsonReader reader) throws IOException {
    // A JSON null object reads as null.
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    reader.beginObject();
    String id = null;
    String title = null;
    while (reader.hasNext()) {
      String _name = reader.nextName();
      // Null-valued keys are skipped, and absent or unknown keys leave their field null; a
      // repeated key keeps its last value.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        continue;
      }
      switch (_name) {
        case "id": {
          id = this.stringAdapter.read(reader);
          break;
        }
        case "title": {
          title = this.stringAdapter.read(reader);
          break;
        }
        default: {
          // skipValue consumes a whole nested value, so an unknown key holding an object or array
          // does not break the walk.
          reader.skipValue();
        }
      }
    }
    reader.endObject();
    // For {"id":"a","extra":{"x":1}} the result has id "a" and title null.
    return new CarrierSubscriptionProduct(id, title);
  }
}
