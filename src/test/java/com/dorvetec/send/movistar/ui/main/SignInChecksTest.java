/*
 * Drives the sign-in screens through ScreenDriver's helpers to check which bad inputs are refused
 * on the device and which are answered by the server. A refusal is shown by reading
 * server.requests().size() before an attempt and finding it unchanged afterwards. A server answer
 * is checked through the error view, a dialog or the screen reached, together with the
 * AppPreferences state. The last two tests store state before launch() and check where the start
 * sends the user.
 */
package com.dorvetec.send.movistar.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dorvetec.send.movistar.ui.home.HomeActivity;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The checks the sign-in screens make, and the start's routing by what is stored. */
public class SignInChecksTest extends ScreenDriver {

    @Test
    public void emptyOrMalformedEmailIsRefusedWithoutARequest() {
        launch();
        click(R.id.alt);
        // The count is taken after navigating, so only the two refused submits could change it.
        int before = server.requests().size();

        // Only the password is filled in, so the expected message is the empty-email one.
        type(R.id.pass_field, PASSWORD);
        click(R.id.button_next);
        assertEquals(activity.getString(R.string.main_email_error_empty_text), text(R.id.error));

        // This address has no "@", so it gets past the empty check and gets the invalid-format
        // message instead.
        type(R.id.email_field, "ana.example.com");
        assertFalse("an edit hides the error", shown(R.id.error));
        click(R.id.button_next);
        assertEquals(activity.getString(R.string.main_email_error_invalid_text), text(R.id.error));
        assertTrue(shown(R.id.error));
        // Equal counts mean neither refusal reached the server.
        assertEquals(before, server.requests().size());
    }

    @Test
    public void resetScreensRefuseEmptyFieldsWithoutARequest() {
        launch();
        click(R.id.link_login);
        click(R.id.link_forgot);
        screen(ResetPassReqFrag.class);
        int before = server.requests().size();
        click(R.id.button_next);
        assertTrue(shown(R.id.email_error));
        type(R.id.email_field, "a");
        assertFalse("an edit hides the error", shown(R.id.email_error));

        // A VIEW intent for the reset link opens the new-password screen directly. The token "t"
        // is never checked, because no request is sent.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "users/password/edit?reset_password_token=t")));
        screen(ResetPassFrag.class);
        click(R.id.button_next);
        assertTrue(shown(R.id.pass_error));
        type(R.id.pass_field, "a");
        assertFalse("an edit hides the error", shown(R.id.pass_error));
        assertEquals(before, server.requests().size());
    }

    @Test
    public void wrongPasswordAndWeakPasswordShowTheServersMessage() {
        // The third argument is the confirmed flag; the unconfirmed case further down passes
        // false.
        server.addUser("bea@example.com", PASSWORD, true);
        launch();
        submit(R.id.link_login, "bea@example.com", "not-her-password");
        waitUntil(() -> shown(R.id.error));
        assertFalse(text(R.id.error).isEmpty());
        assertFalse(AppPreferences.getInstance().isUserAuthorised());

        // No user is added for this address. The test only needs the server's message, which names
        // the 8-character minimum, to reach the error view.
        submit(R.id.link_login, "short@example.com", "short");
        waitUntil(() -> shown(R.id.error));
        assertTrue(text(R.id.error).contains("8 characters"));
    }

    @Test
    public void refusedConnectionShowsTheDefaultErrorDialog() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it,
        // so a connection to it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The property is set before freshProcess and launch so that the app is rebuilt against
        // the closed port. The finally block points it back at the test server for the tests that
        // follow.
        System.setProperty("telefonica.server", "http://127.0.0.1:" + closedPort + "/");
        try {
            freshProcess();
            launch();
            submit(R.id.link_login, "gil@example.com", PASSWORD);

            // With no answer from the server, the dialog shows the default manageresponse_default
            // text.
            assertEquals(activity.getString(R.string.manageresponse_default), dialogText());
        } finally {
            System.setProperty("telefonica.server", server.baseUrl());
        }
    }

    @Test
    public void unconfirmedUserIsAskedToCheckTheEmail() {
        server.addUser("cruz@example.com", PASSWORD, false);
        launch();
        submit(R.id.link_login, "cruz@example.com", PASSWORD);

        screen(PendingFrag.class);
        assertEquals(activity.getString(R.string.main_pending_header_register), text(R.id.header));
        assertFalse(AppPreferences.getInstance().isUserAuthorised());
    }

    @Test
    public void invalidPhoneNumberKeepsNextDisabled() {
        signedIn("dan@example.com");
        launch();
        screen(EnterPhoneNumberFrag.class);

        type(R.id.phone_number_text, "201555");
        assertFalse(activity.findViewById(R.id.phone_number_next).isEnabled());
        // This has ten digits, but the area code starts with 1, so next stays disabled.
        type(R.id.phone_number_text, "1115550123");
        assertFalse(activity.findViewById(R.id.phone_number_next).isEnabled());
        // Of the eleven digits typed, the field keeps only ten (2015550123) and formats them.
        type(R.id.phone_number_text, "20155501239");
        assertEquals("(201) 555-0123", text(R.id.phone_number_text));
        assertTrue(activity.findViewById(R.id.phone_number_next).isEnabled());
    }

    @Test
    public void wrongPinShowsTheErrorAndLinksNothing() {
        signedIn("eli@example.com");
        launch();
        screen(EnterPhoneNumberFrag.class);
        type(R.id.phone_number_text, "2015550125");
        click(R.id.phone_number_next);
        PinFrag pin = screen(PinFrag.class);
        // The message goes to the number with 1 prepended. Its code is read only so that a
        // different one can be chosen.
        String right = server.outbox().last("12015550125").code();

        click(R.id.pin_next);
        assertTrue("an empty code is refused at once", shown(R.id.pin_error_textview));
        // Any code other than the right one will do: 000000, or 111111 when the right code happens
        // to be 000000.
        pin.mPinFieldView.setPinFields(right.equals("000000") ? "111111" : "000000");
        int before = server.requests().size();
        click(R.id.pin_next);

        // Waits for the check request to reach the server and for the latest dialog to close, so
        // the error view is read after the answer has arrived.
        waitUntil(() -> server.requests().size() > before && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(R.id.pin_error_textview));
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.getInstance().isMsisdnLinked("eli@example.com"));
        assertTrue(server.msisdns("eli@example.com").isEmpty());
    }

    @Test
    public void startRoutesALinkedUserHome() {
        signedIn("fay@example.com");
        AppPreferences.getInstance().addLinkedMsisdn("fay@example.com", "12015550126");

        launch();

        assertTrue(activity.isFinishing());
        assertTrue(started().contains(HomeActivity.class.getName()));
    }

    @Test
    public void startWithAnExpiredTokenShowsTheWelcomeScreen() {
        signedIn("gil@example.com");
        AppPreferences.getInstance().addLinkedMsisdn("gil@example.com", "12015550127");
        // Times are in seconds since the epoch. The token's two times are two hours ago and one
        // hour ago, so it has expired even though a number is linked.
        long hourAgo = System.currentTimeMillis() / 1000 - 3600;
        AppPreferences.getInstance().setJwtToken(server.token("gil@example.com", hourAgo - 3600, hourAgo));

        launch();

        screen(MainFrag.class);
        assertFalse(activity.isFinishing());
        assertFalse(started().contains(HomeActivity.class.getName()));
    }
}
