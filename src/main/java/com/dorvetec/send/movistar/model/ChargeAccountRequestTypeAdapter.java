/*
 * Converts a ChargeAccountRequest to and from a JSON object with the keys AccountName and
 * ChargeAccountNumber, and builds a VestaParams on read. Both directions share one String adapter
 * taken from the Gson instance at construction.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountRequest;
import java.io.IOException;

public final class ChargeAccountRequestTypeAdapter extends TypeAdapter<ChargeAccountRequest> {
    private final TypeAdapter<String> stringAdapter;

    public ChargeAccountRequestTypeAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, ChargeAccountRequest object) throws IOException {
        // A null request is written as JSON null rather than an empty object, so read() maps it
        // straight back to null.
        if (object == null) {
            writer.nullValue();
            return;
        }
        // Both keys are always written, in this order. A null value still goes to the string
        // adapter, and the writer's serializeNulls setting decides whether that pair appears.
        writer.beginObject();
        writer.name("AccountName");
        this.stringAdapter.write(writer, object.getAccountName());
        writer.name("ChargeAccountNumber");
        this.stringAdapter.write(writer, object.getChargeAccountNumber());
        writer.endObject();
    }

    @Override
    public ChargeAccountRequest read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        String accountName = null;
        String chargeAccountNumber = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // An explicit JSON null is consumed and the local keeps its null, so {"AccountName":
            // null} reads the same as a missing key.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch(_name) {
                    case "AccountName":
                        accountName = this.stringAdapter.read(reader);
                        break;
                    case "ChargeAccountNumber":
                        chargeAccountNumber = this.stringAdapter.read(reader);
                        break;
                    // Unknown keys are skipped along with any nested value. A repeated key
                    // overwrites the earlier value.
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new VestaParams(accountName, chargeAccountNumber);
    }
}
