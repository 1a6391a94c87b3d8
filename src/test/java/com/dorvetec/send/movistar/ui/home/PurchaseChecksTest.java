/*
 * Robolectric tests, built on BuyDriver, that check the rules under the purchase screens. They
 * cover declined and invalid cards, address and expiry checks in the add-card form, the renewal
 * picker before a first purchase, amount styling, the CVN prompt, polling of a pending
 * transaction, and a session that expires at checkout. Each test drives the checkout as a user
 * would, then checks the dialog shown and what the server recorded.
 */
package com.dorvetec.send.movistar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.send.movistar.ui.widget.ConfirmDialog;
import com.dorvetec.send.telefonica.R;

import org.junit.Test;

/** The rules the purchase jobs rest on. */
public class PurchaseChecksTest extends BuyDriver {

    @Test
    public void declinedCardShowsTheErrorAndRevertsTheCardSelection() {
        CheckoutFrag checkout = openCheckout("Top-up $10");
        addCardAtCheckout("Only once", "4000000000000002");
        waitForText("**** **** **** 0002");

        tap(checkout.mPurchaseButton);

        ConfirmDialog error = dialog(ConfirmDialog.class);
        assertFalse(((TextView) view(error, R.id.details_field)).getText().toString().isEmpty());
        // A declined card must record no transaction, and the checkout must drop the card and
        // offer to add one again.
        assertTrue(server.transactions(email).size() == 0);
        assertFalse(shows("**** **** **** 0002"));
        assertTrue(shows(activity.getString(R.string.add_card_txt)));
    }

    @Test
    public void invalidCardNumberShowsItsErrorAndKeepsAddOff() {
        openCheckout("Top-up $10");
        openAddCard("Only once");

        AddCardFrag add = fillCard("4111111111111112", "1230", "123", ADDRESS);

        assertEquals(View.VISIBLE, add.getView().findViewById(R.id.error_textview).getVisibility());
        assertFalse(add.mButton.isEnabled());
    }

    @Test
    public void missingAddressFieldOrBadExpiryKeepsAddOff() {
        openCheckout("Top-up $10");
        openAddCard("Only once");

        // Every address field except the zip is filled, so the button stays off until the zip is
        // typed.
        AddCardFrag add = fillCard(VISA, "1230", "123", "Ana", "Lopez", "1 Main St", "Austin", "TX");
        assertFalse(add.mButton.isEnabled());
        type(add.getView().findViewById(R.id.zip), "78701");
        assertTrue(add.mButton.isEnabled());

        // An expiry of 1320 must bring back the expiry error and turn the button off again, though
        // every other field is filled.
        type(add.getView().findViewById(R.id.cc_exp), "1320");
        type(add.getView().findViewById(R.id.cc_ccv), "321");
        assertEquals(View.VISIBLE, add.getView().findViewById(R.id.exp_date_error_textview).getVisibility());
        assertFalse(add.mButton.isEnabled());
    }

    @Test
    public void savedCardWithNoPurchaseRecordedOnThePhoneCanPickAPeriodAndPay() {
        server.addCard(email, VISA);
        CheckoutFrag checkout = openCheckout("Top-up $20");
        // With no purchase recorded on the phone, the frequency row shows the first-purchase text,
        // and tapping it still leads to the choice of periods.
        tapRow(activity.getString(R.string.checkout_subscription_frequency_disabled_info_first_purchase));
        tapRow("Only once");

        payWithCvn(checkout);

        dialog(ConfirmDialog.class);
        assertEquals(1, server.transactions(email).size());
    }

    @Test
    public void totalStaysBoldAndTheFeePlainWhenThePaymentRowsAppear() {
        openCheckout("Top-up $10");
        tapRow(activity.getString(R.string.checkout_subscription_frequency_disabled_info_first_purchase));
        tapRow("Only once");

        assertTrue(boldAmount("Total"));
        assertFalse(boldAmount("Service fee"));
    }

    private boolean boldAmount(String label) {
        // The amount is found in the same row as its label, through the label's parent view.
        TextView amount = ((View) waitForText(label).getParent()).findViewById(R.id.amount);
        // A null typeface counts as plain. The style must equal BOLD exactly, so a bold italic
        // amount would not count as bold.
        return amount.getTypeface() != null && amount.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void emptyCvnKeepsTheDialogWithItsErrorAndATypedCvnThenPays() {
        CheckoutFrag checkout = savedCardCheckout();
        tap(checkout.mPurchaseButton);
        AlertDialog cvn = dialog(AlertDialog.class);

        // With the CVN field empty, the positive button must leave the dialog open with the CVN
        // error and send nothing.
        tap(cvn.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(cvn.isShowing());
        assertTrue(shows(activity.getString(R.string.cvn_error_txt)));
        assertEquals(0, server.transactions(email).size());

        type(view(cvn, R.id.cvn_field), "123");
        tap(cvn.getButton(AlertDialog.BUTTON_POSITIVE));
        dialog(ConfirmDialog.class);
        assertEquals(1, server.transactions(email).size());
    }

    @Test
    public void pendingTransactionIsFetchedAgainUntilItSucceeds() {
        server.setPendingPolls(email, 2);
        CheckoutFrag checkout = savedCardCheckout();

        payWithCvn(checkout);

        dialog(ConfirmDialog.class);
        String id = server.transactions(email).get(0).getAsJsonObject().get("transaction_id").getAsString();
        int lookups = 0;
        for (String request : server.requests()) {
            lookups += request.equals("GET /telefonica/api/v3/send/transactions/" + id) ? 1 : 0;
        }
        // Two pending answers are set, and the test expects the lookups to stop after those two
        // plus one more: three GETs of this transaction's path in all.
        assertEquals(3, lookups);
    }

    @Test
    public void transactionThatEndsFailedStopsTheLookupsAndShowsTheError() {
        server.setPendingPolls(email, 5);
        CheckoutFrag checkout = savedCardCheckout();

        payWithCvn(checkout);
        // Five pending answers keep the transaction pending while the test waits for it to exist
        // and then marks it failed. The polling must therefore end on the failed status, not by
        // running out of pending answers.
        waitUntil(() -> server.transactions(email).size() == 1);
        server.setLastTransactionStatus(email, "fail");

        dialog(ConfirmDialog.class);
        assertTrue(shows(activity.getString(R.string.dialog_confirm_error)));
        assertTrue(noSpinner());
    }

    @Test
    public void unauthorisedPurchaseShowsTheSessionExpiredDialog() {
        CheckoutFrag checkout = savedCardCheckout();
        // Tokens are revoked after the checkout has loaded, so the purchase request itself meets
        // the expired session.
        server.revokeTokens(email);

        payWithCvn(checkout);

        waitForText(activity.getString(R.string.session_expired_message));
        assertEquals(0, server.transactions(email).size());
    }
}
