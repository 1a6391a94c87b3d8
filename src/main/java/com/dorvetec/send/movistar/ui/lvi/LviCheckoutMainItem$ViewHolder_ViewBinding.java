/*
 * ButterKnife binding for LviCheckoutMainItem.ViewHolder. The constructor assigns the main and sub
 * text views of the checkout row, and unbind nulls both, throwing IllegalStateException on a
 * repeat call.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class LviCheckoutMainItem$ViewHolder_ViewBinding implements Unbinder {
  private LviCheckoutMainItem.ViewHolder target;

  public LviCheckoutMainItem$ViewHolder_ViewBinding(LviCheckoutMainItem.ViewHolder target,
      View source) {
    this.target = target;

    // These required lookups fail when the inflated layout lacks either id, so both views must
    // exist in the row layout.
    target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
  }

  @Override
  public void unbind() {
    LviCheckoutMainItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainText = null;
    target.subText = null;
  }
}
