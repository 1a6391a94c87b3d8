/*
 * Binds the three HelpFrag buttons to its click methods and holds on to the views so the listeners
 * can be detached later. The constructor looks up each required view by id and attaches a listener
 * that forwards to the matching method. unbind clears them all and may run only once.
 */
package com.dorvetec.send.movistar.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class HelpFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private HelpFrag target;

  private View viewFaqView;

  private View emailUsView;

  private View callView;

  public HelpFrag_ViewBinding(final HelpFrag target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout, and the description string names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.view_faq, "method 'viewFaqClick'");
    viewFaqView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a double tap does not open the FAQ twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewFaqClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_us_btn, "method 'emailUsClick'");
    emailUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emailUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_btn, "method 'callClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener before dropping the view reference keeps a view that lives on from
    // calling into a fragment that has been unbound.
    viewFaqView.setOnClickListener(null);
    viewFaqView = null;
    emailUsView.setOnClickListener(null);
    emailUsView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
