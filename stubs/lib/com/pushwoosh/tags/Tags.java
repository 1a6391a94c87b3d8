// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.tags.Tags), which is not served; only
// the members the app calls.
package com.pushwoosh.tags;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds one-tag bundles.
 */
public class Tags {
    public static TagsBundle stringTag(String key, String value) {
        return new TagsBundle.Builder().putString(key, value).build();
    }

    public static TagsBundle listTag(String key, List<String> value) {
        return new TagsBundle.Builder().putList(key, value).build();
    }

    /**
     * Dates are kept as "yyyy-MM-dd HH:mm" text.
     */
    public static TagsBundle dateTag(String key, Date value) {
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(value);
        return stringTag(key, text);
    }
}
