/*
 * Converts a Banner to and from a JSON object with snake_case keys, using Gson's own String and
 * Boolean adapters for each field. The untyped write and read overrides cast and forward to
 * writeBanner and readBanner, so the adapter must only be registered for Banner values; any other
 * object makes the cast in write throw. Reading collects fields into locals in whatever order the
 * keys arrive, and builds a FullScreenDetail only after the closing brace.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Banner;
import java.io.IOException;

public final class BannerAdapter extends TypeAdapter {
    /**
     * The delegates are looked up once here and reused for every call, so each field follows the
     * Gson instance's own String and Boolean rules.
     */
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<Boolean> booleanAdapter;

    public BannerAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
        this.booleanAdapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeBanner(writer, (Banner) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readBanner(reader);
    }

    /**
     * A null banner becomes a JSON null rather than an empty object. Otherwise all nine keys are
     * written in a fixed order. A null getter result is passed to the delegate, which writes a
     * JSON null, or drops the key when the writer is not serializing nulls.
     */
    public void writeBanner(JsonWriter writer, Banner banner) throws IOException {
        if (banner == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("image_url");
        this.stringAdapter.write(writer, banner.getImageUrl());
        writer.name("headline_text");
        this.stringAdapter.write(writer, banner.getHeadlineText());
        writer.name("title");
        this.stringAdapter.write(writer, banner.getTitle());
        writer.name("text");
        this.stringAdapter.write(writer, banner.getText());
        writer.name("subtext");
        this.stringAdapter.write(writer, banner.getSubtext());
        writer.name("button_url");
        this.stringAdapter.write(writer, banner.getButtonUrl());
        writer.name("button_text");
        this.stringAdapter.write(writer, banner.getButtonText());
        writer.name("button_action");
        this.stringAdapter.write(writer, banner.getButtonAction());
        writer.name("auto_display");
        // auto_display is a boxed Boolean, so it can be written as null as well as true or false.
        this.booleanAdapter.write(writer, banner.getAutoDisplay());
        writer.endObject();
    }

    /**
     * Each key fills one local. A repeated key overwrites the earlier value, unknown keys are
     * skipped, and a key that is missing or null leaves its local null. For example,
     * {"title":"Hi","auto_display":null,"x":1} gives a FullScreenDetail with title "Hi" and every
     * other field null, auto_display included.
     */
    public Banner readBanner(JsonReader reader) throws IOException {
        Boolean auto_display = null;
        String button_action = null;
        String button_text = null;
        String button_url = null;
        String subtext = null;
        String text = null;
        String title = null;
        String headline_text = null;
        String image_url = null;
        // A top-level null is consumed so the reader is left positioned after it, and null is
        // returned instead of an object.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // Null values are consumed here, so the switch only ever hands real values to the
            // delegates.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch (_name) {
                    case "image_url":
                        image_url = this.stringAdapter.read(reader);
                        break;
                    case "headline_text":
                        headline_text = this.stringAdapter.read(reader);
                        break;
                    case "title":
                        title = this.stringAdapter.read(reader);
                        break;
                    case "text":
                        text = this.stringAdapter.read(reader);
                        break;
                    case "subtext":
                        subtext = this.stringAdapter.read(reader);
                        break;
                    case "button_url":
                        button_url = this.stringAdapter.read(reader);
                        break;
                    case "button_text":
                        button_text = this.stringAdapter.read(reader);
                        break;
                    case "button_action":
                        button_action = this.stringAdapter.read(reader);
                        break;
                    case "auto_display":
                        auto_display = this.booleanAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new FullScreenDetail(image_url, headline_text, title, text, subtext, button_url, button_text, button_action, auto_display);
    }
}
