// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.exception.PushwooshException), which
// is not served.
package com.pushwoosh.exception;

public class PushwooshException extends Exception {
    public PushwooshException(String message) {
        super(message);
    }
}
