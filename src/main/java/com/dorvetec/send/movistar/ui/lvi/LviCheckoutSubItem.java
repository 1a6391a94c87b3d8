/*
 * Checkout list row whose content follows a RowType and whose layout follows a LayoutStyle.
 * getView reuses a recycled view only when the holder in its tag records the same style; otherwise
 * it inflates the layout for the style and tags a new holder with that style. It then shows or
 * hides the label, amount and line for the row type and colours the amount. The row reports itself
 * as not enabled.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.telefonica.R;

/**
 * Checkout row showing a label with an amount, a separator line, or a note, in one of several
 * layout styles.
 */
public class LviCheckoutSubItem implements ListItem {

  /**
   * SUMMARY shows the label and amount, LINE shows only the separator, and NOTE shows only the
   * amount in the gray_text colour.
   */
  public enum RowType {
    SUMMARY,
    LINE,
    NOTE,
  }

  /**
   * BOLDVALUE and CHECKOUT each have their own layout. RECEIPT, SHARE and any other value share
   * the receipt layout.
   */
  public enum LayoutStyle {
    CHECKOUT,
    RECEIPT,
    SHARE,
    BOLDVALUE,
  }

  private final String amount;
  private final String label;
  private final RowType rowType;
  private final LayoutStyle layoutStyle;


  public LviCheckoutSubItem(final RowType rowType, final String label, final String amount, final LayoutStyle layoutStyle) {
    super();
    this.rowType = rowType;
    this.label = label;
    this.amount = amount;
    this.layoutStyle = layoutStyle;
  }

  @Override
  public LviType getType() {
    return LviType.LVI_CHECKOUT_SUB_ITEM;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    ViewHolder vh;
    final Context ctx = parent.getContext();
    View v = convertView;
    // The tag is cast without a check, so any convertView passed in must have come from this
    // method.
    if (v == null || ((ViewHolder) v.getTag()).layoutStyle != layoutStyle) {
      // A recycled view inflated for another style is not reused, since its layout differs.
      switch (layoutStyle) {
        case BOLDVALUE:
          v = LayoutInflater.from(ctx).inflate(R.layout.checkout_subitem_total_lvi, parent, false);
          break;
        case CHECKOUT:
          v = LayoutInflater.from(ctx).inflate(R.layout.checkout_subitem_lvi, parent, false);
          break;
        case RECEIPT:
        case SHARE:
        default:
          v = LayoutInflater.from(ctx).inflate(R.layout.checkout_subitem_lvi_reciept, parent, false);
          break;
      }
      vh = new ViewHolder(v);
      vh.layoutStyle = layoutStyle;
      v.setTag(vh);
    } else {
      vh = (ViewHolder) v.getTag();
    }

    // Each branch sets every visibility it relies on, because the reused view may still hold
    // another row type's state. INVISIBLE, unlike GONE, keeps the view's space in the layout.
    // SUMMARY and NOTE both set the amount colour, since the other type may have changed it.
    switch (rowType) {
      case SUMMARY:
        vh.amount.setTextColor(ContextCompat.getColor(ctx, R.color.gunmetal));
        vh.label.setText(label);
        vh.label.setVisibility(View.VISIBLE);
        vh.amount.setText(amount);
        vh.amount.setVisibility(View.VISIBLE);
        vh.line.setVisibility(View.INVISIBLE);
        break;
      case LINE:
        vh.label.setVisibility(View.INVISIBLE);
        vh.amount.setVisibility(View.INVISIBLE);
        vh.line.setVisibility(View.VISIBLE);
        break;
      case NOTE:
        vh.label.setVisibility(View.INVISIBLE);
        vh.amount.setTextColor(ContextCompat.getColor(ctx, R.color.gray_text));
        vh.amount.setText(amount);
        vh.amount.setVisibility(View.VISIBLE);
        vh.line.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
    }
    return v;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  static class ViewHolder {
    @BindView(R.id.line) View line;
    @BindView(R.id.label) TextView label;
    @BindView(R.id.amount) TextView amount;
    LayoutStyle layoutStyle;

    public ViewHolder(final View view) {
      ButterKnife.bind(this, view);
    }
  }
}
