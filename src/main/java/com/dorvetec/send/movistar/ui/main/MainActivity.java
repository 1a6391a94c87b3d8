/*
 * Drives the sign-in flow in a single fragment container. onCreate picks the first screen and
 * reads an incoming link only on a fresh start. A confirmation token waits in pendingConfirmation
 * until onStart runs the sign-in. showScreen is the single exit: it either opens HomeActivity and
 * finishes, or clears the back stack and shows the phone number screen. Fragments reach it through
 * the MainNavigator methods.
 */
package com.dorvetec.send.movistar.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.ui.BaseActivity;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.home.HomeActivity;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.telefonica.R;

import java.io.UnsupportedEncodingException;

/**
 * The launcher. Shows the splash over itself on a fresh start and hosts the sign-in screens in one
 * container. What is stored picks the first screen: no signed-in user gives the welcome screen, a
 * signed-in user without a linked number the phone number screen, and a linked one goes on to
 * HomeActivity. E-mail links forwarded by ConfirmActivity carry a confirmation_token (signs the
 * user in) or a reset_password_token (opens the new password screen).
 */
public class MainActivity extends BaseActivity implements MainNavigator {

    static final String CONFIRMATION_TOKEN = "confirmation_token";
    static final String RESET_PASSWORD_TOKEN = "reset_password_token";

    /**
     * A confirmation link waits here for onStart, where the subscription bag exists.
     */
    private String pendingConfirmation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Only on a fresh start: after recreation the fragment manager restores the screens
        // itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            showStart();
            Uri link = getIntent().getData();
            // A link launch skips the splash. The start screen is shown first, and the link then
            // either replaces it (reset) or carries on after sign-in (confirmation).
            if (link != null) {
                handleLink(link);
            } else {
                // Started last, so the splash covers whichever screen the start picked.
                startActivity(new Intent(this, SplashActivity.class));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared after use so that a later onStart, for example on returning from another app,
        // does not sign in with the same token again.
        if (pendingConfirmation != null) {
            confirm(pendingConfirmation);
            pendingConfirmation = null;
        }
    }

    private void showStart() {
        AppPreferences prefs = AppPreferences.getInstance();
        // as HomeActivity decides it: a stored token that is readable and not expired
        boolean loggedIn = SingletonHolder.getInstance().observeLoggedIn().toBlocking().first();
        // The live session, the authorised flag and a readable e-mail in the token must all hold.
        // Any miss falls back to the welcome screen, which is not added to the back stack.
        String email = loggedIn && prefs.isUserAuthorised() ? storedEmail() : null;
        if (email == null) {
            showFragment(new MainFrag(), false);
        } else {
            showScreen(email);
        }
    }

    private void handleLink(Uri link) {
        String confirmation = link.getQueryParameter(CONFIRMATION_TOKEN);
        String reset = link.getQueryParameter(RESET_PASSWORD_TOKEN);
        // Confirmation wins if a link carries both tokens. A link with neither is only logged, and
        // the start screen stays.
        if (!TextUtils.isEmpty(confirmation)) {
            pendingConfirmation = confirmation;
        } else if (!TextUtils.isEmpty(reset)) {
            Bundle args = new Bundle();
            args.putString("RESET_TOKEN", reset);
            ResetPassFrag fragment = new ResetPassFrag();
            fragment.setArguments(args);
            showFragment(fragment);
        } else {
            timber.log.Timber.e("Unknown link %s", link);
        }
    }

    /**
     * Signs in with the token of the confirmation e-mail, then goes on as after a login.
     */
    private void confirm(String confirmationToken) {
        // On success the next screen is chosen from ApiSession.getEmail(). On failure an error
        // dialog shows and the current screen stays.
        subscriptions.add(SingletonHolder.getInstance().loginWithConfirmation(confirmationToken)
                .subscribe(new SchedulerUtils.ResponseSubscriber() {
                    @Override
                    public void logResult(ApiResponse response) {
                        if (response.isSuccess()) {
                            showScreen(ApiSession.getEmail());
                        } else {
                            ErrorDialogs.showError(MainActivity.this, response);
                        }
                    }
                }));
    }

    /**
     * The e-mail of the stored token, or null when there is none to read.
     */
    static String storedEmail() {
        String jwt = AppPreferences.getInstance().getJwtToken();
        if (TextUtils.isEmpty(jwt)) {
            return null;
        }
        try {
            ApiModels.Claims claims = ApiModels.Claims.parse(jwt);
            // A claims object without an e-mail also counts as none, so callers only ever get a
            // non-empty e-mail or null.
            return claims == null || TextUtils.isEmpty(claims.getEmail()) ? null : claims.getEmail();
        } catch (UnsupportedEncodingException | RuntimeException e) {
            timber.log.Timber.e(e, "Unreadable token");
            return null;
        }
    }

    /**
     * Goes on for the signed-in user with this e-mail: home when the user has a linked number,
     * otherwise the phone number screen, with the sign-in screens taken off the back stack.
     */
    @Override
    public void showScreen(String email) {
        if (AppPreferences.getInstance().isMsisdnLinked(email)) {
            startActivity(new Intent(this, HomeActivity.class));
            // finish() removes MainActivity, so pressing back from home does not return to the
            // sign-in screens.
            finish();
        } else {
            // Popping everything first leaves the phone number screen as the only entry, so
            // pressing back from it leaves the activity instead of returning to a login screen.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showFragment(new EnterPhoneNumberFrag(), false);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Screens that fragments open go on the back stack. Only root screens use the private
        // overload with false.
        showFragment(fragment, true);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_container, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // commit() is asynchronous, unlike popBackStackImmediate, so a pop made just before always
        // completes before the new screen is added.
        ft.commit();
    }

    /**
     * PinFrag calls this with the user's e-mail once the number is linked: the title shows it and
     * the user goes on.
     */
    @Override
    public void setTitle(String name) {
        super.setTitle(name);
        showScreen(name);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * The e-mail login screen, in place of every screen before it (used once a new password is
     * set).
     */
    public void showEmailLogin() {
        Bundle args = new Bundle();
        args.putBoolean("IS_LOGIN", true);
        // The e-mail is prefilled from the stored token when it can be read, otherwise it is null.
        // No password is passed.
        args.putParcelable("LOGIN_INFO", LoginInfoHolder.LoginInfo.create(storedEmail(), null));
        EmailPassFrag fragment = new EmailPassFrag();
        fragment.setArguments(args);
        // After the clear, the welcome screen becomes the root and the login screen sits on top of
        // it, so pressing back from login lands on welcome.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(new MainFrag(), false);
        showFragment(fragment);
    }
}
