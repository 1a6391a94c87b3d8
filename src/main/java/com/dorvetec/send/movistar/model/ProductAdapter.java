/*
 * Maps a Product to and from a JSON object with eight keys, using Gson's adapters for String,
 * BigDecimal and List<Duration>. The overrides cast and forward to writeProduct and readProduct.
 * Reading collects each key into a local and builds a ProductImpl after the object ends, so the
 * key order is free. The renewal periods go through whatever adapter Gson has for Duration
 * elements.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Duration;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Product;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public final class ProductAdapter extends TypeAdapter {
    private final TypeAdapter<String> stringAdapter;
    /**
     * BigDecimal keeps the amount's exact decimal digits instead of rounding them through a
     * double.
     */
    private final TypeAdapter<BigDecimal> decimalAdapter;
    private final TypeAdapter<List<Duration>> listAdapter;

    public ProductAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
        this.decimalAdapter = gson.getAdapter(BigDecimal.class);
        // The parameterized TypeToken carries the Duration element type to Gson, and the cast
        // narrows the wildcard adapter that getAdapter returns.
        this.listAdapter = (TypeAdapter<List<Duration>>) gson.getAdapter(TypeToken.getParameterized(List.class, Duration.class));
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeProduct(writer, (Product) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readProduct(reader);
    }

    public void writeProduct(JsonWriter writer, Product product) throws IOException {
        if (product == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("product_id");
        // Three getters map to keys with different names: getId goes to "product_id", getType to
        // "product_type" and getDurations to "renewal_periods". These are the same keys
        // readProduct matches.
        this.stringAdapter.write(writer, product.getId());
        writer.name("decimal_amount");
        this.decimalAdapter.write(writer, product.getDecimalAmount());
        writer.name("display_amount");
        this.stringAdapter.write(writer, product.getDisplayAmount());
        writer.name("name");
        this.stringAdapter.write(writer, product.getName());
        writer.name("subtext");
        this.stringAdapter.write(writer, product.getSubtext());
        writer.name("headline_text");
        this.stringAdapter.write(writer, product.getHeadlineText());
        writer.name("product_type");
        this.stringAdapter.write(writer, product.getType());
        writer.name("renewal_periods");
        // A null list is written as a JSON null or dropped, while an empty list is written as [].
        this.listAdapter.write(writer, product.getDurations());
        writer.endObject();
    }

    /**
     * Every local starts null, so a missing, null or unknown key leaves its constructor argument
     * null, and repeated keys keep the last value. For example,
     * {"product_id":"p1","decimal_amount":"9.90"} gives id "p1", an amount of 9.90 with its scale
     * of 2 kept, and null for the other six fields.
     */
    public Product readProduct(JsonReader reader) throws IOException {
        List<Duration> periods = null;
        String type = null;
        String headline_text = null;
        String subtext = null;
        String name = null;
        String display_amount = null;
        BigDecimal decimal_amount = null;
        String product_id = null;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // Consumed nulls never reach the delegates, so a null amount or list stays null rather
            // than being converted.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (_name) {
                    case "product_id":
                        product_id = this.stringAdapter.read(reader);
                        break;
                    case "decimal_amount":
                        decimal_amount = this.decimalAdapter.read(reader);
                        break;
                    case "display_amount":
                        display_amount = this.stringAdapter.read(reader);
                        break;
                    case "name":
                        name = this.stringAdapter.read(reader);
                        break;
                    case "subtext":
                        subtext = this.stringAdapter.read(reader);
                        break;
                    case "headline_text":
                        headline_text = this.stringAdapter.read(reader);
                        break;
                    case "product_type":
                        type = this.stringAdapter.read(reader);
                        break;
                    case "renewal_periods":
                        periods = this.listAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new ProductImpl(product_id, decimal_amount, display_amount, name, subtext, headline_text, type, periods);
    }
}
