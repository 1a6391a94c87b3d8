/*
 * Wires EmailPassFrag to its layout in the ButterKnife binding pattern. The constructor finds each
 * required view in the inflated source, stores it in the fragment's fields, and attaches
 * debouncing click listeners that call forgotClick, toggleLogin, hideShowClick and buttonClick.
 * unbind reverses this, clearing the fields and removing the listeners, and it can succeed only
 * once per binding.
 */
package com.dorvetec.send.movistar.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class EmailPassFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private EmailPassFrag target;

  /**
   * Each clicked view is kept so that unbind can remove its listener.
   */
  private View forgotLinkView;

  private View loginLinkView;

  private View passVisibilityView;

  private View nextButtonView;

  public EmailPassFrag_ViewBinding(final EmailPassFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted field name when the id is missing from the layout,
    // so a renamed id fails when the binding is created.
    target.mTagline = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'mTagline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.link_forgot, "field 'mForgotLink' and method 'forgotClick'");
    target.mForgotLink = Utils.castView(view, R.id.link_forgot, "field 'mForgotLink'", TextView.class);
    forgotLinkView = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_login, "field 'mLoginLink' and method 'toggleLogin'");
    target.mLoginLink = Utils.castView(view, R.id.link_login, "field 'mLoginLink'", TextView.class);
    loginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLogin();
      }
    });
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'mEmailField'", TextView.class);
    target.mPassField = Utils.findRequiredViewAsType(source, R.id.pass_field, "field 'mPassField'", EditText.class);
    target.mErrorLine = Utils.findRequiredViewAsType(source, R.id.error, "field 'mErrorLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hide_show_password_text, "field 'mPassVisibilityText' and method 'hideShowClick'");
    target.mPassVisibilityText = Utils.castView(view, R.id.hide_show_password_text, "field 'mPassVisibilityText'", TextView.class);
    passVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideShowClick();
      }
    });
    // The next button has no field; only its click listener is bound.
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
    EmailPassFrag target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagline = null;
    target.mForgotLink = null;
    target.mLoginLink = null;
    target.mEmailField = null;
    target.mPassField = null;
    target.mErrorLine = null;
    target.mPassVisibilityText = null;

    forgotLinkView.setOnClickListener(null);
    forgotLinkView = null;
    loginLinkView.setOnClickListener(null);
    loginLinkView = null;
    passVisibilityView.setOnClickListener(null);
    passVisibilityView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
