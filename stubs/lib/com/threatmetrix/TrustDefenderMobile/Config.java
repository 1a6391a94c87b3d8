// Stand-in for the ThreatMetrix TrustDefenderMobile SDK 3.x (com.threatmetrix.TrustDefenderMobile.Config),
// a vendor SDK with no public coordinates; only the setters the app calls.
package com.threatmetrix.TrustDefenderMobile;

import android.content.Context;

public class Config {
    int timeout;
    boolean registerForLocationServices;
    Context context;
    EndNotifier endNotifier;

    public Config setTimeout(int seconds) {
        timeout = seconds;
        return this;
    }

    public Config setRegisterForLocationServices(boolean register) {
        registerForLocationServices = register;
        return this;
    }

    public Config setContext(Context context) {
        this.context = context;
        return this;
    }

    public Config setEndNotifier(EndNotifier notifier) {
        endNotifier = notifier;
        return this;
    }
}
