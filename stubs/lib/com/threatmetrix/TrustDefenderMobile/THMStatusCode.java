// Stand-in for the ThreatMetrix TrustDefenderMobile SDK 3.x (com.threatmetrix.TrustDefenderMobile.THMStatusCode),
// a vendor SDK with no public coordinates.
package com.threatmetrix.TrustDefenderMobile;

public enum THMStatusCode {
    THM_OK,
    /** A profile request came before init. */
    THM_NotYet,
    /** init had no org id or no context. */
    THM_ConfigurationError
}
