/*
 * End-to-end Robolectric tests that buy products through the checkout screens with BuyDriver's
 * helpers. After each purchase they check the receipt, the intents started and what the server
 * recorded for the account, which lastTransaction reads from the server's transaction list. The
 * tests differ in how the card is chosen, whether a renewal period is picked, and what the app
 * offers after a free or a paid purchase.
 */
package com.dorvetec.send.movistar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dorvetec.send.movistar.ui.widget.ConfirmDialog;
import com.dorvetec.send.movistar.ui.widget.dialog.ShareFreeProductDialog;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** One test per purchase job (J17-J20, J32, J33), through the screens against the stand-in server. */
public class PurchaseJobsTest extends BuyDriver {

    private JsonObject lastTransaction() {
        JsonArray all = server.transactions(email);
        // Reads element 0 of the list. Each caller reads it when exactly one transaction has been
        // recorded; an empty list would throw here.
        return all.get(0).getAsJsonObject();
    }

    @Test
    public void savedCardPurchaseAsksTheCvnAndShowsTheReceipt() {
        CheckoutFrag checkout = savedCardCheckout();

        payWithCvn(checkout);

        dialog(ConfirmDialog.class);
        assertEquals("success", lastTransaction().get("status").getAsString());
        assertEquals("Top-up $20", lastTransaction().get("product_name").getAsString());
    }

    @Test
    public void newCardPurchaseWithARenewalPeriodStartsASubscription() {
        CheckoutFrag checkout = openCheckout("Top-up $10");
        addCardAtCheckout("Every month", VISA);

        tap(checkout.mPurchaseButton);

        dialog(ConfirmDialog.class);
        // Picking a renewal period must make the purchase recurring and open one subscription.
        assertEquals("recurring", lastTransaction().get("transaction_type").getAsString());
        assertEquals(1, server.subscriptions(email).size());
        // a renewal needs the card kept, so it was saved
        assertEquals(1, server.cards(email).size());
    }

    @Test
    public void addedCardWithItsAddressBecomesTheCheckoutCard() {
        openCheckout("Top-up $20");
        addCardAtCheckout("Only once", "5555555555554444");

        waitForText("**** **** **** 4444");
    }

    @Test
    public void pickerChangesTheSelectedCard() {
        server.addCard(email, VISA);
        server.addCard(email, "5555555555554444");
        // Two saved cards are set up. The one ending 1111 shows as selected at first, and tapping
        // it lets the user pick the other.
        AppPreferences.getInstance().setFirstPurchasePerformed(true);
        openCheckout("Top-up $20");
        waitForText("**** **** **** 1111");

        tapRow("**** **** **** 1111");
        tapRow("**** **** **** 4444");

        waitUntil(() -> !shows("**** **** **** 1111"));
        waitForText("**** **** **** 4444");
    }

    @Test
    public void receiptIsSharedAsAnImage() {
        CheckoutFrag checkout = savedCardCheckout();
        payWithCvn(checkout);
        ConfirmDialog receipt = dialog(ConfirmDialog.class);

        tap(view(receipt, R.id.button_share_image));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must go out as a content URI under the app's own provider authority.
        assertEquals("com.dorvetec.send.telefonica.provider", image.getAuthority());
    }

    @Test
    public void nonCustomerIsInvitedBySms() {
        launch();
        // ProductsFrag is opened directly with a contact, skipping the contact list. The share
        // button must start a chooser whose inner SMS intent carries the promo text.
        activity.showFragment(ProductsFrag.newInstance(
                com.dorvetec.contacts.ContactUtils.Contact.create("2", "Bob", null, "+1 202 555 0199", "us", null)));
        screen(ProductsFrag.class);

        tap(activity.getString(R.string.noncustomer_share_button));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.noncustomer_promo_text), sms.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void freePurchaseOffersToShareItOnceAndAPaidOneAsksForARating() {
        CheckoutFrag checkout = openCheckout("Welcome gift 500 MB");
        tap(checkout.mPurchaseButton);
        ShareFreeProductDialog share = dialog(ShareFreeProductDialog.class);
        assertTrue(shows("Welcome gift 500 MB"));
        // Declining the share offer must still record that it was asked.
        tap(view(share, R.id.no_thanks_btn));
        assertTrue(AppPreferences.getInstance().isShareFreeProductAsked());
        tap(view(dialog(ConfirmDialog.class), R.id.button_ok_image));
        assertEquals("Welcome gift 500 MB", lastTransaction().get("product_name").getAsString());
        assertEquals(0, server.cards(email).size()); // sent without a card

        // A second, paid purchase with a saved card must then ask for a rating, and accepting sets
        // the rate-asked flag.
        payWithCvn(savedCardCheckout());

        tap(activity.getString(R.string.yes_of_course_caps));
        assertTrue(AppPreferences.getInstance().isRateAppAsked());
    }
}
