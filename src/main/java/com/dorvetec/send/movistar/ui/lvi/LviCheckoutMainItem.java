/*
 * Checkout list row showing two strings. getView inflates or reuses the row layout, keeps the
 * holder in the view's tag and applies both texts on every call; the row reports itself as not
 * enabled.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.telefonica.R;

/**
 * Checkout row with a main text and a sub text; an empty text is hidden.
 */
public class LviCheckoutMainItem implements ListItem {

  /**
   * Either value may be null. TextUtils.isEmpty treats null like an empty string, so a null value
   * hides its view.
   */
  private String mainValue;
  private String subValue;

  public LviCheckoutMainItem(final String mainValue, final String subValue) {
    super();
    this.mainValue = mainValue;
    this.subValue = subValue;
  }

  @Override
  public LviType getType() {
    return LviType.LVI_CHECKOUT_MAIN_ITEM;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    ViewHolder vh;
    final Context ctx = parent.getContext();
    View v = convertView;
    if (v == null) {
      v = LayoutInflater.from(ctx)
          .inflate(R.layout.checkout_mainitem_lvi, parent, false);
      vh = new ViewHolder(v);
      v.setTag(vh);
    } else {
      vh = (ViewHolder) v.getTag();
    }

    // Visibility is set on every call, not only on inflation, because a recycled view may have
    // been hidden for an earlier row. For example, a reused view whose mainText is GONE becomes
    // VISIBLE again when mainValue is "Total".
    vh.mainText.setVisibility(TextUtils.isEmpty(mainValue) ? View.GONE : View.VISIBLE);
    vh.mainText.setText(mainValue);
    vh.subText.setVisibility(TextUtils.isEmpty(subValue) ? View.GONE : View.VISIBLE);
    vh.subText.setText(subValue);
    return v;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  static class ViewHolder {
    @BindView(R.id.main_text) TextView mainText;
    @BindView(R.id.sub_text) TextView subText;

    public ViewHolder(final View view) {
      ButterKnife.bind(this, view);
    }
  }
}
