/*
 * Converts an ItemList to and from a JSON object with a single "items" array of subscriptions.
 * Writing emits {"items": [...]}, or a JSON null for a null object. Reading accepts a JSON null,
 * takes "items" through the list adapter, skips any other key and any null value, and always
 * returns a CarrierSubscriptionsResponse.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ItemList;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Subscription;
import java.io.IOException;
import java.util.List;

public final class ItemListTypeAdapter extends TypeAdapter<ItemList> {
    private final TypeAdapter<List<Subscription>> itemsAdapter;

    public ItemListTypeAdapter(Gson gson) {
        // The unchecked cast holds because the token is exactly List<Subscription>. Each element
        // goes through the adapter Gson holds for Subscription.
        this.itemsAdapter = (TypeAdapter<List<Subscription>>) gson.getAdapter(TypeToken.getParameterized(List.class, Subscription.class));
    }

    @Override
    public void write(JsonWriter writer, ItemList object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("items");
        this.itemsAdapter.write(writer, object.getItems());
        writer.endObject();
    }

    @Override
    public ItemList read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        List<Subscription> items = null;
        // If "items" appears twice, the later array replaces the earlier one.
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // A null value is consumed without assigning anything, so "items": null leaves items
            // null, just like a missing key. An unknown key's value is skipped whatever its type.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (_name.equals("items")) {
                items = this.itemsAdapter.read(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // items stays null, not an empty list, when the key is missing or null.
        return new CarrierSubscriptionsResponse(items);
    }
}
