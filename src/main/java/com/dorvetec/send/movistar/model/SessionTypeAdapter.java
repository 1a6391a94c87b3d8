/*
 * Maps Session to a snake_case JSON object of organization_id, session_id and application_name,
 * and rebuilds it as a VestaSession. Writing always emits the three keys in that order. Reading
 * accepts them in any order, ignores extra keys and treats null like an absent key.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Session;
import java.io.IOException;

public final class SessionTypeAdapter extends TypeAdapter<Session> {
    private final TypeAdapter<String> stringAdapter;

    /**
     * Fetched once and shared by every key in both directions.
     */
    public SessionTypeAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, Session object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("organization_id");
        this.stringAdapter.write(writer, object.getOrganizationId());
        writer.name("session_id");
        this.stringAdapter.write(writer, object.getSessionId());
        writer.name("application_name");
        this.stringAdapter.write(writer, object.getApplicationName());
        writer.endObject();
    }

    @Override
    public Session read(JsonReader reader) throws IOException {
        // A top-level JSON null yields a null Session instead of an empty VestaSession.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        String organizationId = null;
        String sessionId = null;
        String applicationName = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                // For input {"session_id":"s1","extra":{"a":1}}, the loop sets sessionId to "s1",
                // skips the whole extra object and leaves the other two fields null.
                switch(_name) {
                    case "organization_id":
                        organizationId = this.stringAdapter.read(reader);
                        break;
                    case "session_id":
                        sessionId = this.stringAdapter.read(reader);
                        break;
                    case "application_name":
                        applicationName = this.stringAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        // Construction happens only after endObject, so a truncated object throws from the reader
        // before any VestaSession exists.
        return new VestaSession(organizationId, sessionId, applicationName);
    }
}
