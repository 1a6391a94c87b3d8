/*
 * Connects the wrapper's five annotated view fields to views found in the shown dialog's layout,
 * and clears them again on unbind. ButterKnife.bind finds this class from the target's class name
 * and passes in the view to search as source.
 */
package com.dorvetec.send.movistar.ui.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class CancelSubscriptionDialogWrapper_ViewBinding implements Unbinder {
  private CancelSubscriptionDialogWrapper target;

  public CancelSubscriptionDialogWrapper_ViewBinding(CancelSubscriptionDialogWrapper target,
                                                     View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view has another type; the quoted
    // text names the field in that failure.
    target.contactImage = Utils.findRequiredViewAsType(source, R.id.contact_photo, "field 'contactImage'", ImageView.class);
    target.productText = Utils.findRequiredViewAsType(source, R.id.product_text, "field 'productText'", TextView.class);
    target.contactText = Utils.findRequiredViewAsType(source, R.id.to, "field 'contactText'", TextView.class);
    target.subscriptionText = Utils.findRequiredViewAsType(source, R.id.subscription_title, "field 'subscriptionText'", TextView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'nextText'", TextView.class);
  }

  @Override
  public void unbind() {
    CancelSubscriptionDialogWrapper target = this.target;
    // Unbinding is allowed only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactImage = null;
    target.productText = null;
    target.contactText = null;
    target.subscriptionText = null;
    target.nextText = null;
  }
}
