/*
 * Reads and writes Rewards as a JSON object whose only recognised key, items, holds an array of
 * LoyaltyReward, and returns a UserRewards on read.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.LoyaltyReward;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import java.io.IOException;
import java.util.List;

public final class RewardsTypeAdapter extends TypeAdapter<Rewards> {
    private final TypeAdapter<List<LoyaltyReward>> itemsAdapter;

    public RewardsTypeAdapter(Gson gson) {
        // TypeToken.getParameterized returns an unparameterised TypeToken, so the cast is needed
        // to get a typed list adapter. Each element is then converted by the Gson instance's
        // adapter for LoyaltyReward.
        this.itemsAdapter = (TypeAdapter<List<LoyaltyReward>>) gson.getAdapter(TypeToken.getParameterized(List.class, LoyaltyReward.class));
    }

    @Override
    public void write(JsonWriter writer, Rewards object) throws IOException {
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
    public Rewards read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        List<LoyaltyReward> items = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (_name.equals("items")) {
                items = this.itemsAdapter.read(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new UserRewards(items);
    }
}
