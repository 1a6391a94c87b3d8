/*
 * Maps a CardRequest to and from a JSON object, delegating strings, ints, booleans and the nested
 * address to adapters taken from the Gson instance. write and read cast and forward to
 * writeCardRequest and readCardRequest. Reading gathers each key into a local and builds an
 * AutoValue_NewCardInfo after the object closes, so the JSON keys can come in any order.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Address;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardRequest;
import java.io.IOException;

public final class CardRequestAdapter extends TypeAdapter {
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<Integer> integerAdapter;
    private final TypeAdapter<Boolean> booleanAdapter;
    private final TypeAdapter<Address> addressAdapter;

    public CardRequestAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
        this.integerAdapter = gson.getAdapter(Integer.class);
        this.booleanAdapter = gson.getAdapter(Boolean.class);
        // Address is resolved through Gson as well, so whatever adapter Gson has for Address
        // decides how the nested object is read and written.
        this.addressAdapter = gson.getAdapter(Address.class);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeCardRequest(writer, (CardRequest) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readCardRequest(reader);
    }

    public void writeCardRequest(JsonWriter writer, CardRequest cardRequest) throws IOException {
        if (cardRequest == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("card_number");
        this.stringAdapter.write(writer, cardRequest.getCardNumber());
        writer.name("cvn");
        this.stringAdapter.write(writer, cardRequest.getCvn());
        // The expiration month and year are ints, boxed only to pass through the Integer delegate,
        // so they are always written as numbers and never as null.
        writer.name("card_experation_month");
        this.integerAdapter.write(writer, Integer.valueOf(cardRequest.getCardExpirationMonth()));
        writer.name("card_experation_year");
        this.integerAdapter.write(writer, Integer.valueOf(cardRequest.getCardExpirationYear()));
        writer.name("card_id");
        this.stringAdapter.write(writer, cardRequest.getCardId());
        writer.name("save_card");
        // save_card is a primitive boolean, so this key always carries true or false.
        this.booleanAdapter.write(writer, Boolean.valueOf(cardRequest.isSaveCard()));
        writer.name("address");
        this.addressAdapter.write(writer, cardRequest.getAddress());
        writer.endObject();
    }

    /**
     * When a key is missing or null, the strings and address stay null, the two expiration ints
     * stay 0 and save_card stays false. Unknown keys are skipped, and a repeated key keeps its
     * last value. So {"card_number":"4111","save_card":null} yields number "4111", month 0, year 0
     * and save_card false.
     */
    public CardRequest readCardRequest(JsonReader reader) throws IOException {
        int card_experation_month = 0;
        int card_experation_year = 0;
        String card_id = null;
        String card_number = null;
        String cvn = null;
        Address address = null;
        boolean save_card = false;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // Consuming nulls before the switch is what lets the intValue and booleanValue calls
            // below unbox without a null check.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (_name) {
                    case "card_number":
                        card_number = this.stringAdapter.read(reader);
                        break;
                    case "cvn":
                        cvn = this.stringAdapter.read(reader);
                        break;
                    case "card_experation_month":
                        // The Integer delegate throws on a value that is not a whole number within
                        // int range, rather than truncating it.
                        card_experation_month = this.integerAdapter.read(reader).intValue();
                        break;
                    case "card_experation_year":
                        card_experation_year = this.integerAdapter.read(reader).intValue();
                        break;
                    case "card_id":
                        card_id = this.stringAdapter.read(reader);
                        break;
                    case "save_card":
                        save_card = this.booleanAdapter.read(reader).booleanValue();
                        break;
                    case "address":
                        address = this.addressAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new AutoValue_NewCardInfo(card_number, cvn, card_experation_month, card_experation_year, card_id, save_card, address);
    }
}
