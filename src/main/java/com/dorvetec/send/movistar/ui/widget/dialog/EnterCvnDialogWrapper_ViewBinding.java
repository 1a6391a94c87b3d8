/*
 * Fills the code-entry dialog's six view fields from the shown dialog's views and sets them back
 * to null on unbind. Five lookups also check the view type; the error view is taken as a plain
 * View, so any view type works for it.
 */
package com.dorvetec.send.movistar.ui.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class EnterCvnDialogWrapper_ViewBinding implements Unbinder {
  private EnterCvnDialogWrapper target;

  public EnterCvnDialogWrapper_ViewBinding(EnterCvnDialogWrapper target, View source) {
    this.target = target;

    // A missing id makes the lookup fail, and the quoted text names the field in that failure.
    target.cvnField = Utils.findRequiredViewAsType(source, R.id.cvn_field, "field 'cvnField'", EditText.class);
    target.cvnError = Utils.findRequiredView(source, R.id.cvn_error, "field 'cvnError'");
    target.cvnCardImage = Utils.findRequiredViewAsType(source, R.id.cvn_icon, "field 'cvnCardImage'", ImageView.class);
    target.cvnNote = Utils.findRequiredViewAsType(source, R.id.cvn_note, "field 'cvnNote'", TextView.class);
    target.cvnCarText = Utils.findRequiredViewAsType(source, R.id.cvn_card_text, "field 'cvnCarText'", TextView.class);
    target.cvnCardTypeIcon = Utils.findRequiredViewAsType(source, R.id.cvn_card_icon, "field 'cvnCardTypeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    EnterCvnDialogWrapper target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvnField = null;
    target.cvnError = null;
    target.cvnCardImage = null;
    target.cvnNote = null;
    target.cvnCarText = null;
    target.cvnCardTypeIcon = null;
  }
}
