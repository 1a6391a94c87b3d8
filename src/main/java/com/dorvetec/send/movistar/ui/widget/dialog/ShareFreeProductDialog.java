/*
 * Shows a dialog on a transparent background that invites the user to share a link after getting a
 * free product, with a share button that opens the share dialog and a decline button. Instances
 * come only from the static create, which sets the layout, wires both buttons and blocks
 * cancelling by back key or outside touch, so the two buttons are how the dialog closes.
 */
package com.dorvetec.send.movistar.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

public class ShareFreeProductDialog extends Dialog {
  /**
   * Private, so the layout and listeners set in create are always present.
   */
  private ShareFreeProductDialog(Context context) {
    super(context);
  }

  @Override public void show() {
    super.show();
    AnalyticsEvents.logShareFreeProductView();
    // Every show logs the view and marks the share prompt as asked, so it is not offered again.
    AppPreferences.getInstance().setShareFreeProductAsked(true);
  }

  /**
   * fr must be attached, since its context and string resources are used here.
   */
  public static ShareFreeProductDialog create(Fragment fr, String name) {
    final ShareFreeProductDialog dialog = new ShareFreeProductDialog(fr.getContext());
    Window window = dialog.getWindow();
    assert window != null;
    // A transparent window background lets the layout's own shape show instead of the default
    // dialog frame.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    dialog.setContentView(R.layout.dialog_share_free_product_with_facebook);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);

    TextView title = (TextView) dialog.findViewById(com.pushwoosh.R.id.title);
    TextView body = (TextView) dialog.findViewById(R.id.body);
    TextView shareButton = (TextView) dialog.findViewById(R.id.share_btn);
    TextView noThanksButton = (TextView) dialog.findViewById(R.id.no_thanks_btn);

    title.setText(R.string.facebook_share_dialog_title);

    // name fills the placeholder in the body string.
    body.setText(fr.getString(R.string.facebook_share_dialog_body, name));

    // The dialog closes first, then the share dialog opens, hosted by fr.
    shareButton.setOnClickListener(v -> {
      AnalyticsEvents.logShareFreeProductShare();
      dialog.dismiss();
      ShareLinkContent.Builder content = new ShareLinkContent.Builder()
            .setContentUrl(Uri.parse("https://topup.example/home"));
      ShareDialog.show(fr, content.build());
    });

    noThanksButton.setOnClickListener(v -> {
      AnalyticsEvents.logShareFreeProductNoThanks();
      dialog.dismiss();
    });

    return dialog;

  }

}
