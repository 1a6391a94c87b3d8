package com.dorvetec.send.movistar;

import android.content.Context;
import android.util.Log;

import com.facebook.a.g_2;
import com.facebook.n;
import com.dorvetec.app.MainApplication;
import com.dorvetec.api.ApiModels;
import com.dorvetec.send.movistar.model.DaoHolder;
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
        // Registered before every other call here, so each later log line passes through
        // ReleaseLogTree.
        g.a.a_2.a(new ReleaseLogTree());

        g.a.a_2.b("Initializing Facebook, id: %s", getString(R.string.facebook_app_id));
        n.a(this.getApplicationContext());

        g_2.a(this);

        // BuildType.current is always RELEASE, so this gets the release API URL.
        DaoHolder.init(AppConfig.apiUrl());
        ContactsRepositoryProvider.init(this, PushwooshManager.getInstance());
        AnalyticsEvents.setMainLogger(g_2.a((Context) this));
        // Runs last, after the contacts repository has received the PushwooshManager instance.
        registerPushwoosh();
    }

    /**
     * Registers only an authorised user whose JWT yields an email with a linked account value. Any
     * missing piece, or an encoding failure, skips registration with no retry.
     */
    private void registerPushwoosh() {
        if (!AppPreferences.getInstance().isUserAuthorised()) return;

        AppPreferences prefs = AppPreferences.getInstance();
        String email = null;
        try {
            email = ApiModels.Claims.parse(prefs.getJwtToken()).getEmail();
        } catch (UnsupportedEncodingException e) {
            g.a.a_2.a(e, "Unable to register pushwoosh");
        }
        if (email == null) return;
        String providerId = prefs.getLinkedAccountValue(email);
        if (providerId != null) {
            PushwooshManager.getInstance().register(email, providerId);
        }
    }

    /**
     * Compares two fixed literals, so this always returns false.
     */
    public static boolean isDemoBuild() {
        return "release".contentEquals("demo");
    }

    private static class ReleaseLogTree extends g.a.a_2.a_3 {
        // Writes no output for any priority
        @Override
        protected void a(int priority, String tag, String message, Throwable t) {
            if (priority != Log.VERBOSE && priority != Log.DEBUG) {
                return;
            }
        }
    }
}
