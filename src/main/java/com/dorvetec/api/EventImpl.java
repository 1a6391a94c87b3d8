/*
 * Gson adapter that writes a Models.Event as a flat JSON object of fourteen keys and reads such an
 * object back into an EventImpl. EventImpl only forwards its arguments to EventBase, which holds
 * the values and enforces a non-null category. Each field has its own delegate adapter, fetched
 * once from the Gson instance in the constructor. read fills local variables from their defaults,
 * replaces them key by key, and creates the event in a single constructor call after the closing
 * brace. Reading does not go through EventBase.Builder, so the builder's required-property check
 * does not apply to parsed events.
 */
package com.dorvetec.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

final class EventImpl extends EventBase {
    /**
     * The parameters entries, sequence and timeStamp become EventBase's regions, eventCounter and
     * clientUtcMs.
     */
    EventImpl(String category, String screenName, String eventCat, String action, String label, String tag, String api, String device, String value, String buildType, String total, List<HashMap<String, String>> entries, int sequence, long timeStamp) {
        super(category, screenName, eventCat, action, label, tag, api, device, value, buildType, total, entries, sequence, timeStamp);
    }

    public static final class EventTypeAdapter extends TypeAdapter<Models.Event> {
        private final TypeAdapter<String> categoryAdapter;
        private final TypeAdapter<String> screenNameAdapter;
        private final TypeAdapter<String> eventCatAdapter;
        private final TypeAdapter<String> actionAdapter;
        private final TypeAdapter<String> labelAdapter;
        private final TypeAdapter<String> tagAdapter;
        private final TypeAdapter<String> apiAdapter;
        private final TypeAdapter<String> deviceAdapter;
        private final TypeAdapter<String> valueAdapter;
        private final TypeAdapter<String> buildTypeAdapter;
        private final TypeAdapter<String> totalAdapter;
        /**
         * regions needs a delegate for a generic type: a list whose elements are maps from string
         * to string.
         */
        private final TypeAdapter<List<HashMap<String, String>>> regionsAdapter;
        private final TypeAdapter<Integer> eventCounterAdapter;
        private final TypeAdapter<Long> clientUtcMsAdapter;

        private String defaultCategory = null;
        private String defaultScreenName = null;
        private String defaultEventCat = null;
        private String defaultAction = null;
        private String defaultLabel = null;
        private String defaultTag = null;
        private String defaultApi = null;
        private String defaultDevice = null;
        private String defaultValue = null;
        private String defaultBuildType = null;
        private String defaultTotal = null;
        private List<HashMap<String, String>> defaultRegions = null;
        /**
         * Primitive defaults mean a missing "eventcounter" reads as 0 and a missing
         * "client_utc_ms" as 0L, where the builder would instead throw IllegalStateException.
         */
        private int defaultEventCounter = 0;
        private long defaultClientUtcMs = 0L;

        public EventTypeAdapter(Gson gson) {
            this.categoryAdapter = gson.getAdapter(String.class);
            this.screenNameAdapter = gson.getAdapter(String.class);
            this.eventCatAdapter = gson.getAdapter(String.class);
            this.actionAdapter = gson.getAdapter(String.class);
            this.labelAdapter = gson.getAdapter(String.class);
            this.tagAdapter = gson.getAdapter(String.class);
            this.apiAdapter = gson.getAdapter(String.class);
            this.deviceAdapter = gson.getAdapter(String.class);
            this.valueAdapter = gson.getAdapter(String.class);
            this.buildTypeAdapter = gson.getAdapter(String.class);
            this.totalAdapter = gson.getAdapter(String.class);
            // The anonymous TypeToken subclass keeps the full generic type List<HashMap<String,
            // String>> at runtime, which a class literal cannot express because of erasure.
            this.regionsAdapter = gson.getAdapter(new TypeToken<List<HashMap<String, String>>>() {
            });
            this.eventCounterAdapter = gson.getAdapter(Integer.class);
            this.clientUtcMsAdapter = gson.getAdapter(Long.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, Models.Event object) throws IOException {
            // A null event is written as JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // All fourteen keys are written in a fixed order, and several JSON names differ from
            // the getters: getEntries goes under "regions", getSequence under "eventcounter",
            // getTimestamp under "client_utc_ms" and getBuildType under "buildtype".
            jsonWriter.beginObject();
            jsonWriter.name("category");
            categoryAdapter.write(jsonWriter, object.getCategory());
            jsonWriter.name("screen_name");
            screenNameAdapter.write(jsonWriter, object.getScreenName());
            jsonWriter.name("event_cat");
            eventCatAdapter.write(jsonWriter, object.getEventCat());
            jsonWriter.name("action");
            actionAdapter.write(jsonWriter, object.getAction());
            jsonWriter.name("label");
            labelAdapter.write(jsonWriter, object.getLabel());
            jsonWriter.name("tag");
            tagAdapter.write(jsonWriter, object.getTag());
            jsonWriter.name("api");
            apiAdapter.write(jsonWriter, object.getApi());
            jsonWriter.name("device");
            deviceAdapter.write(jsonWriter, object.getDevice());
            jsonWriter.name("value");
            valueAdapter.write(jsonWriter, object.getValue());
            jsonWriter.name("buildtype");
            buildTypeAdapter.write(jsonWriter, object.getBuildType());
            jsonWriter.name("total");
            totalAdapter.write(jsonWriter, object.getTotal());
            jsonWriter.name("regions");
            regionsAdapter.write(jsonWriter, object.getEntries());
            jsonWriter.name("eventcounter");
            // The int and long values are autoboxed for the Integer and Long delegates.
            eventCounterAdapter.write(jsonWriter, object.getSequence());
            jsonWriter.name("client_utc_ms");
            clientUtcMsAdapter.write(jsonWriter, object.getTimestamp());
            jsonWriter.endObject();
        }

        @Override
        public Models.Event read(JsonReader jsonReader) throws IOException {
            // A JSON null reads as a null event.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Every field starts from its default, so an object without "category" leaves it null,
            // and the EventImpl constructor at the end then throws NullPointerException("Null
            // category").
            String category = defaultCategory;
            String screenName = defaultScreenName;
            String eventCat = defaultEventCat;
            String action = defaultAction;
            String label = defaultLabel;
            String tag = defaultTag;
            String api = defaultApi;
            String device = defaultDevice;
            String value = defaultValue;
            String buildType = defaultBuildType;
            String total = defaultTotal;
            List<HashMap<String, String>> regions = defaultRegions;
            int eventCounter = defaultEventCounter;
            long clientUtcMs = defaultClientUtcMs;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Keys must exactly match the names write emits. A repeated key keeps its last
                // value, and any other key is skipped together with its nested value.
                switch (_name) {
                    case "category":
                        category = categoryAdapter.read(jsonReader);
                        continue;
                    case "screen_name":
                        screenName = screenNameAdapter.read(jsonReader);
                        continue;
                    case "event_cat":
                        eventCat = eventCatAdapter.read(jsonReader);
                        continue;
                    case "action":
                        action = actionAdapter.read(jsonReader);
                        continue;
                    case "label":
                        label = labelAdapter.read(jsonReader);
                        continue;
                    case "tag":
                        tag = tagAdapter.read(jsonReader);
                        continue;
                    case "api":
                        api = apiAdapter.read(jsonReader);
                        continue;
                    case "device":
                        device = deviceAdapter.read(jsonReader);
                        continue;
                    case "value":
                        value = valueAdapter.read(jsonReader);
                        continue;
                    case "buildtype":
                        buildType = buildTypeAdapter.read(jsonReader);
                        continue;
                    case "total":
                        total = totalAdapter.read(jsonReader);
                        continue;
                    case "regions":
                        // The list of maps is parsed by the TypeToken-based delegate into the full
                        // generic type.
                        regions = regionsAdapter.read(jsonReader);
                        continue;
                    case "eventcounter":
                        // The boxed results of the Integer and Long delegates are assigned to the
                        // primitive locals.
                        eventCounter = eventCounterAdapter.read(jsonReader);
                        continue;
                    case "client_utc_ms":
                        clientUtcMs = clientUtcMsAdapter.read(jsonReader);
                        continue;
                    default:
                        jsonReader.skipValue();
                }
            }
            // Consuming the closing brace leaves the reader ready for the next value in the
            // enclosing stream.
            jsonReader.endObject();
            return new EventImpl(category, screenName, eventCat, action, label, tag, api, device, value, buildType, total, regions, eventCounter, clientUtcMs);
        }
    }
}
