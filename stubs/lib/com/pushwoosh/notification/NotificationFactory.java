// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.notification.NotificationFactory),
// which is not served; only the members the app calls.
package com.pushwoosh.notification;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationFactory {
    private Context applicationContext;

    void attach(Context context) {
        applicationContext = context.getApplicationContext();
    }

    protected final Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Builds the notification shown for a push, or null to show none.
     */
    public abstract Notification onGenerateNotification(PushMessage message);
}
