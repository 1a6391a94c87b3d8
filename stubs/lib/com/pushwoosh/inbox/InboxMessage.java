// Stand-in for a message of the Pushwoosh Android SDK 5.x inbox module, which is not served.
package com.pushwoosh.inbox;

import com.pushwoosh.notification.PushMessage;

/**
 * A push kept in the inbox, unread until the user opens it.
 */
public class InboxMessage {
    private final PushMessage message;
    private volatile boolean read;

    InboxMessage(PushMessage message) {
        this.message = message;
    }

    public String getTitle() {
        return message.getHeader();
    }

    public String getMessage() {
        return message.getMessage();
    }

    public boolean isRead() {
        return read;
    }

    public void read() {
        read = true;
    }
}
