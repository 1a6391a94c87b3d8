// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.tags.TagsBundle), which is not served;
// only the members the app calls, plus putAll for merging sent tags.
package com.pushwoosh.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable set of named tag values (strings or string lists).
 */
public class TagsBundle {
    private final Map<String, Object> values;

    private TagsBundle(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /**
     * The stored value as text, or null when the tag is missing or holds a list.
     */
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * A fresh, mutable copy of the stored list, or null when the tag is missing or not a list.
     */
    @SuppressWarnings("unchecked")
    public List<String> getList(String key) {
        Object value = values.get(key);
        return value instanceof List ? new ArrayList<>((List<String>) value) : null;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder putList(String key, List<String> value) {
            values.put(key, Collections.unmodifiableList(new ArrayList<>(value)));
            return this;
        }

        /**
         * Copies every tag of the bundle, replacing tags of the same name.
         */
        public Builder putAll(TagsBundle bundle) {
            values.putAll(bundle.values);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(values);
        }
    }
}
