// Stand-in for the Pushwoosh Android SDK 5.x inbox module (com.pushwoosh.inbox.PushwooshInbox),
// which is not served; only the members the app calls, plus what the stand-in's inbox needs. The
// inbox is kept in memory.
package com.pushwoosh.inbox;

import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.exception.InboxMessagesException;
import com.pushwoosh.notification.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushwooshInbox {
    private static final List<InboxMessage> messages = new ArrayList<>();

    /**
     * Reports the number of unread messages on the main thread.
     */
    public static void unreadMessagesCount(Callback<Integer, InboxMessagesException> callback) {
        int unread = 0;
        for (InboxMessage message : messages()) {
            if (!message.isRead()) {
                unread++;
            }
        }
        final int count = unread;
        // The count is always reported as a success, never as an InboxMessagesException.
        new Handler(Looper.getMainLooper()).post(() -> callback.process(Result.fromData(count)));
    }

    public static void addMessage(PushMessage message) {
        synchronized (messages) {
            messages.add(0, new InboxMessage(message));
        }
    }

    /**
     * The messages, newest first.
     */
    public static List<InboxMessage> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
