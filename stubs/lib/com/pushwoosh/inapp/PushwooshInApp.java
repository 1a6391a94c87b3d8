// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.inapp.PushwooshInApp), which is not
// served; only the members the app calls. Events are kept in memory, with the user they came from.
package com.pushwoosh.inapp;

import android.util.Log;

import com.pushwoosh.tags.TagsBundle;

public class PushwooshInApp {
    private static final PushwooshInApp instance = new PushwooshInApp();

    private volatile String userId;

    public static PushwooshInApp getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The event is only logged, while the SDK sends it to its server.
     */
    public void postEvent(String event, TagsBundle attributes) {
        Log.i("Pushwoosh", "event " + event + " of user " + userId + ": " + attributes);
    }
}
