/*
 * Maps a Duration to and from a JSON object with the keys "duration", "unit" and "title", through
 * Gson's Integer and String adapters. The overrides cast and forward to writeDuration and
 * readDuration. Reading builds an AutoValue_RenewalPeriod once the object closes. ProductAdapter
 * gets its Duration list adapter from Gson, so this class serves there only if it is registered
 * for Duration.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Duration;
import java.io.IOException;

public final class DurationAdapter extends TypeAdapter {
    private final TypeAdapter<Integer> integerAdapter;
    private final TypeAdapter<String> stringAdapter;

    public DurationAdapter(Gson gson) {
        this.integerAdapter = gson.getAdapter(Integer.class);
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeDuration(writer, (Duration) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readDuration(reader);
    }

    public void writeDuration(JsonWriter writer, Duration duration) throws IOException {
        if (duration == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("duration");
        // The amount is a primitive int, so it is always written as a number and never as null.
        this.integerAdapter.write(writer, Integer.valueOf(duration.getDuration()));
        writer.name("unit");
        this.stringAdapter.write(writer, duration.getUnit());
        writer.name("title");
        this.stringAdapter.write(writer, duration.getTitle());
        writer.endObject();
    }

    /**
     * A missing or null "duration" leaves 0, and missing strings stay null, so
     * {"duration":3,"unit":"month"} gives duration 3, unit "month" and a null title. Unknown keys
     * are skipped, and repeated keys keep the last value.
     */
    public Duration readDuration(JsonReader reader) throws IOException {
        int duration = 0;
        String title = null;
        String unit = null;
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
                    case "duration":
                        // This line is only reached for non-null tokens, so intValue never sees
                        // null. A non-integer or out-of-range number makes the delegate throw.
                        duration = this.integerAdapter.read(reader).intValue();
                        break;
                    case "unit":
                        unit = this.stringAdapter.read(reader);
                        break;
                    case "title":
                        title = this.stringAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new AutoValue_RenewalPeriod(duration, unit, title);
    }
}
