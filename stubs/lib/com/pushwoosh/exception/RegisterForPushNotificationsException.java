// Stand-in for the Pushwoosh Android SDK 5.x
// (com.pushwoosh.exception.RegisterForPushNotificationsException), which is not served.
package com.pushwoosh.exception;

public class RegisterForPushNotificationsException extends PushwooshException {
    public RegisterForPushNotificationsException(String message) {
        super(message);
    }
}
