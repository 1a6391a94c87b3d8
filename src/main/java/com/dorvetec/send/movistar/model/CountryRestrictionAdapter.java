/*
 * Maps a CountryRestriction to and from a JSON object whose single key, "recipient_countries",
 * holds an array of strings. The list is handled by Gson's adapter for List<String>. The overrides
 * cast and forward to the typed methods, and reading returns a Settings built from the list.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import java.io.IOException;
import java.util.List;

public final class CountryRestrictionAdapter extends TypeAdapter {
    private final TypeAdapter<List<String>> listAdapter;

    public CountryRestrictionAdapter(Gson gson) {
        // TypeToken.getParameterized builds the List<String> type at runtime. getAdapter returns a
        // wildcard-typed adapter, hence the cast.
        this.listAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeCountryRestriction(writer, (CountryRestriction) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readCountryRestriction(reader);
    }

    public void writeCountryRestriction(JsonWriter writer, CountryRestriction countryRestriction) throws IOException {
        if (countryRestriction == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("recipient_countries");
        // A null list reaches the list adapter as null and is written as a JSON null or dropped,
        // never as an empty array.
        this.listAdapter.write(writer, countryRestriction.getCountryCodes());
        writer.endObject();
    }

    /**
     * If the key is absent or null, the Settings gets a null list, not an empty one, and other
     * keys are skipped. For example, {"recipient_countries":["MX","US"]} yields a two-element list
     * in array order.
     */
    public CountryRestriction readCountryRestriction(JsonReader reader) throws IOException {
        List<String> recipient_countries = null;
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
                    case "recipient_countries":
                        recipient_countries = this.listAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new Settings(recipient_countries);
    }
}
