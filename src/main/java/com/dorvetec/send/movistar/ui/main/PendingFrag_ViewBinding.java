/*
 * Binds PendingFrag's header, tagline and resend-link TextViews and routes debounced clicks on the
 * resend link to resendlink(); unbind reverses both and may run only once.
 */
package com.dorvetec.send.movistar.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class PendingFrag_ViewBinding implements Unbinder {
  private PendingFrag target;

  private View resendLinkView;

  public PendingFrag_ViewBinding(final PendingFrag target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TextView.class);
    target.mTagline = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'mTagline'", TextView.class);
    // The resend link is looked up once and used both for the mResendLink field and for the click
    // listener, which is why the view is also kept in resendLinkView.
    view = Utils.findRequiredView(source, R.id.resendlink, "field 'mResendLink' and method 'resendlink'");
    target.mResendLink = Utils.castView(view, R.id.resendlink, "field 'mResendLink'", TextView.class);
    resendLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendlink();
      }
    });
  }

  @Override
  public void unbind() {
    PendingFrag target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTagline = null;
    target.mResendLink = null;

    resendLinkView.setOnClickListener(null);
    resendLinkView = null;
  }
}
