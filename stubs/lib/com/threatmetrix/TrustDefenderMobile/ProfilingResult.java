// Stand-in for the ThreatMetrix TrustDefenderMobile SDK 3.x (com.threatmetrix.TrustDefenderMobile.ProfilingResult),
// a vendor SDK with no public coordinates.
package com.threatmetrix.TrustDefenderMobile;

public class ProfilingResult {
    private final THMStatusCode status;
    private final String sessionID;

    ProfilingResult(THMStatusCode status, String sessionID) {
        this.status = status;
        this.sessionID = sessionID;
    }

    public THMStatusCode getStatus() {
        return status;
    }

    public String getSessionID() {
        return sessionID;
    }
}
