/*
 * Binds the history event row holder's five fields to views found by id, and clears them on
 * unbind. The stem is bound as a plain View and the others to their widget types. A missing view
 * or a wrong type fails at bind time.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class LviDetailEvent$ViewHolder_ViewBinding implements Unbinder {
  private LviDetailEvent.ViewHolder target;

  public LviDetailEvent$ViewHolder_ViewBinding(LviDetailEvent.ViewHolder target, View source) {
    this.target = target;

    target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
    target.tagline = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'tagline'", TextView.class);
    target.stem = Utils.findRequiredView(source, R.id.stem, "field 'stem'");
    target.bulb = Utils.findRequiredViewAsType(source, R.id.bulb, "field 'bulb'", ImageView.class);
  }

  @Override
  public void unbind() {
    LviDetailEvent.ViewHolder target = this.target;
    // A null target shows unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainText = null;
    target.subText = null;
    target.tagline = null;
    target.stem = null;
    target.bulb = null;
  }
}
