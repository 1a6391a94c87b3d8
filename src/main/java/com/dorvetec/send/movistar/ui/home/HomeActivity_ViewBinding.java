/*
 * Fills HomeActivity's package-visible view fields from the inflated layout and clears them again
 * on unbind. Each lookup requires the view to exist with the expected type, or it throws and names
 * the field in the error. unbind nulls all five fields and throws if the bindings were already
 * cleared.
 */
package com.dorvetec.send.movistar.ui.home;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view by id and casts it to the given class, so a
    // layout with a different view type fails here rather than later.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.actionBarImageView = Utils.findRequiredViewAsType(source, R.id.abar_image, "field 'actionBarImageView'", ImageView.class);
    target.abarTextView = Utils.findRequiredViewAsType(source, R.id.abar_text, "field 'abarTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.pushwoosh.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actionBarSearch = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'actionBarSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    // A local copy is kept so the fields can still be cleared after this.target is set to null.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means any use of them after unbind fails with a null pointer exception
    // rather than touching stale views.
    target.drawerLayout = null;
    target.actionBarImageView = null;
    target.abarTextView = null;
    target.toolbar = null;
    target.actionBarSearch = null;
  }
}
