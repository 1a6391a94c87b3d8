/*
 * Maps a LoginInfoHolder.LineItem to and from a JSON object of four string keys: type, recipient,
 * label and amount. The overrides cast and forward to writeTransfer and readTransfer. Reading
 * collects the keys into locals and returns a LineItem built from them after the object closes.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class TransferAdapter extends TypeAdapter {
    private final TypeAdapter<String> stringAdapter;

    public TransferAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeTransfer(writer, (LoginInfoHolder.LineItem) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readTransfer(reader);
    }

    public void writeTransfer(JsonWriter writer, LoginInfoHolder.LineItem transfer) throws IOException {
        if (transfer == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type");
        this.stringAdapter.write(writer, transfer.getType());
        writer.name("recipient");
        this.stringAdapter.write(writer, transfer.getRecipient());
        writer.name("label");
        this.stringAdapter.write(writer, transfer.getLabel());
        writer.name("amount");
        // amount is written as a string, not a number, so its formatting is kept exactly as given.
        this.stringAdapter.write(writer, transfer.getAmount());
        writer.endObject();
    }

    /**
     * All four locals start null, so a missing, null or unknown key gives a null argument. For
     * example, {"type":"topup","amount":"10.00"} yields type "topup", amount "10.00", and null
     * recipient and label. A repeated key keeps its last value.
     */
    public LoginInfoHolder.LineItem readTransfer(JsonReader reader) throws IOException {
        String label = null;
        String recipient = null;
        String amount = null;
        String type = null;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String _name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (_name) {
                    case "type":
                        type = this.stringAdapter.read(reader);
                        break;
                    case "recipient":
                        recipient = this.stringAdapter.read(reader);
                        break;
                    case "label":
                        label = this.stringAdapter.read(reader);
                        break;
                    case "amount":
                        // Gson's String adapter also accepts a JSON number here and returns its
                        // text, so "amount":10 is read as "10".
                        amount = this.stringAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        // The arguments go in the order type, recipient, label, amount.
        return new LineItem(type, recipient, label, amount);
    }
}
