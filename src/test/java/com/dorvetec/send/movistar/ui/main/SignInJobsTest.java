/*
 * Walks each sign-in step, from the launcher entry to the home screen, driving the UI through
 * ScreenDriver's helpers against server. The mails and SMS the server sends are read back from
 * server.outbox(), so confirmation links, reset links and PIN codes are used the way a user would
 * use them. Robolectric only records the activities an activity starts. The tests therefore read
 * those starts through started() or nextStarted(), or build the next activity themselves from the
 * forwarded intent.
 */
package com.dorvetec.send.movistar.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.subview.LearnMoreActivity;
import com.dorvetec.send.movistar.ui.home.HomeActivity;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.stub.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** One test per sign-in job (J1-J11), from the launcher against the stand-in server. */
public class SignInJobsTest extends ScreenDriver {

    @Test
    public void appStartOpensTheWelcomeScreen() {
        // Resolves the launcher intent within the app's own package only, so this fails if
        // MainActivity loses its MAIN/LAUNCHER filter.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
        // The application Robolectric creates from the manifest must be App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        launch();

        screen(MainFrag.class);
        assertEquals(activity.getString(R.string.main_tagline), text(R.id.tagline));
    }

    @Test
    public void splashCoversTheStartAndClosesAfterOneAndAHalfSeconds() {
        launch();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Robolectric records the splash intent without starting it, so the splash activity is
        // built and set up separately here.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // At 1400 ms the splash is still open. After 100 ms more, 1500 in all, it is finishing,
        // which pins its delay between those two times.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertFalse(splash.get().isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void welcomeLeadsToSignUpLogInAndHowItWorks() {
        launch();
        // One EmailPassFrag serves both modes: alt opens it for sign-up, and link_login inside it
        // switches the header to log-in.
        click(R.id.alt);
        screen(EmailPassFrag.class);
        assertEquals(activity.getString(R.string.main_emailpass_header_reg), text(R.id.tagline));
        click(R.id.link_login);
        assertEquals(activity.getString(R.string.main_emailpass_header_login), text(R.id.tagline));

        activity.onBackPressed();
        // Lets the back navigation settle before the screen is checked.
        idle();
        screen(MainFrag.class);
        click(R.id.link_login);
        screen(EmailPassFrag.class);
        assertEquals(activity.getString(R.string.main_emailpass_header_login), text(R.id.tagline));

        activity.onBackPressed();
        idle();
        screen(MainFrag.class);
        click(R.id.learn);
        // get(0) is the first activity started since the launch.
        assertEquals(LearnMoreActivity.class.getName(), started().get(0));
    }

    @Test
    public void facebookAndGoogleSignInGoOnToThePhoneNumberScreen() {
        for (int button : new int[]{R.id.button_fb, R.id.button_gg}) {
            // Clears the flag the first pass set, so each pass starts from the signed-out welcome
            // screen.
            AppPreferences.getInstance().setUserAuthorised(false);
            launch();
            click(button);
            // The account chooser is the latest AlertDialog, and its view is an EditText. The
            // button id goes into the address so that each pass signs in as a different user.
            AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(account).getView()).setText("sol" + button + "@example.com");
            account.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            screen(EnterPhoneNumberFrag.class);
            assertTrue(AppPreferences.getInstance().isUserAuthorised());
            assertEquals("sol" + button + "@example.com", MainActivity.storedEmail());
        }
    }

    @Test
    public void registerSendsTheConfirmationMail() {
        launch();
        submit(R.id.alt, "reg@example.com", PASSWORD);

        screen(PendingFrag.class);
        assertTrue(text(R.id.tagline).contains("reg@example.com"));
        assertEquals("confirmation", server.outbox().last("reg@example.com").kind());
        // The confirmation mail is sent, but the account stays unconfirmed until its link is used.
        assertFalse(server.confirmed("reg@example.com"));
    }

    @Test
    public void signInGoesOnToThePhoneNumberScreen() {
        server.addUser("log@example.com", PASSWORD, true);
        launch();
        submit(R.id.link_login, "log@example.com", PASSWORD);

        screen(EnterPhoneNumberFrag.class);
        assertTrue(AppPreferences.getInstance().isUserAuthorised());
        assertEquals("log@example.com", MainActivity.storedEmail());
    }

    @Test
    public void pendingScreenResendsTheConfirmationMail() {
        launch();
        submit(R.id.alt, "again@example.com", PASSWORD);
        screen(PendingFrag.class);
        // Emptying the outbox means the wait below can only succeed on a mail sent by the resend.
        server.outbox().clear();

        click(R.id.resendlink);

        waitUntil(() -> server.outbox().last("again@example.com") != null);
        assertEquals("confirmation", server.outbox().last("again@example.com").kind());
    }

    @Test
    public void confirmationLinkSignsTheUserIn() {
        server.addUser("link@example.com", PASSWORD, false);
        // The link comes from the confirmation mail already in the outbox after addUser with
        // false. Resolving it checks that ConfirmActivity is the manifest's handler for it.
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse(server.outbox().last("link@example.com").link()));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tapped, 0);
        assertEquals(ConfirmActivity.class.getName(), handler.activityInfo.name);

        // Only create() is run: ConfirmActivity forwards to MainActivity and finishes there. The
        // forwarded intent is then launched as the next screen.
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, tapped).create().get();
        Intent forwarded = shadowOf(confirm).getNextStartedActivity();
        assertTrue(confirm.isFinishing());
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        launch(forwarded);

        screen(EnterPhoneNumberFrag.class);
        assertTrue(server.confirmed("link@example.com"));
        assertEquals("link@example.com", MainActivity.storedEmail());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() {
        server.addUser("forgot@example.com", PASSWORD, true);
        launch();
        click(R.id.link_login);
        // The e-mail typed on the log-in form is carried over into the reset-request field.
        type(R.id.email_field, "forgot@example.com");
        click(R.id.link_forgot);
        screen(ResetPassReqFrag.class);
        assertEquals("forgot@example.com", text(R.id.email_field));

        click(R.id.button_next);

        screen(PendingFrag.class);
        assertEquals(activity.getString(R.string.main_pending_header_reset), text(R.id.header));
        assertEquals("reset", server.outbox().last("forgot@example.com").kind());
    }

    @Test
    public void resetLinkSetsANewPasswordAndOpensTheLogin() {
        server.addUser("new@example.com", PASSWORD, true);
        // The reset is requested through SingletonHolder rather than the UI, and nothing is sent
        // until subscribe(). The mail is waited for before its link is read.
        SingletonHolder.getInstance().requestPasswordReset("new@example.com").subscribe();
        waitUntil(() -> server.outbox().last("new@example.com") != null);
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(server.outbox().last("new@example.com").link())));
        screen(ResetPassFrag.class);

        // Ten characters, above the 8-character minimum seen in the weak-password check.
        type(R.id.pass_field, "brandnew99");
        click(R.id.button_next);

        assertEquals(activity.getString(R.string.main_reset_success), dialogText());
        assertTrue(server.passwordMatches("new@example.com", "brandnew99"));
        // Dismissing the success dialog is what moves on to the log-in screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        idle();
        screen(EmailPassFrag.class);
        assertEquals(activity.getString(R.string.main_emailpass_header_login), text(R.id.tagline));
    }

    @Test
    public void phoneNumberRequestsAPin() {
        signedIn("phone@example.com");
        launch();
        screen(EnterPhoneNumberFrag.class);

        type(R.id.phone_number_text, "2015550123");
        assertEquals("(201) 555-0123", text(R.id.phone_number_text));
        click(R.id.phone_number_next);

        screen(PinFrag.class);
        assertTrue(text(R.id.pin_layout_text).contains("(201) 555-0123"));
        // The PIN goes to the number with 1 prepended.
        assertEquals("pin", server.outbox().last("12015550123").kind());
    }

    @Test
    public void pinLinksTheNumberAndGoesHomeAndCanBeResent() {
        signedIn("pin@example.com");
        launch();
        screen(EnterPhoneNumberFrag.class);
        type(R.id.phone_number_text, "2015550124");
        click(R.id.phone_number_next);
        PinFrag pin = screen(PinFrag.class);

        click(R.id.resend_text);
        // Two messages: one from the first request and one from the resend.
        waitUntil(() -> server.outbox().all().stream().filter(m -> "12015550124".equals(m.to())).count() == 2);
        // Waits for the resend label to show resend_now again before a code is entered.
        waitUntil(() -> text(R.id.resend_text).equals(activity.getString(R.string.resend_now)));
        StubServer.Message last = server.outbox().last("12015550124");
        // The code from the latest message is entered and no button is pressed, so filling every
        // field is what submits it.
        pin.mPinFieldView.setPinFields(last.code());

        // Linking the number finishes MainActivity and starts HomeActivity.
        waitUntil(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), started().get(0));
        assertTrue(AppPreferences.getInstance().isMsisdnLinked("pin@example.com"));
        assertTrue(server.msisdns("pin@example.com").contains("12015550124"));
    }
}
