/*
 * Converts Subscription to and from JSON with a numeric id, four text fields and a nested product
 * object, and returns a CarrierSubscription on read. Three delegate adapters, for Long, String and
 * SubscriptionProduct, are fetched from the Gson instance once. Both write and read reuse them.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.SubscriptionProduct;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Subscription;
import java.io.IOException;

/**
 * Gson adapter for Subscription that maps its snake_case JSON keys by hand. Keys may arrive in any
 * order, and an empty object still yields a CarrierSubscription.
 */
public final class SubscriptionTypeAdapter extends TypeAdapter<Subscription> {
    /**
     * Handles the id key. On read its boxed result is unboxed into a primitive long local.
     */
    private final TypeAdapter<Long> longAdapter;
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<SubscriptionProduct> productAdapter;

    public SubscriptionTypeAdapter(Gson gson) {
        this.longAdapter = gson.getAdapter(Long.class);
        this.stringAdapter = gson.getAdapter(String.class);
        this.productAdapter = gson.getAdapter(SubscriptionProduct.class);
    }

    @Override
    public void write(JsonWriter writer, Subscription object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("id");
        // Long.valueOf never yields null, so id is always written as a number, unlike the other
        // fields, which may be null.
        this.longAdapter.write(writer, Long.valueOf(object.getId()));
        writer.name("renewal_period_text");
        this.stringAdapter.write(writer, object.getRenewalPeriodText());
        writer.name("recipient_msisdn");
        this.stringAdapter.write(writer, object.getRecipientMsisdn());
        writer.name("next_at_text");
        this.stringAdapter.write(writer, object.getNextAtText());
        writer.name("created_at");
        this.stringAdapter.write(writer, object.getCreatedAt());
        writer.name("product");
        this.productAdapter.write(writer, object.getProduct());
        writer.endObject();
    }

    @Override
    public Subscription read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        // id defaults to 0, so a missing key and {"id": null} both produce a subscription with id
        // 0, which cannot be told apart from a real id of 0.
        long id = 0;
        String renewalPeriodText = null;
        String recipientMsisdn = null;
        String nextAtText = null;
        String createdAt = null;
        SubscriptionProduct product = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // The null check runs before the switch, which keeps the unboxing of
            // longAdapter.read() from ever seeing null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch(_name) {
                    case "id":
                        // Gson's Long adapter accepts a JSON number or a numeric string, so "id":
                        // "42" also gives 42. A non-numeric or fractional value throws and aborts
                        // the whole read.
                        id = this.longAdapter.read(reader);
                        break;
                    case "renewal_period_text":
                        renewalPeriodText = this.stringAdapter.read(reader);
                        break;
                    case "recipient_msisdn":
                        recipientMsisdn = this.stringAdapter.read(reader);
                        break;
                    case "next_at_text":
                        nextAtText = this.stringAdapter.read(reader);
                        break;
                    case "created_at":
                        createdAt = this.stringAdapter.read(reader);
                        break;
                    case "product":
                        // The product adapter consumes the nested object entirely, so keys inside
                        // product never reach this switch.
                        product = this.productAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new CarrierSubscription(id, renewalPeriodText, recipientMsisdn, nextAtText, createdAt, product);
    }
}
