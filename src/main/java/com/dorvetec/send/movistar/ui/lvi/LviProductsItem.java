/*
 * Draws one product as a list row with a name, headline, subtext, icon and amount button. The
 * product constructor copies the texts it needs and picks a blue or green button background from
 * the product type. The text-only constructor leaves no button. getView hides each text view whose
 * text is empty, and the icon follows the headline.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Product;
import com.dorvetec.send.telefonica.R;

public class LviProductsItem implements ListItem {

    @Override
    public LviType getType() {
        return LviType.LVI_DETAIL_PHONE_ID;
    }

    static class ViewHolder {
        @BindView(R.id.product_text) TextView text;
        @BindView(R.id.product_headline_text) TextView headlineText;
        @BindView(R.id.product_subtext) TextView subText;
        @BindView(R.id.product_icon) ImageView icon;
        @BindView(com.pushwoosh.R.id.button) Button button;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private String headline;
    private String text;
    private String subText;
    private String buttonText;

    /**
     * Button background drawable. It stays 0 for the text-only constructor, which never shows the
     * button because it sets no button text.
     */
    private int buttonBackgroundRes;

    private Product product;

    public LviProductsItem(Product product) {
        this.headline = product.getHeadlineText();
        this.text = product.getName();
        this.subText = product.getSubtext();
        this.buttonText = product.getDisplayAmount();
        this.product = product;
        // The type is matched ignoring case, so "Promotion" also gets blue. Every other type gets
        // green, and a null type throws.
        if (product.getType().equalsIgnoreCase("promotion")) {
            buttonBackgroundRes = R.drawable.bg_button_blue;
        } else {
            buttonBackgroundRes = R.drawable.bg_button_green;
        }
    }

    /**
     * Row without a product: product stays null, and with buttonText null getView always hides the
     * button.
     */
    public LviProductsItem(String headline, String text, String subText) {
        this.headline = headline;
        this.text = text;
        this.subText = subText;
        this.buttonText = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();

        ViewHolder holder;

        if (convertView == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.products_item_lvi, parent, false);

            holder = new ViewHolder(v);
            v.setTag(holder);
            convertView = v;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        setTextOrHide(holder.text, text);
        setTextOrHide(holder.headlineText, headline);
        setTextOrHide(holder.subText, subText);

        // The icon shows only when the headline has text.
        if (TextUtils.isEmpty(headline)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
        // Only a non-empty amount shows the button. Its background is set on every call because a
        // recycled row may carry another product's colour.
        if (TextUtils.isEmpty(buttonText)) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setText(buttonText);
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setBackgroundResource(buttonBackgroundRes);
        }

        return convertView;
    }

    /**
     * Null and empty text both hide the view with GONE. Visibility is set both ways because a
     * recycled row may have hidden the view.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
