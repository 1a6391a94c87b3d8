// Stand-in for the Pushwoosh Android SDK 5.x inbox module
// (com.pushwoosh.inbox.exception.InboxMessagesException), which is not served.
package com.pushwoosh.inbox.exception;

import com.pushwoosh.exception.PushwooshException;

public class InboxMessagesException extends PushwooshException {
    public InboxMessagesException(String message) {
        super(message);
    }
}
