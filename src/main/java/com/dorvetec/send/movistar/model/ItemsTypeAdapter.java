package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * TypeAdapter for ItemsResponse objects
 */
public final class ItemsTypeAdapter extends TypeAdapter {
    private final TypeAdapter<List<LoginInfoHolder.Subscription>> itemsAdapter;

    public ItemsTypeAdapter(final Gson gson) {
        // Gson hands back an untyped adapter for a type token built at runtime, so this cast is
        // unchecked. One list adapter is fetched here and reused for every read and write.
        this.itemsAdapter = (TypeAdapter<List<LoginInfoHolder.Subscription>>) gson.getAdapter(TypeToken.getParameterized(List.class, LoginInfoHolder.Subscription.class));
    }

    /**
     * Writes an object with a single "items" key. A null response becomes JSON null, not an empty
     * object.
     */
    public void writeItems(JsonWriter jsonWriter, LoginInfoHolder.ItemsResponse value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("items");
        this.itemsAdapter.write(jsonWriter, value.getItems());
        jsonWriter.endObject();
    }

    public LoginInfoHolder.ItemsResponse readItems(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        // A null token yields a null value
        if (token == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        // Store values in these variables as we go along
        // so that we can construct the final value
        // object at the end
        List<LoginInfoHolder.Subscription> items = null;

        jsonReader.beginObject();

        // Loop over all the fields in this reader and check
        // which one matches a known field
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // An explicit null is consumed and skipped here, so it leaves items null exactly as an
            // absent key would.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                continue;
            }
            switch (name) {
                case "items":
                    items = this.itemsAdapter.read(jsonReader);
                    break;
                default:
                    // Unknown field
                    jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        return new SubscriptionsResponse(items);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Object items) throws IOException {
        // The raw adapter accepts any Object, so anything that is not an ItemsResponse fails here
        // with ClassCastException.
        writeItems(jsonWriter, (LoginInfoHolder.ItemsResponse)items);
    }

    @Override
    public Object read(final JsonReader jsonReader) throws IOException {
        return readItems(jsonReader);
    }
}
