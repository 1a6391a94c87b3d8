// Stand-in for the Pushwoosh Android SDK 5.x inbox UI module (com.pushwoosh.inbox.ui.PushwooshInboxUi,
// a Kotlin object), which is not served; only the members the app calls.
package com.pushwoosh.inbox.ui;

import android.support.v4.app.Fragment;

public class PushwooshInboxUi {
    public static final PushwooshInboxUi INSTANCE = new PushwooshInboxUi();

    private PushwooshInboxUi() {
    }

    public Fragment createInboxFragment() {
        return new InboxListFragment();
    }
}
