// Stand-in for the Pushwoosh Android SDK 5.x badge module (com.pushwoosh.badge.PushwooshBadge),
// which is not served. Launchers have no common badge API, so the number is only kept.
package com.pushwoosh.badge;

public class PushwooshBadge {
    private static volatile int badgeNumber;

    public static void setBadgeNumber(int number) {
        badgeNumber = number;
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }
}
