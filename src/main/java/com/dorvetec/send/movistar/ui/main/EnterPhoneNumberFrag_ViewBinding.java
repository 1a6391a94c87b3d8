/*
 * Wires up EnterPhoneNumberFrag's views. The constructor looks up the phone field and the next
 * button in the given root, casts them, stores them on the target and routes next clicks to
 * onNextClickHandler. unbind undoes each step. The binding holds the target and the button view
 * until unbind, which may run only once.
 */
package com.dorvetec.send.movistar.ui.main;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

/**
 * Binds the phone number field and the next button of EnterPhoneNumberFrag. Both ids must exist
 * in the layout, or the constructor throws naming the field.
 */
public class EnterPhoneNumberFrag_ViewBinding implements Unbinder {
  private EnterPhoneNumberFrag target;

  private View nextButtonView;

  public EnterPhoneNumberFrag_ViewBinding(final EnterPhoneNumberFrag target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumberInputEditText = Utils.findRequiredViewAsType(source, R.id.phone_number_text, "field 'mPhoneNumberInputEditText'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.phone_number_next, "field 'mNextButton' and method 'onNextClickHandler'");
    target.mNextButton = Utils.castView(view, R.id.phone_number_next, "field 'mNextButton'", Button.class);
    // Kept so unbind can detach the listener even after the target's own field has been cleared.
    nextButtonView = view;
    // Debounced, so a double tap on next requests one PIN.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClickHandler();
      }
    });
  }

  @Override
  public void unbind() {
    EnterPhoneNumberFrag target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call clears
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumberInputEditText = null;
    target.mNextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
