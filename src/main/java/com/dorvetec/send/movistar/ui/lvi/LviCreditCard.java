/*
 * Builds one list row for a payment card, or for an "add card" entry, and draws it in one of five
 * display modes. The constructors work out the icon and the masked description once, and getView
 * only copies them into the views. The mode decides which tail icon and tail text show. Rows are
 * recycled through a ViewHolder kept in the view's tag, so getView must set every view state it
 * changes on each call.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.movistar.model.LoginInfoHolder.CardSelection;
import com.dorvetec.send.movistar.util.CardTypeDetector;
import com.dorvetec.send.movistar.util.ViewUtils;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

public class LviCreditCard implements ListItem {

    @Override
    public LviType getType() {
        return LviType.LVI_CHECKOUT_CARD;
    }

    public enum DisplayMode {
        CHECKOUT,
        PROFILE,
        DIALOG_DEFAULT,
        DIALOG,
        ADD_CARD

    }

    /**
     * Drawable shown in the card icon slot, fixed at construction.
     */
    private final int iconResId;
    private final CardSelection card;
    private final String description;
    private final DisplayMode mode;


    // My card
    public LviCreditCard(CardSelection card, DisplayMode mode) {
        this.card = card;
        this.mode = mode;
        int cardIcon = R.drawable.ic_creditcard;
        String desc = "Not done yet";

        // For a new card numbered 1234567812345678, len is 16, so substring(12, 16) gives 5678 and
        // the text becomes "**** **** **** 5678". A number shorter than four characters makes
        // substring throw. Any payment type besides these two keeps the generic card icon and the
        // placeholder description.
        switch (card.getPaymentType()) {
            case NEW_CARD:
                String number = card.getNewCardInfo().getCardNumber();
                int len = number.length();
                desc = StringUtils.format("**** **** **** %s", number.substring(len - 4, len));
                cardIcon = CardTypeDetector.getCardIconResource(CardTypeDetector.detectCardType(number));

                break;
            case EXISTING_CARD:
                desc = card.getOldCardInfo().getLastFour();
                // An existing card uses its stored card type for the icon, whereas a new card
                // detects the type from the full number.
                cardIcon = CardTypeDetector.getCardIconResource(card.getOldCardInfo().getCardType());
                desc = StringUtils.format("**** **** **** %s", desc);
        }

        this.iconResId = cardIcon;
        this.description = desc;
    }

    /**
     * Row for adding a card: there is no card selection, so getCard returns null. The text comes
     * from a string resource, which is why a Context is needed.
     */
    public LviCreditCard(Context context, DisplayMode mode) {
        this.iconResId = R.drawable.ic_creditcard;
        this.mode = mode;
        this.card = null;
        this.description = context.getResources().getString(R.string.add_card_txt);
    }

    /**
     * Caches the row's views so a recycled row skips the lookups; it is stored as the row view's
     * tag.
     */
    static class ViewHolder {
        @BindView(com.pushwoosh.R.id.icon) ImageView cardIcon;
        @BindView(com.pushwoosh.R.id.text) TextView text;
        @BindView(R.id.tail_icon) ImageView tailIcon;
        @BindView(R.id.tail_text) TextView tailText;
        @BindView(R.id.card_description) TextView cardDescriprion;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        // Inflates only when the list offers no row to recycle. The holder goes into the tag so
        // the else branch can cast it back.
        if (convertView == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.checkout_card_lvi, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
            convertView = v;

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show the description, tail text and tail icon size from an
        // ADD_CARD row, so they are reset first and set again only in that mode.
        holder.cardDescriprion.setVisibility(View.GONE);
        holder.tailText.setText(R.string.CHANGE);
        holder.tailIcon.getLayoutParams().width = holder.tailIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        switch (mode) {
            case CHECKOUT:
                holder.tailIcon.setVisibility(View.INVISIBLE);
                holder.tailText.setVisibility(View.VISIBLE);
                break;

            case PROFILE:
                holder.tailIcon.setVisibility(View.VISIBLE);
                holder.tailIcon.setImageResource(R.drawable.ic_trashbin_delete);
                holder.tailText.setVisibility(View.INVISIBLE);
                break;

            case DIALOG_DEFAULT:
                holder.tailIcon.setVisibility(View.VISIBLE);
                holder.tailIcon.setImageResource(R.drawable.ic_checkmark_black_24dp);
                holder.tailText.setVisibility(View.INVISIBLE);
                break;

            case DIALOG:
                holder.tailIcon.setVisibility(View.INVISIBLE);
                holder.tailText.setVisibility(View.INVISIBLE);
                break;

            // Shows the description line and changes the tail text from CHANGE to ADD. The tail
            // icon gets a fixed 26 by 20 dp size, converted to pixels and cut to int. The reset
            // before the switch undoes this for the next mode drawn into this row.
            case ADD_CARD:
                holder.tailIcon.setVisibility(View.GONE);
                holder.tailText.setVisibility(View.VISIBLE);
                holder.cardIcon.setVisibility(View.GONE);
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.cardDescriprion.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params =  holder.tailIcon.getLayoutParams();
                params.height = (int) ViewUtils.dpToPx(20F, parent.getContext());
                params.width = (int) ViewUtils.dpToPx(26F, parent.getContext());
                holder.tailIcon.requestLayout();
                holder.tailIcon.setLayoutParams(params);

                holder.tailIcon.setImageResource(R.drawable.ic_addcards);
                holder.tailText.setText(R.string.ADD);
                break;

            default:

        }


        // Text and icon are set in every mode, so a recycled row never keeps another card's number
        // or icon.
        holder.text.setText(this.description);
        holder.cardIcon.setImageResource(iconResId);

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Null for an add-card row built with the Context constructor.
     */
    public CardSelection getCard() {
        return card;
    }

    public DisplayMode getMode() {
        return mode;
    }
}
