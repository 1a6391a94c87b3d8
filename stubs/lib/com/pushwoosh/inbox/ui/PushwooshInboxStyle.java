// Stand-in for the Pushwoosh Android SDK 5.x inbox UI module
// (com.pushwoosh.inbox.ui.PushwooshInboxStyle, a Kotlin object), which is not served; only the
// members the app calls.
package com.pushwoosh.inbox.ui;

public class PushwooshInboxStyle {
    public static final PushwooshInboxStyle INSTANCE = new PushwooshInboxStyle();

    private CharSequence listEmptyText;

    private PushwooshInboxStyle() {
    }

    public void setListEmptyText(CharSequence text) {
        listEmptyText = text;
    }

    public CharSequence getListEmptyText() {
        return listEmptyText;
    }
}
