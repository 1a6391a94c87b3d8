/*
 * Builds receipt and error dialogs from layouts. The private constructor inflates the layout and
 * makes the OK button dismiss. The factory methods then fill the views, and both receipt factories
 * share bindDetails. Unless replaced, a receipt's dismissal shows any loyalty rewards and returns
 * the host activity to home. The cancel-subscription action is read at click time, so
 * setCancelSubscriptionAction can be called after the dialog is created.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dorvetec.api.ApiModels;
import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.ReceiptShareHelper;
import com.dorvetec.send.movistar.ui.home.HomeActivity;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

import java.util.List;

public class ConfirmDialog extends Dialog {

    /**
     * Defaults to a no-op, so tapping cancel subscription before an action is set does nothing.
     */
    private rx.functions.Action0 cancelSubscriptionAction = () -> {

    };

    private ConfirmDialog(Context context, int resId) {
        // Uses the app theme rather than a dialog theme. requestWindowFeature must come before
        // setContentView, which is why the title is removed first.
        super(context, R.style.AppTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resId);

        View.OnClickListener clickListener = (v) -> dismiss();

        // Every layout passed in must contain button_ok_image, and tapping it dismisses the
        // dialog.
        ImageButton okButton = ButterKnife.findById(this, R.id.button_ok_image);
        okButton.setOnClickListener(clickListener);

        getWindow().getAttributes().windowAnimations = R.style.dialog_confirm_animation;
        getWindow().setWindowAnimations(R.style.dialog_confirm_animation);

    }

    private static void bindDetails(ConfirmDialog dialog,
                                    HomeActivity activity,
                                    String phoneNumber,
                                    ContactUtils.Contact contact,
                                    LoginInfoHolder.Transaction item) {

        // The views are looked up in the dialog's layout, so that layout must define each of these
        // IDs.
        TextView productView = ButterKnife.findById(dialog, R.id.product);
        TextView idView = ButterKnife.findById(dialog, R.id.id);
        TextView dateView = ButterKnife.findById(dialog, com.pushwoosh.R.id.date);
        TextView toView = ButterKnife.findById(dialog, R.id.to_text);
        View receiptView = dialog.findViewById(R.id.receipt);
        ImageButton shareButton = ButterKnife.findById(dialog, R.id.button_share_image);
        TextView detailsLabel = ButterKnife.findById(dialog, R.id.details_label);
        TextView detailsField = ButterKnife.findById(dialog, R.id.details_field);
        TextView frequencyLabel = dialog.findViewById(R.id.frequency_label);
        TextView frequencyField = dialog.findViewById(R.id.frequency_field);
        TextView cancelSubscriptionView = dialog.findViewById(R.id.receipt_cancel_subscription);

        productView.setText(item.getProductName());

        // Recurring transactions show the renewal period and a cancel link. Other transactions
        // hide the link, the frequency field and its label.
        if (item.isRecurring()) {
            cancelSubscriptionView.setOnClickListener(
                    (v) -> dialog.cancelSubscriptionAction.call());
            frequencyField.setText(item.getRenewalPeriodTitle());

        } else {
            cancelSubscriptionView.setVisibility(View.GONE);
            frequencyField.setVisibility(View.GONE);
            frequencyLabel.setVisibility(View.GONE);
        }

        // The recipient text is the contact's name on its own line, when there is a name, followed
        // by the number.
        String toText = "";
        if (!TextUtils.isEmpty(contact.name())) {
            toText = contact.name() + "\n";
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // The number is prefixed with a plus and parsed with an empty region, so it must begin
            // with its country code. On success it is shown in international format.
            Phonenumber.PhoneNumber number = phoneUtil.parse("+" + contact.number(), "");
            toText += phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

        } catch (NumberParseException e) {
            // On a parse failure the error is logged and the raw number is shown instead.
            timber.log.Timber.e(e, "");
            toText += contact.number();
        }

        toView.setText(toText);

        dateView.setText(item.getDate());

        idView.setText(StringUtils.format("ID: %s", item.getId()));

        // Runs on every dismissal, including the OK button. Non-empty loyalty rewards are shown
        // first, and then the activity always clears back to home.
        dialog.setOnDismissListener((d) -> {
            List<LoginInfoHolder.LoyaltyReward> rewards = item.getLoyaltyRewards();
            if (rewards != null && !rewards.isEmpty()) {
                activity.showLoyaltyRewards(rewards);
            }
            activity.clearToHome();
        });

        // Without a USD amount, the details row shows a notes message. With one, it shows the
        // amount under the total label.
        if (TextUtils.isEmpty(item.getUsdAmount())) {
            detailsLabel.setText(R.string.dialog_confirm_notes_label);
            detailsField.setText(R.string.dialog_confirm_notes_message);
        } else {
            detailsLabel.setText(R.string.total_text);
            detailsField.setText(item.getUsdAmount());
        }

        shareButton.setOnClickListener(
                ReceiptShareHelper.createShareListener(activity, receiptView, "Stand in... please fix"));
    }

    public static ConfirmDialog createConfirmDialog(HomeActivity activity,
                                                    LoginInfoHolder.Product item,
                                                    ContactUtils.Contact contact,
                                                    String name,
                                                    String message,
                                                    LoginInfoHolder.Transaction detailEvent) {
        ConfirmDialog dialog = new ConfirmDialog(activity, R.layout.dialog_confirm);

        // The recipient handed to bindDetails is the transaction's own.
        bindDetails(dialog,
                activity,
                detailEvent.getRecipient(),
                contact,
                detailEvent);

        return dialog;
    }

    public static ConfirmDialog createErrorDialog(Context context, ApiModels.Error error) {

        ConfirmDialog dialog = new ConfirmDialog(context, R.layout.dialog_error);

        TextView detailsField = ButterKnife.findById(dialog, R.id.details_field);
        // Falls back to the generic error string when the error or its description is null. The
        // text shown is also logged as the purchase status.
        String errorMessage = error != null && error.getDescription() != null ? error.getDescription() : context.getString(R.string.dialog_confirm_error);
        detailsField.setText(errorMessage);

        AnalyticsEvents.logPurchaseStatus(errorMessage);

        return dialog;
    }

    public static ConfirmDialog createConfirmDialogForPhone(HomeActivity hostActivity,
                                                            LoginInfoHolder.Transaction item,
                                                            String name,
                                                            ContactUtils.Contact contact) {

        ConfirmDialog dialog = new ConfirmDialog(hostActivity, R.layout.dialog_confirm);
        com.googlecode.concurrenttrees.suffix.SuffixTree<ContactUtils.Contact> tree = hostActivity.getContactsTree();

        // The number is canonicalized before searching the activity's contact suffix tree. Only
        // the first match is used, so the lookup must find at least one contact.
        String phoneNumber = StringUtils.canonicalizePhone(contact.number());
        ContactUtils.Contact foundContact = ContactUtils.lookupContacts(phoneNumber, tree).iterator().next();
        // Because the dismiss listener is overridden after binding, dismissing this dialog neither
        // shows rewards nor returns home.
        bindDetails(dialog, hostActivity, name, foundContact, item);
        // replaces the dismiss handling set in bindDetails
        dialog.setOnDismissListener(( o -> {

        }));
        return dialog;
    }

    /**
     * The cancel link's listener reads this field when tapped, so a later call still takes effect.
     */
    public void setCancelSubscriptionAction(
            rx.functions.Action0 cancelSubscriptionAction) {
        this.cancelSubscriptionAction = cancelSubscriptionAction;
    }
}
