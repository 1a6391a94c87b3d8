/*
 * Blocks a test on an Observable whose result arrives on the Robolectric main looper, which the
 * test's own thread has to drive.
 */
package com.dorvetec.send.movistar.model;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * The repository delivers on the main looper, which is the test's own thread: subscribe, then run
 * the looper until the first value (or error) has arrived.
 */
public final class MainLooperAwait {
    private MainLooperAwait() {
    }

    public static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // take(1) stops after the first value, so a stream that keeps emitting or never completes
        // still returns.
        observable.take(1).subscribe(value::set, error::set);
        long deadline = System.currentTimeMillis() + 30_000;
        // The loop waits for a non-null value or error; each pass idles the main looper and then
        // sleeps 5 ms so background work can post its result.
        while (value.get() == null && error.get() == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no result within 30 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        if (error.get() != null) {
            throw new AssertionError("failed", error.get());
        }
        return value.get();
    }
}
