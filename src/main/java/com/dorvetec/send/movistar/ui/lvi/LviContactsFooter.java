/*
 * Contacts list footer row. getView inflates or reuses the footer layout through a tagged
 * ViewHolder, then sets the minimum height and the message. It shows the button only when a click
 * listener is held, and the row reports itself as enabled.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.telefonica.R;

/**
 * Footer row with a minimum height, a message and an optional button.
 */
public class LviContactsFooter implements ListItem {

  /**
   * In pixels, the unit View.setMinimumHeight takes.
   */
  private final int minHeight;
  private final String message;
  /**
   * While this is null, getView hides the button with GONE so it takes no space. When it is set,
   * the same listener is attached to the button on every call.
   */
  private View.OnClickListener clickListener = null;

  public LviContactsFooter(final int minHeight, final String message) {
    super();
    this.minHeight = minHeight;
    this.message = message;
  }

  @Override
  public LviType getType() {
    return LviType.LVI_CONTACT_FOOTER_ID;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    ViewHolder vh;
    final Context ctx = parent.getContext();
    View v = convertView;
    if (v == null) {
      v = LayoutInflater.from(ctx).inflate(R.layout.contact_footer, parent, false);
      vh = new ViewHolder(v);
      v.setTag(vh);
    } else {
      vh = (ViewHolder) v.getTag();
    }
    // Applied on every call, so a recycled view takes this item's minimum height.
    v.setMinimumHeight(minHeight);
    vh.text.setText(message);
    if (null != clickListener) {
      vh.button.setVisibility(View.VISIBLE);
      vh.button.setOnClickListener(clickListener);
    } else {
      // GONE here also undoes a VISIBLE left on a recycled view by an earlier footer.
      vh.button.setVisibility(View.GONE);
    }

    return v;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  static class ViewHolder {
    @BindView(R.id.text) TextView text;
    @BindView(R.id.button) Button button;

    public ViewHolder(final View view) {
      ButterKnife.bind(this, view);
    }
  }
}
