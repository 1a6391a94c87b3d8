/*
 * Binds the subhead row holder's single text field to its view by id and clears it on unbind. The
 * lookup fails at bind time if the layout lacks that view, and unbind may run only once.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pushwoosh.R;

public class LviListSubhead$ViewHolder_ViewBinding implements Unbinder {
  private LviListSubhead.ViewHolder target;

  public LviListSubhead$ViewHolder_ViewBinding(LviListSubhead.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    LviListSubhead.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
