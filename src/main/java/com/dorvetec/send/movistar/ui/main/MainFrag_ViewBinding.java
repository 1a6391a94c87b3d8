/*
 * Wires MainFrag's views to its fields and click handlers when constructed, and undoes that in
 * unbind. The constructor looks up each view id in the source hierarchy and stores four TextViews
 * on the fragment. It attaches debouncing listeners that forward clicks to five fragment methods,
 * and keeps the clicked views here so unbind can detach them. unbind may run only once, since it
 * clears target first and throws on any later call.
 */
package com.dorvetec.send.movistar.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class MainFrag_ViewBinding implements Unbinder {
  private MainFrag target;

  private View loginLinkView;

  private View altLinkView;

  private View learnView;

  private View facebookButtonView;

  private View googleButtonView;

  public MainFrag_ViewBinding(final MainFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text only names the field and
    // method in that error. This one view serves as both the mLoginLink field and a click target.
    view = Utils.findRequiredView(source, R.id.link_login, "field 'mLoginLink' and method 'buttonClick'");
    target.mLoginLink = Utils.castView(view, R.id.link_login, "field 'mLoginLink'", TextView.class);
    loginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick();
      }
    });
    // The tagline and terms views are bound as fields only; no listener is attached to them.
    target.mTagline = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'mTagline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alt, "field 'mAltLink' and method 'altClick'");
    target.mAltLink = Utils.castView(view, R.id.alt, "field 'mAltLink'", TextView.class);
    altLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.altClick();
      }
    });
    target.mTerms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'mTerms'", TextView.class);
    // The views for learnClick, fbButtonClick and googleButtonClick are bound for clicks only, so
    // the fragment has no field for them and only this class holds them.
    view = Utils.findRequiredView(source, R.id.learn, "method 'learnClick'");
    learnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_fb, "method 'fbButtonClick'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_gg, "method 'googleButtonClick'");
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainFrag target = this.target;
    // Clearing target before anything else makes a repeat unbind fail here rather than detach
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginLink = null;
    target.mTagline = null;
    target.mAltLink = null;
    target.mTerms = null;

    loginLinkView.setOnClickListener(null);
    loginLinkView = null;
    altLinkView.setOnClickListener(null);
    altLinkView = null;
    learnView.setOnClickListener(null);
    learnView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
  }
}
