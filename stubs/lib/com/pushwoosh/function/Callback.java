// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.function.Callback), which is not
// served; only the members the app calls.
package com.pushwoosh.function;

import com.pushwoosh.exception.PushwooshException;

/**
 * Receives the outcome of an asynchronous SDK call. The app passes lambdas.
 */
public interface Callback<T, E extends PushwooshException> {
    void process(Result<T, E> result);
}
