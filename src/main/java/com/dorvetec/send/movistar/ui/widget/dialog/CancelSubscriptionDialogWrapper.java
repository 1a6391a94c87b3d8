/*
 * Wraps an AlertDialog that asks the user to confirm cancelling a subscription, and forwards
 * DialogInterface's cancel and dismiss to it so callers can treat the wrapper as the dialog. The
 * constructor builds the dialog with both buttons and a custom layout but fills in nothing yet,
 * because the layout's views exist only once the dialog is shown. The show listener then binds the
 * fields and writes the subscription and contact details. Both button callbacks receive the
 * wrapper rather than the inner dialog.
 */
package com.dorvetec.send.movistar.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.widget.AvatarLoader;
import com.dorvetec.send.telefonica.R;

import rx.functions.Action1;

public class CancelSubscriptionDialogWrapper implements DialogInterface {

  /**
   * These view fields stay null until the first show binds them, so any code that reads them
   * before show() sees null.
   */
  @BindView(R.id.product_text)
  TextView productText;

  @BindView(R.id.contact_photo)
  ImageView contactImage;

  @BindView(R.id.to)
  TextView contactText;

  @BindView(R.id.subscription_title)
  TextView subscriptionText;

  @BindView(R.id.next_text)
  TextView nextText;

  private final AlertDialog dialog;

  public CancelSubscriptionDialogWrapper(Context context, LoginInfoHolder.Subscription subscription, ContactUtils.Contact contact, Action1<DialogInterface> onConfirm,
                                         Action1<DialogInterface> onCancel) {

    // Both button handlers pass this, so onConfirm and onCancel receive the wrapper; AlertDialog
    // still closes itself after either button is pressed.
    dialog = new AlertDialog.Builder(context, R.style.Dialog_Profile_CancelSubscription)
        .setNegativeButton(R.string.profile_not_cancel_subscription_button_text, (dialog, which) -> onCancel.call(this))
        .setPositiveButton(R.string.profile_cancel_subscription_button_text, (dialog, which) -> onConfirm.call(this))
        .setView(R.layout.dialog_cancel_subscription)
        .setTitle(R.string.profile_cancel_subscription_dialog_title)
        .create();

    // Runs on every show, so a dialog shown again rebinds its views and writes the same values
    // again.
    dialog.setOnShowListener(d -> {
      ButterKnife.bind(this, dialog);
      nextText.setText(context.getString(R.string.profile_subscription_next, subscription.getNextAtText()));
      contactText.setText(context.getString(R.string.profile_subscription_to, contact.displayName()));
      subscriptionText.setText(subscription.getRenewalPeriodText());
      AvatarLoader.loadAvatar(context, contact, contactImage, false);
      productText.setText(subscription.getProductTitle());
    });
  }

  /**
   * Returns the inner dialog so the caller can reach its buttons or window after showing it.
   */
  public AlertDialog show() {
    dialog.show();
    return dialog;
  }

  @Override
  public void cancel() {
    dialog.cancel();
  }

  @Override
  public void dismiss() {
    dialog.dismiss();
  }
}
