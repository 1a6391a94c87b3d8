// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.notification.PushMessage), which is
// not served; only the members the app calls, plus the header and text the stand-in shows.
package com.pushwoosh.notification;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One received push. Its payload keys: "header" (title), "title" (the message text), "badges" and
 * "link" (a URL that opening the push shows, e.g. telefonica://profile).
 */
public class PushMessage {
    private final Bundle data;

    public PushMessage(Bundle data) {
        this.data = new Bundle(data);
    }

    public String getHeader() {
        return data.getString("header");
    }

    public String getMessage() {
        return data.getString("title");
    }

    String getLink() {
        return data.getString("link");
    }

    /**
     * The badge number the push carries, 0 when it carries none.
     */
    public int getBadges() {
        try {
            return Integer.parseInt(String.valueOf(data.get("badges")).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (String key : data.keySet()) {
            try {
                json.put(key, String.valueOf(data.get(key)));
            } catch (JSONException e) {
                // keys are non-null strings, so put cannot fail
            }
        }
        return json;
    }
}
