// Stand-in for the Pushwoosh Android SDK 5.x
// (com.pushwoosh.notification.PushwooshNotificationFactory), which is not served. The app names its
// subclass in the manifest meta-data "com.pushwoosh.notification_factory".
package com.pushwoosh.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Default notification: the push header (or the app's name) as title, its text, and its badge number.
 */
public class PushwooshNotificationFactory extends NotificationFactory {
    static final String CHANNEL_ID = "pushwoosh";

    public PushwooshNotificationFactory() {
    }

    @Override
    public Notification onGenerateNotification(PushMessage message) {
        Context context = getApplicationContext();
        ApplicationInfo info = context.getApplicationInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getPackageManager().getApplicationLabel(info),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        CharSequence title = message.getHeader() != null
                ? message.getHeader()
                : context.getPackageManager().getApplicationLabel(info);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.getMessage())
                .setNumber(message.getBadges())
                .setAutoCancel(true)
                .build();
    }
}
