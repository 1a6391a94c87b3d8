// Stand-in for the Pushwoosh Android SDK 5.x
// (com.pushwoosh.notification.NotificationServiceExtension), which is not served. The app names its
// subclass in the manifest meta-data "com.pushwoosh.notification_service_extension".
package com.pushwoosh.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NotificationServiceExtension {
    private Context applicationContext;

    public NotificationServiceExtension() {
    }

    void attach(Context context) {
        applicationContext = context.getApplicationContext();
    }

    protected final Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns true when the push is handled here, so no notification is shown.
     */
    protected boolean onMessageReceived(PushMessage message) {
        return false;
    }

    /**
     * Opens the push's link for a tapped notification, or the app's launcher activity when it has
     * none.
     */
    protected void startActivityForPushMessage(PushMessage message) {
        Intent intent = message.getLink() != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(message.getLink()))
                : applicationContext.getPackageManager()
                .getLaunchIntentForPackage(applicationContext.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        }
    }
}
