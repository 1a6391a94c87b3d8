/*
 * List row for the add-card dialog choice; it reports type LVI_ADDCARD_DIALOGCHOICE and is always
 * enabled. getView inflates the row layout only when no view is offered for reuse, and it keeps
 * the ViewHolder in the view's tag so a recycled view returns the holder created with it.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.telefonica.R;

public class LviAddCardDialogSelect implements ListItem {
  @Override
  public LviType getType() {
    return LviType.LVI_ADDCARD_DIALOGCHOICE;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    ViewHolder vh;
    final Context ctx = parent.getContext();
    View v = convertView;
    if (v == null) {
      v = LayoutInflater.from(ctx).inflate(R.layout.addcard_dialogselector_lvi, parent, false);
      vh = new ViewHolder(v);
      v.setTag(vh);
    } else {
      // Assumes the recycled view was created by this method, since its tag is cast to ViewHolder
      // without a check.
      vh = (ViewHolder) v.getTag();
    }

    return v;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  static class ViewHolder {
    @BindView(R.id.text) TextView text;

    public ViewHolder(final View view) {
      ButterKnife.bind(this, view);
    }
  }
}
