/*
 * Maps a LoyaltyReward to and from a JSON object of eight keys, three numeric and five strings,
 * through Gson's Long, Integer and String adapters. write and read cast and forward to writeReward
 * and readReward. Reading builds a Reward only once the whole object has been consumed, so the
 * keys may arrive in any order.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.LoyaltyReward;
import java.io.IOException;

public final class RewardAdapter extends TypeAdapter {
    private final TypeAdapter<Long> longAdapter;
    private final TypeAdapter<Integer> integerAdapter;
    private final TypeAdapter<String> stringAdapter;

    public RewardAdapter(Gson gson) {
        this.longAdapter = gson.getAdapter(Long.class);
        this.integerAdapter = gson.getAdapter(Integer.class);
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeReward(writer, (LoyaltyReward) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readReward(reader);
    }

    public void writeReward(JsonWriter writer, LoyaltyReward reward) throws IOException {
        if (reward == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("reward_id");
        // The id and the two counters are primitives boxed only for the delegates, so they are
        // always written as numbers and never as null.
        this.longAdapter.write(writer, Long.valueOf(reward.getRewardId()));
        writer.name("current_step");
        this.integerAdapter.write(writer, Integer.valueOf(reward.getCurrentStep()));
        writer.name("goal");
        this.integerAdapter.write(writer, Integer.valueOf(reward.getGoal()));
        writer.name("reward_name");
        // A null string from a getter reaches the delegate and is written as a JSON null or
        // dropped, depending on the writer's null setting.
        this.stringAdapter.write(writer, reward.getRewardName());
        writer.name("title");
        this.stringAdapter.write(writer, reward.getTitle());
        writer.name("progress_description");
        this.stringAdapter.write(writer, reward.getProgressDescription());
        writer.name("notes");
        this.stringAdapter.write(writer, reward.getNotes());
        writer.name("reward_type");
        this.stringAdapter.write(writer, reward.getType());
        writer.endObject();
    }

    /**
     * When a key is missing, null or unknown, the numeric fields default to 0 and the strings to
     * null. For {"reward_id":12,"current_step":3,"goal":5}, the Reward gets id 12, current step 3,
     * goal 5 and null for all five strings. Repeated keys keep the last value.
     */
    public LoyaltyReward readReward(JsonReader reader) throws IOException {
        long id = 0;
        String reward_name = null;
        String title = null;
        String progress = null;
        String note = null;
        String type = null;
        int goal = 0;
        int current_step = 0;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // Because nulls are consumed here, longValue and intValue below never unbox a null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (_name) {
                    case "reward_id":
                        // reward_id goes through the Long delegate, so ids beyond int range are
                        // read without overflow. A fractional value makes the delegate throw.
                        id = this.longAdapter.read(reader).longValue();
                        break;
                    case "current_step":
                        current_step = this.integerAdapter.read(reader).intValue();
                        break;
                    case "goal":
                        goal = this.integerAdapter.read(reader).intValue();
                        break;
                    case "reward_name":
                        reward_name = this.stringAdapter.read(reader);
                        break;
                    case "title":
                        title = this.stringAdapter.read(reader);
                        break;
                    // The progress_description and notes keys are read into the locals progress
                    // and note.
                    case "progress_description":
                        progress = this.stringAdapter.read(reader);
                        break;
                    case "notes":
                        note = this.stringAdapter.read(reader);
                        break;
                    case "reward_type":
                        type = this.stringAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        // The arguments go in the order id, current_step, goal, reward_name, title, progress,
        // note, type, which differs from the order the locals are declared in.
        return new Reward(id, current_step, goal, reward_name, title, progress, note, type);
    }
}
