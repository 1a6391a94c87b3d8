// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.exception.GetTagsException), which is
// not served.
package com.pushwoosh.exception;

public class GetTagsException extends PushwooshException {
    public GetTagsException(String message) {
        super(message);
    }
}
