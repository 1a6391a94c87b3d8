// Stand-in for the ThreatMetrix TrustDefenderMobile SDK 3.x (com.threatmetrix.TrustDefenderMobile.ProfilingOptions),
// a vendor SDK with no public coordinates; only the setters the app calls.
package com.threatmetrix.TrustDefenderMobile;

import java.util.ArrayList;
import java.util.List;

public class ProfilingOptions {
    String sessionID;
    List<String> customAttributes = new ArrayList<>();

    public ProfilingOptions setSessionID(String sessionID) {
        this.sessionID = sessionID;
        return this;
    }

    public ProfilingOptions setCustomAttributes(List<String> attributes) {
        customAttributes = new ArrayList<>(attributes);
        return this;
    }
}
