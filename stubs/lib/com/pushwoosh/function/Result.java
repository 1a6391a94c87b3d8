// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.function.Result), which is not
// served; only the members the app calls.
package com.pushwoosh.function;

import com.pushwoosh.exception.PushwooshException;

/**
 * Outcome of an SDK call: either data (success) or an exception (failure).
 */
public class Result<T, E extends PushwooshException> {
    private final T data;
    private final E exception;

    private Result(T data, E exception) {
        this.data = data;
        this.exception = exception;
    }

    /**
     * This is the only way a Result is made here, so every result the stubs hand back is a success
     * and getException gives null.
     */
    public static <T, E extends PushwooshException> Result<T, E> fromData(T data) {
        return new Result<>(data, null);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getData() {
        return data;
    }

    public E getException() {
        return exception;
    }
}
