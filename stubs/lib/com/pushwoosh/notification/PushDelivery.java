// Stand-in for the push transport that hands the Pushwoosh Android SDK 5.x its messages (the
// messaging service of the real SDK). Nothing in the app calls it: it is where a push arrives.
package com.pushwoosh.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.inbox.PushwooshInbox;

public final class PushDelivery {
    static final String EXTENSION_KEY = "com.pushwoosh.notification_service_extension";
    static final String FACTORY_KEY = "com.pushwoosh.notification_factory";

    private static int notificationId;

    private PushDelivery() {
    }

    /**
     * Delivers one push, as the SDK does on arrival: the message goes to the inbox, then the
     * app's NotificationServiceExtension sees it, and unless that handles it, the app's
     * notification factory builds the notification that is shown. A device that is not registered
     * for pushes receives nothing.
     *
     * @return whether the push was delivered
     */
    public static boolean deliver(Context context, Bundle data) {
        if (Pushwoosh.getInstance().getPushToken() == null) {
            return false;
        }
        Context app = context.getApplicationContext();
        PushMessage message = new PushMessage(data);
        PushwooshInbox.addMessage(message);

        Bundle metaData = metaData(app);
        if (extension(app, metaData).onMessageReceived(message)) {
            return true;
        }

        NotificationFactory factory = create(app, metaData, FACTORY_KEY,
                NotificationFactory.class, new PushwooshNotificationFactory());
        factory.attach(app);
        Notification notification = factory.onGenerateNotification(message);
        if (notification != null) {
            int id = nextNotificationId();
            // a tap hands the push to NotificationOpenReceiver
            notification.contentIntent = PendingIntent.getBroadcast(app, id,
                    new Intent(app, NotificationOpenReceiver.class).putExtras(data),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager =
                    (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(id, notification);
        }
        return true;
    }

    /**
     * Opens a tapped push, as the SDK does: the app's NotificationServiceExtension starts the
     * activity for it.
     */
    static void open(Context context, PushMessage message) {
        Context app = context.getApplicationContext();
        extension(app, metaData(app)).startActivityForPushMessage(message);
    }

    private static NotificationServiceExtension extension(Context app, Bundle metaData) {
        NotificationServiceExtension extension = create(app, metaData, EXTENSION_KEY,
                NotificationServiceExtension.class, new NotificationServiceExtension());
        extension.attach(app);
        return extension;
    }

    private static synchronized int nextNotificationId() {
        return ++notificationId;
    }

    private static Bundle metaData(Context app) {
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * An instance of the class the manifest names under the key (a leading '.' is relative to the
     * package), or the default when none is named or it can't be made.
     */
    private static <T> T create(Context app, Bundle metaData, String key, Class<T> type, T fallback) {
        String name = metaData.getString(key);
        if (name == null || name.isEmpty()) {
            return fallback;
        }
        if (name.startsWith(".")) {
            name = app.getPackageName() + name;
        }
        try {
            return type.cast(Class.forName(name).newInstance());
        } catch (Exception e) {
            Log.e("Pushwoosh", "cannot create " + name + " named by " + key, e);
            return fallback;
        }
    }
}
