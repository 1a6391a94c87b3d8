/*
 * Binds the five views of a profile subscription row holder. The constructor fills each holder
 * field from the row by id, and unbind clears them again. ButterKnife.bind on that holder creates
 * this class by its name.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class LviProfileSubscription$ViewHolder_ViewBinding implements Unbinder {
  private LviProfileSubscription.ViewHolder target;

  public LviProfileSubscription$ViewHolder_ViewBinding(LviProfileSubscription.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or belongs to a view of
    // another class; the quoted field name appears in that error.
    target.contactImage = Utils.findRequiredViewAsType(source, R.id.contact_photo, "field 'contactImage'", ImageView.class);
    target.productText = Utils.findRequiredViewAsType(source, R.id.product_text, "field 'productText'", TextView.class);
    target.contactText = Utils.findRequiredViewAsType(source, R.id.to, "field 'contactText'", TextView.class);
    target.subscriptionText = Utils.findRequiredViewAsType(source, R.id.subscription_title, "field 'subscriptionText'", TextView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'nextText'", TextView.class);
  }

  @Override
  public void unbind() {
    LviProfileSubscription.ViewHolder target = this.target;
    // A second unbind throws, because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, and the field clearing below then works on the local copy.
    this.target = null;

    target.contactImage = null;
    target.productText = null;
    target.contactText = null;
    target.subscriptionText = null;
    target.nextText = null;
  }
}
