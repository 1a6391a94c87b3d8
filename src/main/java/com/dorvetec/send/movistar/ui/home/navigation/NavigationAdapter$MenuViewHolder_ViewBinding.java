/*
 * ButterKnife binding for NavigationAdapter.MenuViewHolder, run from the holder's constructor. It
 * stores the item's text, icon and badge views in the holder and routes a click on the item view
 * to onItemClick, which passes the bound MenuItem on to the listener. unbind releases the views
 * and the click listener.
 */
package com.dorvetec.send.movistar.ui.home.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class NavigationAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.MenuViewHolder target;

  private View itemView;

  public NavigationAdapter$MenuViewHolder_ViewBinding(final NavigationAdapter.MenuViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item, "method 'onItemClick'");
    // Kept so that unbind can remove the click listener from this same view.
    itemView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationAdapter.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemText = null;
    target.itemIcon = null;
    target.badge = null;

    itemView.setOnClickListener(null);
    itemView = null;
  }
}
