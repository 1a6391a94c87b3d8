/*
 * ButterKnife view binding for HomeNavigationFragment.HeaderBinder. Its constructor is reached
 * through ButterKnife.bind on the binder, looks up the header's email TextView and photo
 * ImageView, and stores them in the binder's fields. unbind drops them again.
 */
package com.dorvetec.send.movistar.ui.home.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class HomeNavigationFragment$HeaderBinder_ViewBinding implements Unbinder {
  private HomeNavigationFragment.HeaderBinder target;

  public HomeNavigationFragment$HeaderBinder_ViewBinding(HomeNavigationFragment.HeaderBinder target,
      View source) {
    this.target = target;

    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'userPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeNavigationFragment.HeaderBinder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEmail = null;
    target.userPhoto = null;
  }
}
