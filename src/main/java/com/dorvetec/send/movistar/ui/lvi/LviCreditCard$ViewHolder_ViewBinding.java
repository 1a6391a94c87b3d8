/*
 * Binds the credit card row holder's five view fields to the views found by id in an inflated row,
 * and clears them on unbind. The constructor does every lookup at once. A layout missing any of
 * these ids, or holding a view of another type, fails when the row is bound rather than later when
 * the view is drawn.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pushwoosh.R;

public class LviCreditCard$ViewHolder_ViewBinding implements Unbinder {
  private LviCreditCard.ViewHolder target;

  public LviCreditCard$ViewHolder_ViewBinding(LviCreditCard.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.cardIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'cardIcon'", ImageView.class);
    target.tailIcon = Utils.findRequiredViewAsType(source, com.dorvetec.send.telefonica.R.id.tail_icon, "field 'tailIcon'", ImageView.class);
    target.tailText = Utils.findRequiredViewAsType(source, com.dorvetec.send.telefonica.R.id.tail_text, "field 'tailText'", TextView.class);
    target.cardDescriprion = Utils.findRequiredViewAsType(source, com.dorvetec.send.telefonica.R.id.card_description, "field 'cardDescriprion'", TextView.class);
  }

  @Override
  public void unbind() {
    LviCreditCard.ViewHolder target = this.target;
    // A null target means unbind already ran, so unbind may be called only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.cardIcon = null;
    target.tailIcon = null;
    target.tailText = null;
    target.cardDescriprion = null;
  }
}
