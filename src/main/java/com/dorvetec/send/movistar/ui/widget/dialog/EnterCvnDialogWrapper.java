/*
 * Builds a dialog that asks for a saved card's security code and hands the typed code to the
 * caller's onCvn. The constructor prepares every text and image from the card up front and stores
 * them in final fields, because the layout views exist only after the dialog is shown. The show
 * listener then binds the views and copies those values in. The confirm handler is kept in a field
 * so it can be attached again to the shown button, which keeps the dialog open when the input is
 * empty.
 */
package com.dorvetec.send.movistar.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.CardTypeDetector;
import com.dorvetec.util.StringUtils;
import com.dorvetec.send.telefonica.R;

import rx.functions.Action1;

public class EnterCvnDialogWrapper implements DialogInterface {


  /**
   * Hint text for the code field; the card brand decides which code name is inserted into it.
   */
  private final String cidHint;
  private final int exampleImageRes;

  private final AlertDialog dialog;
  private final String securityNote;
  private final String maskedCardNumber;
  private final int cardTypeIconRes;
  private final DialogInterface.OnClickListener onConfirm;

  @BindView(R.id.cvn_field) EditText cvnField;
  @BindView(R.id.cvn_error) View cvnError;
  @BindView(R.id.cvn_icon) ImageView cvnCardImage;
  @BindView(R.id.cvn_note) TextView cvnNote;
  @BindView(R.id.cvn_card_text) TextView cvnCarText;
  @BindView(R.id.cvn_card_icon) ImageView cvnCardTypeIcon;


  /**
   * cardSelection must carry old card info, since its brand and last four digits are read at once.
   */
  public EnterCvnDialogWrapper(Context context, LoginInfoHolder.CardSelection cardSelection, Action1<String> onCvn) {


    LoginInfoHolder.Card card = cardSelection.getOldCardInfo();

    String brand = card.getCardType();

    String locTitle;

    Resources resources = context.getResources();
    // The brand is compared ignoring case, so "American_Express" also matches; any other brand,
    // including null, falls to the else branch.
    if ("american_express".equalsIgnoreCase(brand)) {
      exampleImageRes = R.drawable.ic_cvv_example_amex;
      cidHint = resources.getString(R.string.enter_cid_code_txt, resources.getString(R.string.cid_txt));
      locTitle = resources.getString(R.string.cvn_dialog_title, resources.getString(R.string.cid_txt));
    } else {
      exampleImageRes = R.drawable.ic_cvv_example_visa;
      cidHint = resources.getString(R.string.enter_cid_code_txt, resources.getString(R.string.cvv_txt));
      locTitle = resources.getString(R.string.cvn_dialog_title, resources.getString(R.string.cvv_txt));
    }
    securityNote = resources.getString(R.string.note_sec_cid_confirm_txt);

    // For last four "1234" this gives "**** **** **** 1234".
    maskedCardNumber = StringUtils.format("**** **** **** %s", card.getLastFour());
    cardTypeIconRes = CardTypeDetector.getCardIconResource(brand);

    // The onConfirm field is assigned inside the builder chain; its lambda reads cvnField, which
    // is bound only once the dialog has been shown.
    dialog = new AlertDialog.Builder(context, R.style.Dialog_EnterCvn)
        .setView(R.layout.cvn_dialog)
        .setTitle(locTitle)
        .setPositiveButton(R.string.confirm_txt_caps, onConfirm = (dialog, which) -> {
          // Only null or zero-length text counts as empty, so a field holding only spaces is
          // passed on as typed.
          if (TextUtils.isEmpty(cvnField.getText())) {
            cvnError.setVisibility(View.VISIBLE);
          } else {
            // The callback runs before the analytics event is logged and before the dialog is
            // dismissed.
            onCvn.call(cvnField.getText().toString());
            AnalyticsEvents.logEnterCvv();
            dialog.dismiss();
          }
        })
        .setNegativeButton(R.string.cvn_dialog_cancel, (dialog, which) -> dialog.dismiss())
        .create();
    Window window = dialog.getWindow();
    assert window != null;
    // Keeps the keyboard visible whenever the dialog window has focus, so the user can type the
    // code at once.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    // bindViews must run after show, because ButterKnife searches the dialog's content, which is
    // created when the dialog is shown.
    dialog.setOnShowListener(dialogInterface -> bindViews(dialog));
  }

  private void bindViews(Dialog dialog) {
    ButterKnife.bind(this, dialog);
    cvnField.setHint(cidHint);
    cvnCardImage.setImageResource(exampleImageRes);
    cvnNote.setText(securityNote);
    cvnCardTypeIcon.setImageResource(cardTypeIconRes);
    cvnCarText.setText(maskedCardNumber);
    // Set on the shown button so that CONFIRM with no CVN leaves the dialog open with its error.
    this.dialog.getButton(BUTTON_POSITIVE).setOnClickListener(v -> onConfirm.onClick(this.dialog, BUTTON_POSITIVE));

  }

  @Override
  public void cancel() {
    dialog.cancel();
  }

  @Override
  public void dismiss() {
    dialog.dismiss();
  }

  /**
   * Unlike the cancel-subscription wrapper, show returns nothing.
   */
  public void show() {
    dialog.show();
  }
}
