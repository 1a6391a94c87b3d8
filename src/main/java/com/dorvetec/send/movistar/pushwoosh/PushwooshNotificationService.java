/*
 * Hooks into Pushwoosh's notification handling to keep the unread badge current and to log
 * received and opened messages.
 */
package com.dorvetec.send.movistar.pushwoosh;

import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

public class PushwooshNotificationService extends NotificationServiceExtension {

    @Override
    protected boolean onMessageReceived(final PushMessage pushMessage) {
        timber.log.Timber.i("Notification received: %s", pushMessage.toJson().toString());
        // Refreshes through the shared instance so that unreadCount subscribers see the new count.
        PushwooshManager.getInstance().refreshBadge();
        // Returning false leaves the display of the notification to the library's default
        // handling.
        return false;
    }

    @Override
    protected void startActivityForPushMessage(PushMessage message) {
        super.startActivityForPushMessage(message);
        timber.log.Timber.i("Notification opened: %s", message.toJson().toString());
    }
}
