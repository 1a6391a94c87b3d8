/*
 * ButterKnife binding for LviCheckoutSubItem.ViewHolder. It assigns the separator line as a plain
 * View plus the label and amount text views, and unbind nulls all three, throwing
 * IllegalStateException if already cleared.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class LviCheckoutSubItem$ViewHolder_ViewBinding implements Unbinder {
  private LviCheckoutSubItem.ViewHolder target;

  public LviCheckoutSubItem$ViewHolder_ViewBinding(LviCheckoutSubItem.ViewHolder target,
      View source) {
    this.target = target;

    // The line is looked up without a type because only its visibility is ever changed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
  }

  @Override
  public void unbind() {
    LviCheckoutSubItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.label = null;
    target.amount = null;
  }
}
