// Stand-in for the part of the Pushwoosh Android SDK 5.x that handles a tapped notification (the
// SDK's manifest registers it). The notifications PushDelivery shows lead here; the push goes to the
// app's NotificationServiceExtension.startActivityForPushMessage.
package com.pushwoosh.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationOpenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushDelivery.open(context, new PushMessage(intent.getExtras()));
    }
}
