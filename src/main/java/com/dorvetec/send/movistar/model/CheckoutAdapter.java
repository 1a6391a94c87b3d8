/*
 * Maps CheckoutPaymentData to and from a two-key JSON object: "vesta", handled by Gson's adapter
 * for Session, and "credit_card_required", a boolean. The overrides cast and forward to
 * writeCheckout and readCheckout, and the result is built as a PaymentData once the object has
 * been fully read.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CheckoutPaymentData;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Session;
import java.io.IOException;

public final class CheckoutAdapter extends TypeAdapter {
    private final TypeAdapter<Session> vestaAdapter;
    private final TypeAdapter<Boolean> booleanAdapter;

    public CheckoutAdapter(Gson gson) {
        this.vestaAdapter = gson.getAdapter(Session.class);
        this.booleanAdapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeCheckout(writer, (CheckoutPaymentData) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readCheckout(reader);
    }

    public void writeCheckout(JsonWriter writer, CheckoutPaymentData checkout) throws IOException {
        if (checkout == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("vesta");
        // The getter is getProfiling, but the key written is "vesta", which is the key
        // readCheckout matches.
        this.vestaAdapter.write(writer, checkout.getProfiling());
        writer.name("credit_card_required");
        // A primitive boolean, so this key always carries true or false.
        this.booleanAdapter.write(writer, Boolean.valueOf(checkout.isPaymentRequired()));
        writer.endObject();
    }

    /**
     * A missing, null or unknown key leaves vesta null and credit_card_required false, so
     * {"credit_card_required":true} gives PaymentData(null, true). Repeated keys keep the last
     * value.
     */
    public CheckoutPaymentData readCheckout(JsonReader reader) throws IOException {
        boolean credit_card_required = false;
        Session vesta = null;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // Skipping nulls here keeps booleanValue below from unboxing a null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (_name) {
                    case "vesta":
                        vesta = this.vestaAdapter.read(reader);
                        break;
                    case "credit_card_required":
                        credit_card_required = this.booleanAdapter.read(reader).booleanValue();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new PaymentData(vesta, credit_card_required);
    }
}
