package com.dorvetec.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * Holds process-wide values behind static getters; appContext stays null until onCreate runs.
 */
public class MainApplication extends Application {
    // We're storing a static reference to the app context, but not leaking
    // anything, we're using the application context, which is not the
    // Activity or Service, which are lifecycle-sensitive.
    // So suppress the warning.
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * volatile so a value set by one thread is seen by others; threads racing here compute the
     * same string.
     */
    private static volatile String sdkVersion;

    /**
     * Fixed when the class loads: brand B and model M give "B_M".
     */
    private static final String deviceName =
            Build.BRAND + "_" + android.os.Build.MODEL;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    /**
     * Retrieves the app context - not the activity context or service context,
     * but the application context.
     *
     * @return
     *      The application context
     */
    public static Context getAppContext() { return appContext; }

    /**
     * Retrieves currently running SDK API version.
     *
     * @return
     *      Current SDK API version
     */
    public static String getSdkVersion() {
        // Computed lazily on first access
        if (sdkVersion == null) {
            // For example, SDK_INT 33 becomes "33".
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        }
        return sdkVersion;
    }

    /**
     * Retrieves the device name, made of brand and model
     *
     * @return
     *      Device brand and model
     */
    public static String getDeviceName() {
        return deviceName;
    }
}
