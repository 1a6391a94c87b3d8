/*
 * Binds the product row holder's five fields (name text, headline, subtext, icon and button) to
 * views found by id, and clears them on unbind. The binding constructor checks each view's type at
 * lookup, so a layout mismatch fails at bind time. unbind drops the target first, so it can be
 * called only once.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class LviProductsItem$ViewHolder_ViewBinding implements Unbinder {
  private LviProductsItem.ViewHolder target;

  public LviProductsItem$ViewHolder_ViewBinding(LviProductsItem.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.product_text, "field 'text'", TextView.class);
    target.headlineText = Utils.findRequiredViewAsType(source, R.id.product_headline_text, "field 'headlineText'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.product_subtext, "field 'subText'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.product_icon, "field 'icon'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, com.pushwoosh.R.id.button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    LviProductsItem.ViewHolder target = this.target;
    // Null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.headlineText = null;
    target.subText = null;
    target.icon = null;
    target.button = null;
  }
}
