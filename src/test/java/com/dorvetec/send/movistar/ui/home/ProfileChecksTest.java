/*
 * JUnit tests, run in Robolectric through the BuyDriver helpers, that each check one rule behind
 * the home screens. The rules are: a card delete that the server refuses, which history rows open,
 * how a list of rewards is walked, what logout leaves for the next sign-in, the inbox surviving a
 * recreate, and deep links opened while signed out or pointing at an unknown banner. Most tests
 * launch the home activity, move through it with taps, and then read the dialog or screen that
 * appears.
 */
package com.dorvetec.send.movistar.ui.home;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dorvetec.e.dialog.MessageDialog;
import com.dorvetec.send.movistar.model.GsonProvider;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.lvi.LviDetailEvent;
import com.dorvetec.send.movistar.ui.main.EmailPassFrag;
import com.dorvetec.send.movistar.ui.main.MainActivity;
import com.dorvetec.send.movistar.ui.widget.DeleteCardDialog;
import com.dorvetec.send.movistar.ui.widget.dialog.LoyaltyRewardDialog;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The rules the profile, loyalty, deep-link and logout jobs rest on. */
public class ProfileChecksTest extends BuyDriver {

    @Test
    public void failedCardDeleteShowsTheError() throws Exception {
        boughtEarlier("mx-topup-20", null, VISA);
        launch();
        tapMenu(R.string.home_navigation_profile);
        screen(ProfileFrag.class);
        waitForText("**** **** **** 1111");
        // gone from the server meanwhile (e.g. deleted on another phone)
        String cardId = server.cards(email).get(0).getAsJsonObject().get("card_id").getAsString();
        // The card is deleted through the app's singleton, not the screen, so the profile still
        // lists it. The delete tapped next then finds no card, and the test expects an error
        // dialog. await returns only after the deletion is done.
        await(SingletonHolder.getInstance().deleteCard(cardId));

        tapRow("**** **** **** 1111");
        tap(view(dialog(DeleteCardDialog.class), R.id.delete));

        MessageDialog error = dialog(MessageDialog.class);
        assertFalse(((TextView) view(error, R.id.body)).getText().toString().isEmpty());
    }

    @Test
    public void onlySuccessfulHistoryRowsOpen() {
        String json = "{\"transaction_id\":\"t1\",\"status\":\"%s\",\"title\":\"Top-up\"}";
        for (String status : new String[]{"success", "pending", "fail"}) {
            Transaction t = GsonProvider.getGson().fromJson(String.format(json, status), Transaction.class);
            // The status doubles as the assertion message, so a failure names it. Only "success"
            // must give an enabled row; "pending" and "fail" must not.
            assertEquals(status, "success".equals(status), new LviDetailEvent(t, true).isEnabled());
        }
    }

    @Test
    public void rewardsWalkShowsLoyaltyOnlyAndStopsAtTheFirstOtherType() {
        String reward = "{\"reward_id\":%d,\"current_step\":1,\"goal\":5,\"title\":\"%s\",\"reward_type\":\"%s\"}";
        Rewards rewards = GsonProvider.getGson().fromJson("{\"items\":["
                + String.format(reward, 1, "First", "loyalty") + ","
                + String.format(reward, 2, "Promo", "promotion") + ","
                + String.format(reward, 3, "Third", "loyalty") + "]}", Rewards.class);
        launch();

        // The list runs loyalty, promotion, loyalty. After the first dialog is dismissed, neither
        // later title may show, so the walk stops at the promotion even though a loyalty reward
        // follows it.
        activity.showLoyaltyRewards(rewards.getItems());

        LoyaltyRewardDialog first = dialog(LoyaltyRewardDialog.class);
        assertTrue(shows("First"));
        first.dismiss();
        // idle() runs the work posted by the dismissal, so any next dialog would already be up
        // when the checks run.
        idle();
        assertFalse(shows("Promo"));
        assertFalse(shows("Third"));
    }

    @Test
    public void afterLogoutSignInIsPrefilledAndTheUserIsSignedOut() throws Exception {
        launch();
        tapMenu(R.string.home_navigation_logout);

        // Logout must leave the user signed out. The same e-mail must then appear in the sign-in
        // form opened from a new MainActivity.
        assertFalse(await(SingletonHolder.getInstance().observeLoggedIn()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.link_login).performClick();
        idle();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof EmailPassFrag);
        assertEquals(email, ((TextView) main.findViewById(R.id.email_field)).getText().toString());
    }

    @Test
    public void inboxTurnedWithThePhoneShowsOneList() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = home.get();
        tapMenu(R.string.home_navigation_inbox);
        screen(InboxFragment.class);

        // recreate() returns a new HomeActivity, as after a rotation. The field is switched to it
        // so the count below reads the restored inbox, which must hold exactly one child fragment,
        // not a restored one plus a new one.
        activity = home.recreate().get();

        assertEquals(1, screen(InboxFragment.class).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void linkOpenedWhenSignedOutStartsSignInInAFreshTask() {
        AppPreferences.getInstance().setJwtToken(""); // signed out
        AppPreferences.getInstance().setUserAuthorised(false);
        activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("telefonica://profile"))).setup().get();
        idle();

        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), signIn.getComponent().getClassName());
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags ignores any other flags the intent carries. The result equals
        // freshTask only if NEW_TASK and CLEAR_TASK are both set.
        assertEquals(freshTask, signIn.getFlags() & freshTask);
    }

    @Test
    public void unknownBannerLinkShowsTheFailure() {
        activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("telefonica://banner/no-such-banner"))).setup().get();

        // An unknown banner id must end in a message dialog whose body is exactly the
        // banner-loading failure text.
        MessageDialog failure = dialog(MessageDialog.class);
        assertEquals(activity.getString(R.string.deeplink_banner_loading_failed),
                ((TextView) view(failure, R.id.body)).getText().toString());
    }
}
