/*
 * Binds a ResetPassReqFrag's email field, email error view and next button from a source view.
 * Taps on the button reach the fragment's buttonClick through a debouncing listener. unbind
 * reverses this by clearing the fields and the listener, and can run only once.
 */
package com.dorvetec.send.movistar.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class ResetPassReqFrag_ViewBinding implements Unbinder {
  private ResetPassReqFrag target;

  private View nextButton;

  public ResetPassReqFrag_ViewBinding(final ResetPassReqFrag target, View source) {
    this.target = target;

    View view;
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'mEmailField'", TextView.class);
    target.mEmailError = Utils.findRequiredView(source, R.id.email_error, "field 'mEmailError'");
    view = Utils.findRequiredView(source, R.id.button_next, "method 'buttonClick'");
    // Kept so unbind can detach the click listener later.
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPassReqFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailField = null;
    target.mEmailError = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
