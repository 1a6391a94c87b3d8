/*
 * ButterKnife binding for HomeNavigationFragment. The constructor assigns the menu RecyclerView
 * found under the source view, and unbind nulls it, throwing IllegalStateException if called a
 * second time.
 */
package com.dorvetec.send.movistar.ui.home.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class HomeNavigationFragment_ViewBinding implements Unbinder {
  private HomeNavigationFragment target;

  public HomeNavigationFragment_ViewBinding(HomeNavigationFragment target, View source) {
    this.target = target;

    // The fragment sets an adapter on this field in onViewCreated, right after binding.
    target.menuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'menuView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeNavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuView = null;
  }
}
