/*
 * End-to-end Robolectric tests that use the profile, help and inbox screens, deep links and an
 * expired session the way a user would, through BuyDriver's launch, tap and wait helpers. Many
 * tests first record an earlier purchase with boughtEarlier and then open the profile and act on
 * the row it shows. Afterwards they check both the screen and the server's records. Push tests
 * register with Pushwoosh before delivering a bundle, so the message reaches the app.
 */
package com.dorvetec.send.movistar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.ui.main.MainActivity;
import com.dorvetec.send.movistar.ui.main.MainFrag;
import com.dorvetec.send.movistar.ui.promo.JuvoPromoDialog;
import com.dorvetec.send.movistar.ui.subview.LearnMoreActivity;
import com.dorvetec.send.movistar.ui.widget.ConfirmDialog;
import com.dorvetec.send.movistar.ui.widget.DeleteCardDialog;
import com.dorvetec.send.movistar.ui.widget.dialog.LoyaltyRewardDialog;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushDelivery;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** One test per profile, help, inbox, deep-link and session job (J21-J27, J29, J31; logout J30 is in
 * ProfileChecksTest, the push J28 in PushwooshTest). */
public class ProfileJobsTest extends BuyDriver {

    /**
     * Waits for the history subtitle so the profile has drawn its sections before a test looks for
     * rows. The fragment is returned for tests that need it.
     */
    private ProfileFrag openProfile() {
        launch();
        tapMenu(R.string.home_navigation_profile);
        ProfileFrag profile = screen(ProfileFrag.class);
        waitForText(activity.getString(R.string.profile_sub_history));
        return profile;
    }

    @Test
    public void profileListsCardsSubscriptionsLoyaltyAndHistory() throws Exception {
        Transaction bought = boughtEarlier("mx-topup-10", "Every month", VISA);

        openProfile();

        waitForText("**** **** **** 1111");
        waitForText("Every month");
        waitForText(bought.getTitle());
        waitForText("1 of 5");
    }

    @Test
    public void historyRowOpensItsReceipt() throws Exception {
        Transaction bought = boughtEarlier("mx-topup-20", null, VISA);
        openProfile();

        tapRow(bought.getTitle());

        ConfirmDialog receipt = dialog(ConfirmDialog.class);
        // The receipt must carry the transaction id of the row that was tapped.
        assertTrue(shows(bought.getId()));
        assertTrue(receipt.isShowing());
    }

    @Test
    public void savedCardIsDeleted() throws Exception {
        boughtEarlier("mx-topup-20", null, VISA);
        openProfile();

        tapRow("**** **** **** 1111");
        tap(view(dialog(DeleteCardDialog.class), R.id.delete));

        waitUntil(() -> !shows("**** **** **** 1111"));
        // Both the screen and the server must lose the card; the row vanishing alone would not
        // prove the delete reached the server.
        assertEquals(0, server.cards(email).size());
    }

    @Test
    public void subscriptionIsCancelled() throws Exception {
        boughtEarlier("mx-topup-10", "Every month", VISA);
        openProfile();

        tapRow("Every month");
        // Tapping the subscription row asks for confirmation first, and only the positive button
        // cancels the subscription.
        tap(dialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));

        waitUntil(() -> !shows("Every month"));
        assertTrue(noSpinner());
        assertEquals(0, server.subscriptions(email).size());
    }

    @Test
    public void loyaltyStepsShowAfterTheReceiptUntilTheUserOptsOut() {
        server.addCard(email, VISA);
        AppPreferences.getInstance().setFirstPurchasePerformed(true);
        AppPreferences.getInstance().setRateAppAsked(true);
        // Two purchases in a row. The first must show the loyalty steps, and the user declines
        // them. The second must not show them again, and afterwards the stored preference must
        // read false.
        for (int purchase = 1; purchase <= 2; purchase++) {
            payWithCvn(openCheckout("Top-up $20"));
            tap(view(dialog(ConfirmDialog.class), R.id.button_ok_image));
            if (purchase == 1) {
                LoyaltyRewardDialog steps = dialog(LoyaltyRewardDialog.class);
                assertTrue(shows("Every 5th top-up is on us"));
                tap(steps.getButton(AlertDialog.BUTTON_NEGATIVE));
            }
        }

        assertFalse(AppPreferences.getInstance().shouldShowLoyaltyStepsDialog());
        assertFalse(shows("Every 5th top-up is on us"));
    }

    @Test
    public void helpOpensTheFaqMailPhoneAndLearnMore() {
        launch();
        tapMenu(R.string.home_navigation_help);
        screen(HelpFrag.class);

        // Each tap starts one intent, and getNextStartedActivity removes them one at a time, so
        // each check reads what the tap just before it started. The e-mail intent is wrapped in a
        // chooser and is read from its EXTRA_INTENT.
        tap(activity.getString(R.string.help_faq));
        assertEquals(Uri.parse("https://topup.example/home#faq"), shadowOf(activity).getNextStartedActivity().getData());
        tap(activity.getString(R.string.help_email_us));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.help_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(activity.getString(R.string.help_call_us));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity.getString(R.string.learn_more));
        assertEquals(LearnMoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inboxShowsTheReceivedPushMessages() {
        // Registration comes before delivery so the pushed bundle is handled. Its title is the
        // text the inbox must list.
        Pushwoosh.getInstance().registerForPushNotifications(result -> { });
        Bundle push = new Bundle();
        push.putString("header", "Double top-up");
        push.putString("title", "Twice the airtime this week");
        PushDelivery.deliver(RuntimeEnvironment.getApplication(), push);
        launch();

        tapMenu(R.string.home_navigation_inbox);

        waitForText("Twice the airtime this week");
    }

    @Test
    public void deepLinksOpenTheProfileAndABanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Pushwoosh.getInstance().registerForPushNotifications(result -> { });
        Bundle push = new Bundle();
        push.putString("title", "Your rewards are waiting");
        push.putString("link", "telefonica://profile");
        PushDelivery.deliver(app, push);
        // The newest posted notification is the last in the list. Sending its content intent
        // starts the activity the link leads to.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();

        shown.get(shown.size() - 1).contentIntent.send();
        idle();
        // The started intent is resolved to an explicit app activity and used to build
        // HomeActivity, which must open on the profile.
        activity = Robolectric.buildActivity(HomeActivity.class, resolved(shadowOf(app).getNextStartedActivity())).setup().get();
        screen(ProfileFrag.class);

        // A second link reaches the running activity through onNewIntent and must open the promo
        // dialog for that banner.
        activity.onNewIntent(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("telefonica://banner/b-home-2"))));
        dialog(JuvoPromoDialog.class);
        assertTrue(shows("Pay $15, they get twice the airtime"));
    }

    /** The intent as the package manager resolves it to an activity of the app. */
    private static Intent resolved(Intent intent) {
        // If no activity matches, resolveActivity returns null and this line throws. The copy
        // keeps the action, data and extras and adds the explicit class, so Robolectric knows
        // which activity to build.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return new Intent(intent).setClassName(target.packageName, target.name);
    }

    @Test
    public void expiredSessionTakesTheUserBackToSignIn() throws Exception {
        Transaction bought = boughtEarlier("mx-topup-20", null, VISA);
        openProfile();
        // Tokens are revoked only after the profile has loaded, so the first request made with the
        // stale session is the one the row tap triggers.
        server.revokeTokens(email);

        tapRow(bought.getTitle());
        tap(activity.getString(R.string.session_expired_login_button));

        // Signing in again finishes the home screen. The MainActivity built from the intent it
        // started must show MainFrag and stay open, and the stored authorised flag must be off.
        assertTrue(activity.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainFrag);
        assertFalse(main.isFinishing());
        assertFalse(AppPreferences.getInstance().isUserAuthorised());
    }
}
