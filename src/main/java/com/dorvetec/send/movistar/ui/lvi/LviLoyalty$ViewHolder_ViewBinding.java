/*
 * Binds the loyalty row holder's description, notes, steps grid and earned marker to views found
 * by id, and clears them on unbind. The earned marker is kept as a plain View, and the steps as a
 * GridConstraintLayout. Any missing view fails at bind time, and a second unbind throws.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.movistar.ui.widget.GridConstraintLayout;
import com.dorvetec.send.telefonica.R;

public class LviLoyalty$ViewHolder_ViewBinding implements Unbinder {
  private LviLoyalty.ViewHolder target;

  public LviLoyalty$ViewHolder_ViewBinding(LviLoyalty.ViewHolder target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.loyalty_reward_description, "field 'description'", TextView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.loyalty_reward_notes, "field 'notes'", TextView.class);
    target.steps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'steps'", GridConstraintLayout.class);
    target.rewardEarned = Utils.findRequiredView(source, R.id.reward_earned, "field 'rewardEarned'");
  }

  @Override
  public void unbind() {
    LviLoyalty.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.notes = null;
    target.steps = null;
    target.rewardEarned = null;
  }
}
