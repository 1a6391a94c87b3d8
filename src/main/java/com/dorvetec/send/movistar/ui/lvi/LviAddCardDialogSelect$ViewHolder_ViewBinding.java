/*
 * ButterKnife binding for LviAddCardDialogSelect.ViewHolder. The constructor assigns the row's
 * text view from the inflated layout, and unbind clears it.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pushwoosh.R;

public class LviAddCardDialogSelect$ViewHolder_ViewBinding implements Unbinder {
  private LviAddCardDialogSelect.ViewHolder target;

  public LviAddCardDialogSelect$ViewHolder_ViewBinding(LviAddCardDialogSelect.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    LviAddCardDialogSelect.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
