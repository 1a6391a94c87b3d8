/*
 * Adjusts notifications built by Pushwoosh's default factory, adding an accent color and, on newer
 * Android versions, the badge count.
 */
package com.dorvetec.send.movistar.pushwoosh;

import android.app.Notification;
import android.os.Build;

import com.dorvetec.send.telefonica.R;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.PushwooshNotificationFactory;

public class PushwooshNotficationFactory extends PushwooshNotificationFactory {

    @Override
    public Notification onGenerateNotification(PushMessage pushMessage) {
        Notification notification = super.onGenerateNotification(pushMessage);
        // A null notification from the default factory is passed on untouched, so neither field is
        // set.
        if(notification == null) {
            return notification;
        }

        // Notification.color exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.color = android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.inboxUnreadTitle);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the message's badge value goes into Notification.number, which launchers
            // can show as a count.
            notification.number = pushMessage.getBadges();
        }

        return notification;
    }
}
