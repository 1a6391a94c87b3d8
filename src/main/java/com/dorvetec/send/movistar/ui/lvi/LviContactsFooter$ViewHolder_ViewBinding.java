/*
 * ButterKnife binding for LviContactsFooter.ViewHolder. The constructor assigns the footer's
 * message text view and its button, and unbind nulls both, throwing IllegalStateException on a
 * second call.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pushwoosh.R;

public class LviContactsFooter$ViewHolder_ViewBinding implements Unbinder {
  private LviContactsFooter.ViewHolder target;

  public LviContactsFooter$ViewHolder_ViewBinding(LviContactsFooter.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The button is required even though the footer may hide it, so the layout must always contain
    // it.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    LviContactsFooter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.button = null;
  }
}
