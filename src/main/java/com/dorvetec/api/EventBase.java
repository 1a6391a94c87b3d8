/*
 * Immutable event record made of eleven strings, a list of string-to-string maps, an int counter
 * and a long timestamp; category is the only field that must be non-null. Values are fixed at
 * construction and exposed through package-private getters, three of them under other names:
 * regions is read by getEntries, eventCounter by getSequence and clientUtcMs by getTimestamp. The
 * nested Builder collects values through chained setters, and build checks the three required
 * properties before creating an EventImpl.
 */
package com.dorvetec.api;

import java.util.HashMap;
import java.util.List;

abstract class EventBase extends Models.Event {
    EventBase(
            String category,
            String screenName,
            String eventCat,
            String action,
            String label,
            String tag,
            String api,
            String device,
            String value,
            String buildType,
            String total,
            List<HashMap<String, String>> regions,
            int eventCounter,
            long clientUtcMs){
        // category is the only field checked for null; every other argument, including the regions
        // list, is stored as given.
        if (category == null) {
            throw new NullPointerException("Null category");
        }
        this.category = category;
        this.screenName = screenName;
        this.eventCat = eventCat;
        this.action = action;
        this.label = label;
        this.tag = tag;
        this.api = api;
        this.device = device;
        this.value = value;
        this.buildType = buildType;
        this.total = total;
        this.regions = regions;
        this.eventCounter = eventCounter;
        this.clientUtcMs = clientUtcMs;
    }

    private final String category;
    @Override
    String getCategory() {
        return category;
    }

    private final String screenName;
    @Override
    String getScreenName() {
        return screenName;
    }

    private final String eventCat;
    @Override
    String getEventCat() {
        return eventCat;
    }

    private final String action;
    @Override
    String getAction() {
        return action;
    }

    private final String label;
    @Override
    String getLabel() {
        return label;
    }

    private final String tag;
    @Override
    String getTag() {
        return tag;
    }

    private final String api;
    @Override
    String getApi() {
        return api;
    }

    private final String device;
    @Override
    String getDevice() {
        return device;
    }

    private final String value;
    @Override
    String getValue() {
        return value;
    }

    private final String buildType;
    @Override
    String getBuildType() {
        return buildType;
    }

    private final String total;
    @Override
    String getTotal() {
        return total;
    }

    /**
     * Exposed through getEntries, while the constructor parameter, toString label and JSON key all
     * use the name regions.
     */
    private final List<HashMap<String, String>> regions;
    @Override
    List<HashMap<String, String>> getEntries() {
        return regions;
    }

    /**
     * Backs getSequence.
     */
    private final int eventCounter;
    @Override
    int getSequence() {
        return eventCounter;
    }

    /**
     * Backs getTimestamp and takes part in equality as a plain long.
     */
    private final long clientUtcMs;
    @Override
    long getTimestamp() {
        return clientUtcMs;
    }

    @Override
    public String toString() {
        // Labels follow the JSON key spellings (screen_name, buildtype, eventcounter,
        // client_utc_ms) rather than the Java field names.
        return "Event{category=" + category + ", screen_name=" + screenName + ", event_cat=" + eventCat
                + ", action=" + action + ", label=" + label + ", tag=" + tag + ", api=" + api
                + ", device=" + device + ", value=" + value + ", buildtype=" + buildType + ", total=" + total
                + ", regions=" + regions + ", eventcounter=" + eventCounter + ", client_utc_ms=" + clientUtcMs + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.Event) {
            Models.Event that = (Models.Event) o;
            // category is compared without a null check because the constructor guarantees it.
            // Every other reference field is compared null-safely, regions element by element
            // through List.equals, and the two numbers with ==.
            return category.equals(that.getCategory())
                    && (screenName == null ? that.getScreenName() == null : screenName.equals(that.getScreenName()))
                    && (eventCat == null ? that.getEventCat() == null : eventCat.equals(that.getEventCat()))
                    && (action == null ? that.getAction() == null : action.equals(that.getAction()))
                    && (label == null ? that.getLabel() == null : label.equals(that.getLabel()))
                    && (tag == null ? that.getTag() == null : tag.equals(that.getTag()))
                    && (api == null ? that.getApi() == null : api.equals(that.getApi()))
                    && (device == null ? that.getDevice() == null : device.equals(that.getDevice()))
                    && (value == null ? that.getValue() == null : value.equals(that.getValue()))
                    && (buildType == null ? that.getBuildType() == null : buildType.equals(that.getBuildType()))
                    && (total == null ? that.getTotal() == null : total.equals(that.getTotal()))
                    && (regions == null ? that.getEntries() == null : regions.equals(that.getEntries()))
                    && eventCounter == that.getSequence()
                    && clientUtcMs == that.getTimestamp();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order, multiplying by 1000003 before each xor and using
        // 0 for null references, so equal events always hash equally.
        int h = 1;
        h *= 1000003;
        h ^= category.hashCode();
        h *= 1000003;
        h ^= (screenName == null) ? 0 : screenName.hashCode();
        h *= 1000003;
        h ^= (eventCat == null) ? 0 : eventCat.hashCode();
        h *= 1000003;
        h ^= (action == null) ? 0 : action.hashCode();
        h *= 1000003;
        h ^= (label == null) ? 0 : label.hashCode();
        h *= 1000003;
        h ^= (tag == null) ? 0 : tag.hashCode();
        h *= 1000003;
        h ^= (api == null) ? 0 : api.hashCode();
        h *= 1000003;
        h ^= (device == null) ? 0 : device.hashCode();
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        h *= 1000003;
        h ^= (buildType == null) ? 0 : buildType.hashCode();
        h *= 1000003;
        h ^= (total == null) ? 0 : total.hashCode();
        h *= 1000003;
        h ^= (regions == null) ? 0 : regions.hashCode();
        h *= 1000003;
        h ^= eventCounter;
        h *= 1000003;
        // The long timestamp is folded to an int by xor-ing its high and low 32 bits, as
        // Long.hashCode does; for example 1L<<32 gives 1.
        h ^= (int) ((clientUtcMs >>> 32) ^ clientUtcMs);
        return h;
    }

    /**
     * Builder fields start out null. eventCounter and clientUtcMs are boxed so that null can mean
     * "never set", which a primitive 0 could not show.
     */
    static final class Builder extends Models.Event.EventBuilder {
        private String category;
        private String screenName;
        private String eventCat;
        private String action;
        private String label;
        private String tag;
        private String api;
        private String device;
        private String value;
        private String buildType;
        private String total;
        private List<HashMap<String, String>> regions;
        private Integer eventCounter;
        private Long clientUtcMs;

        @Override
        public Models.Event.EventBuilder setCategory(String category) {
            // A null category fails here at once, so build's category check only catches a builder
            // on which setCategory was never called.
            if (category == null) {
                throw new NullPointerException("Null category");
            }
            this.category = category;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setScreenName(String screenName) {
            // Optional setters accept null and overwrite any earlier value; each returns this for
            // chaining.
            this.screenName = screenName;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setEventCat(String eventCat) {
            this.eventCat = eventCat;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setApi(String api) {
            this.api = api;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setDevice(String device) {
            this.device = device;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setBuildType(String buildType) {
            this.buildType = buildType;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setSequence(int sequence) {
            this.eventCounter = sequence;
            return this;
        }

        @Override
        public Models.Event.EventBuilder setTimestamp(long timestamp) {
            this.clientUtcMs = timestamp;
            return this;
        }

        @Override
        public Models.Event build() {
            // Names of absent required properties are appended in a fixed order, each after a
            // space; for example, with only category set the message is "Missing required
            // properties: eventcounter client_utc_ms".
            String missing = "";
            if (category == null) {
                missing += " category";
            }
            if (eventCounter == null) {
                missing += " eventcounter";
            }
            if (clientUtcMs == null) {
                missing += " client_utc_ms";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // eventCounter and clientUtcMs are unboxed here, and this line is reached only after
            // both were checked non-null.
            return new EventImpl(category, screenName, eventCat, action, label, tag, api, device, value, buildType,
                    total, regions, eventCounter, clientUtcMs);
        }
    }
}
