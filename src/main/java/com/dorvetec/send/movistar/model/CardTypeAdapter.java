/*
 * Converts a Card to and from a JSON object with the string keys card_id, card_type and last_four.
 * Each value goes through Gson's own String adapter. Reading fills locals from whichever of those
 * keys appear, in any order, skips every other key, and builds a CardImpl from the result.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class CardTypeAdapter extends TypeAdapter<Card> {
  /**
   * Looked up once in the constructor, so every field read and write reuses the same String
   * adapter from the Gson instance.
   */
  private final TypeAdapter<String> stringAdapter;

  public CardTypeAdapter(Gson gson) {
    this.stringAdapter = gson.getAdapter(String.class);
  }

  @Override
  public void write(JsonWriter jsonWriter, Card card) throws IOException {
    // A null card becomes a JSON null, not an empty object. A null field inside a non-null card is
    // handed to the String adapter, which writes a JSON null.
    if (card == null) {
      jsonWriter.nullValue();
      return;
    }
    jsonWriter.beginObject();
    jsonWriter.name("card_id");
    stringAdapter.write(jsonWriter, card.getCardId());
    jsonWriter.name("card_type");
    stringAdapter.write(jsonWriter, card.getCardType());
    jsonWriter.name("last_four");
    stringAdapter.write(jsonWriter, card.getLastFour());
    jsonWriter.endObject();
  }

  @Override
  public Card read(JsonReader jsonReader) throws IOException {
    if (jsonReader.peek() == JsonToken.NULL) {
      jsonReader.nextNull();
      return null;
    }
    String cardId = null;
    String cardType = null;
    String lastFour = null;
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String _name = jsonReader.nextName();
      // An explicit JSON null is consumed and leaves the local at null, so it reads the same as a
      // missing key. If a key repeats, the later value overwrites the earlier one.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        continue;
      }
      switch (_name) {
      case "card_id":
      {
        cardId = stringAdapter.read(jsonReader);
        break;
      }
      case "card_type":
      {
        cardType = stringAdapter.read(jsonReader);
        break;
      }
      case "last_four":
      {
        lastFour = stringAdapter.read(jsonReader);
        break;
      }
      default:
      {
        // skipValue consumes the whole value, nested objects and arrays included, so extra fields
        // in the payload do not break parsing.
        jsonReader.skipValue();
      }
      }
    }
    jsonReader.endObject();
    return new CardImpl(cardId, cardType, lastFour);
  }
}
