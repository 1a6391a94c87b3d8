/*
 * Binds ResetPassFrag's password field and error view and routes debounced clicks on the next
 * button to buttonClick(); unbind undoes this once.
 */
package com.dorvetec.send.movistar.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class ResetPassFrag_ViewBinding implements Unbinder {
  private ResetPassFrag target;

  private View nextButtonView;

  public ResetPassFrag_ViewBinding(final ResetPassFrag target, View source) {
    this.target = target;

    View view;
    target.mPassField = Utils.findRequiredViewAsType(source, R.id.pass_field, "field 'mPassField'", TextView.class);
    // mPassError is declared as a plain View, so it is found without a type cast and any view type
    // at this id is accepted.
    target.mPassError = Utils.findRequiredView(source, R.id.pass_error, "field 'mPassError'");
    view = Utils.findRequiredView(source, R.id.button_next, "method 'buttonClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPassFrag target = this.target;
    // target is nulled first, so calling unbind twice throws rather than touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassField = null;
    target.mPassError = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
