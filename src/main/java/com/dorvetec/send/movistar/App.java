/*
 * Application entry point that sets up logging, the Facebook SDK and analytics, the API data layer
 * and the contacts repository. It then registers a signed-in user for Pushwoosh push messages. The
 * SDK is initialized before the app-events calls that use it, and the data layer is pointed at
 * AppConfig.apiUrl. The static getters read the app name and version through the shared
 * application context.
 */
package com.dorvetec.send.movistar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.dorvetec.app.MainApplication;
import com.dorvetec.api.ApiModels;
import com.dorvetec.send.movistar.model.JuvoDaoHolder;
import com.dorvetec.send.movistar.model.contacts.ContactsRepositoryProvider;
import com.dorvetec.send.movistar.pushwoosh.PushwooshManager;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;

import java.io.UnsupportedEncodingException;

public class App extends MainApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted first, so the log calls made during the rest of startup go through this tree.
        timber.log.Timber.plant(new ReleaseLogTree());

        timber.log.Timber.d("Initializing Facebook, id: %s", getString(R.string.facebook_app_id));
        // Must run before activateApp and newLogger, which use the initialized SDK.
        FacebookSdk.sdkInitialize(this.getApplicationContext());

        AppEventsLogger.activateApp(this);

        JuvoDaoHolder.init(AppConfig.apiUrl());
        ContactsRepositoryProvider.init(this, PushwooshManager.getInstance());
        AnalyticsEvents.setMainLogger(AppEventsLogger.newLogger(this));
        // Runs last, after the contacts repository has been given the PushwooshManager instance.
        registerPushwoosh();
    }

    private void registerPushwoosh() {
        // Only signed-in users are registered, and the push account is keyed by the email inside
        // the stored JWT.
        if (!AppPreferences.getInstance().isUserAuthorised()) return;

        AppPreferences prefs = AppPreferences.getInstance();
        String email = null;
        try {
            // A decoding failure is only logged; email stays null, so registration is skipped.
            email = ApiModels.Claims.parse(prefs.getJwtToken()).getEmail();
        } catch (UnsupportedEncodingException e) {
            timber.log.Timber.e(e, "Unable to register pushwoosh");
        }
        if (email == null) return;
        // Registration also needs the linked account value stored for that email; without it
        // nothing is registered.
        String providerId = prefs.getLinkedAccountValue(email);
        if (providerId != null) {
            PushwooshManager.getInstance().register(email, providerId);
        }
    }

    /**
     * The app's label, sent with every analytics event.
     */
    public static String getAppName() {
        return getAppContext().getString(R.string.app_name);
    }

    /**
     * The installed version name, sent with every analytics event; null when the package cannot be
     * read.
     */
    public static String getAppVersion() {
        try {
            return getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isDemoBuild() {
        return "release".contentEquals("demo");
    }

    private static class ReleaseLogTree extends timber.log.Timber.Tree {
        // Writes no output for any priority
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority != Log.VERBOSE && priority != Log.DEBUG) {
                return;
            }
        }
    }
}
