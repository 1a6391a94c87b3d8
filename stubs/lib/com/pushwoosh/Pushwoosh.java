// Stand-in for the Pushwoosh Android SDK 5.x (com.pushwoosh.Pushwoosh), which is not served; only
// the members the app calls. There is no push service here: registration hands out a local token,
// tags are kept in memory, and messages arrive through notification.PushDelivery.
package com.pushwoosh;

import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.RegisterForPushNotificationsException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.UUID;

public class Pushwoosh {
    private static final Pushwoosh instance = new Pushwoosh();

    /** Identifies this installation for the whole process. */
    private final String hwid = UUID.randomUUID().toString().replace("-", "");
    private String pushToken;
    private TagsBundle tags = new TagsBundle.Builder().build();

    public static Pushwoosh getInstance() {
        return instance;
    }

    /**
     * A new random id is made at each process start, unlike the SDK, whose hardware id stays the
     * same across launches.
     */
    public String getHwid() {
        return hwid;
    }

    /**
     * Hands out a push token (the same one until unregistered) and reports it on the main thread,
     * as the SDK does.
     */
    public void registerForPushNotifications(
            Callback<String, RegisterForPushNotificationsException> callback) {
        final String token;
        synchronized (this) {
            if (pushToken == null) {
                pushToken = UUID.randomUUID().toString();
            }
            token = pushToken;
        }
        if (callback != null) {
            // Registration always reports success here, while the SDK reports a
            // RegisterForPushNotificationsException when it fails.
            post(() -> callback.process(Result.fromData(token)));
        }
    }

    public synchronized void unregisterForPushNotifications() {
        pushToken = null;
    }

    /** The token while registered, else null. */
    public synchronized String getPushToken() {
        return pushToken;
    }

    /**
     * Merges the sent tags into the kept ones; a tag of the same name is replaced.
     */
    public synchronized void sendTags(TagsBundle sent) {
        tags = new TagsBundle.Builder().putAll(tags).putAll(sent).build();
    }

    /**
     * Reports the kept tags on the main thread.
     */
    public void getTags(Callback<TagsBundle, GetTagsException> callback) {
        final TagsBundle current;
        synchronized (this) {
            current = tags;
        }
        post(() -> callback.process(Result.fromData(current)));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
