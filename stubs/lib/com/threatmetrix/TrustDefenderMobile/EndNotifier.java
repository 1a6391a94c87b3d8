// Stand-in for the ThreatMetrix TrustDefenderMobile SDK 3.x (com.threatmetrix.TrustDefenderMobile.EndNotifier),
// a vendor SDK with no public coordinates.
package com.threatmetrix.TrustDefenderMobile;

/**
 * Told on the main thread when a profiling request has completed.
 */
public interface EndNotifier {
    void complete(ProfilingResult result);
}
