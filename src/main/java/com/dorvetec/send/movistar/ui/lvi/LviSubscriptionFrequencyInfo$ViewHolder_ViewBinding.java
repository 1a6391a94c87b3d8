/*
 * Binds the three views of a subscription frequency row holder by id, and unbind clears them. The
 * holder's constructor creates it by calling ButterKnife.bind.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class LviSubscriptionFrequencyInfo$ViewHolder_ViewBinding implements Unbinder {
  private LviSubscriptionFrequencyInfo.ViewHolder target;

  public LviSubscriptionFrequencyInfo$ViewHolder_ViewBinding(
      LviSubscriptionFrequencyInfo.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or belongs to a view of another class, and names the field in the
    // message.
    target.subscriptionText = Utils.findRequiredViewAsType(source, R.id.subscription_text, "field 'subscriptionText'", TextView.class);
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.cancel_text, "field 'cancelText'", TextView.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.change, "field 'change'", TextView.class);
  }

  @Override
  public void unbind() {
    LviSubscriptionFrequencyInfo.ViewHolder target = this.target;
    // Unbinding twice throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriptionText = null;
    target.cancelText = null;
    target.change = null;
  }
}
