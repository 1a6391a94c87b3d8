/*
 * Binds PinFrag's PIN entry widget and four TextViews, and forwards debounced clicks on the resend
 * text and the next button to the fragment's handlers. unbind clears the fields and detaches both
 * listeners, and throws if called again.
 */
package com.dorvetec.send.movistar.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.movistar.ui.widget.PinFieldView;
import com.dorvetec.send.telefonica.R;

public class PinFrag_ViewBinding implements Unbinder {
  private PinFrag target;

  private View resendView;

  private View nextButtonView;

  public PinFrag_ViewBinding(final PinFrag target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, and the typed lookups also throw if
    // the view is not of the requested class, so the layout must contain all five ids.
    target.mPinFieldView = Utils.findRequiredViewAsType(source, R.id.pin_input_layout, "field 'mPinFieldView'", PinFieldView.class);
    target.mPinLayoutText = Utils.findRequiredViewAsType(source, R.id.pin_layout_text, "field 'mPinLayoutText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resend_text, "field 'mResend' and method 'resendButtonClickHandler'");
    target.mResend = Utils.castView(view, R.id.resend_text, "field 'mResend'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendButtonClickHandler();
      }
    });
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread's next pass, so a quick double tap calls nextButtonClickHandler once.
    view = Utils.findRequiredView(source, R.id.pin_next, "field 'mNextButton' and method 'nextButtonClickHandler'");
    target.mNextButton = Utils.castView(view, R.id.pin_next, "field 'mNextButton'", TextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextButtonClickHandler();
      }
    });
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.pin_error_textview, "field 'mErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    PinFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinFieldView = null;
    target.mPinLayoutText = null;
    target.mResend = null;
    target.mNextButton = null;
    target.mErrorText = null;

    resendView.setOnClickListener(null);
    resendView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
