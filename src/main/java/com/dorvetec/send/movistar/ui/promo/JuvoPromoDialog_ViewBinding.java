/*
 * Binds JuvoPromoDialog's six view fields by id from a source view, and findRequiredViewAsType
 * throws if a view is missing or of the wrong type. unbind nulls those fields and drops the target
 * reference. Because the reference is gone, a second unbind hits the null check and throws
 * IllegalStateException.
 */
package com.dorvetec.send.movistar.ui.promo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class JuvoPromoDialog_ViewBinding implements Unbinder {
  private JuvoPromoDialog target;

  public JuvoPromoDialog_ViewBinding(JuvoPromoDialog target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.promo_btn, "field 'mButton'", Button.class);
    target.mHeadLineText = Utils.findRequiredViewAsType(source, R.id.promo_headline_text, "field 'mHeadLineText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.promo_title, "field 'mTitle'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.promo_text, "field 'mText'", TextView.class);
    target.promoBannerLayout = Utils.findRequiredViewAsType(source, R.id.promo_banner_layout, "field 'promoBannerLayout'", RelativeLayout.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.promo_close, "field 'mClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    JuvoPromoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call fails the check above.
    this.target = null;

    target.mButton = null;
    target.mHeadLineText = null;
    target.mTitle = null;
    target.mText = null;
    target.promoBannerLayout = null;
    target.mClose = null;
  }
}
