// Stand-in for the ThreatMetrix TrustDefenderMobile SDK 3.x (com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile),
// a vendor SDK with no public coordinates; only the members the app calls. There is no profiling
// server here: a request completes at once with a result for the session id it was given.
package com.threatmetrix.TrustDefenderMobile;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class TrustDefenderMobile {
    private final String orgId;
    private Config config;
    private volatile ProfilingResult result;

    public TrustDefenderMobile(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Takes the configuration; an org id and a context are required.
     */
    public THMStatusCode init(Config config) {
        if (TextUtils.isEmpty(orgId) || config.context == null) {
            return THMStatusCode.THM_ConfigurationError;
        }
        this.config = config;
        return THMStatusCode.THM_OK;
    }

    /**
     * Profiles the device for the session id of the options (a fresh one when they give none).
     * The result is at once available from getResult, and the end notifier is told of it on the
     * main thread.
     */
    public THMStatusCode doProfileRequest(ProfilingOptions options) {
        if (config == null) {
            return THMStatusCode.THM_NotYet;
        }
        String sessionID = TextUtils.isEmpty(options.sessionID)
                ? UUID.randomUUID().toString().replace("-", "")
                : options.sessionID;
        final ProfilingResult done = new ProfilingResult(THMStatusCode.THM_OK, sessionID);
        result = done;
        final EndNotifier notifier = config.endNotifier;
        if (notifier != null) {
            new Handler(Looper.getMainLooper()).post(() -> notifier.complete(done));
        }
        return THMStatusCode.THM_OK;
    }

    public ProfilingResult getResult() {
        return result;
    }

    /**
     * There is no profiling server to send a package list to, so the scan only needs init. It
     * does not tell the end notifier.
     */
    public THMStatusCode doPackageScan(int timeout) {
        return config == null ? THMStatusCode.THM_NotYet : THMStatusCode.THM_OK;
    }
}
