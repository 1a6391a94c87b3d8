/*
 * Binds the loyalty dialog's four views and reads its two dimension resources as whole pixels from
 * the source view's resources. Unbinding nulls only the view fields; the two int sizes keep their
 * values.
 */
package com.dorvetec.send.movistar.ui.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.movistar.ui.widget.GridConstraintLayout;
import com.dorvetec.send.telefonica.R;

public class LoyaltyRewardDialog_ViewBinding implements Unbinder {
  private LoyaltyRewardDialog target;

  public LoyaltyRewardDialog_ViewBinding(LoyaltyRewardDialog target, View source) {
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.loyalty_reward_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.loyalty_reward_description, "field 'description'", TextView.class);
    target.steps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'steps'", GridConstraintLayout.class);
    // The congratulation view is taken as a plain View, so its type is not checked.
    target.congrats = Utils.findRequiredView(source, R.id.reward, "field 'congrats'");
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds to a whole pixel count, and gives at least 1 for a non-zero
    // size.
    target.loyaltyItemSize = res.getDimensionPixelSize(R.dimen.loyalty_dialog_item_size);
    target.loyaltyItemSpacing = res.getDimensionPixelSize(R.dimen.loyalty_dialog_item_spacing);
  }

  @Override
  public void unbind() {
    LoyaltyRewardDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.steps = null;
    target.congrats = null;
  }
}
