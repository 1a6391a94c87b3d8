/*
 * Wraps the card-number field with a brand icon and an error label, and relays the field's events
 * to whoever registers through setCreditCardNumberValidCallback. Events arrive through
 * CardEditTextCallback. A type change flips the icon to the matching brand and is forwarded. A
 * valid number flips the icon again and is also forwarded. Bad input shows the label, shakes it
 * and flashes the text red. The error flag set then is cleared on the next edit and is read by the
 * enclosing form through hasError. Expiry and security-code events are only logged here.
 */
package com.dorvetec.send.movistar.ui.widget.cardWidget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devmarvel.creditcardentry.fields.CreditEntryFieldBase;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

public class CardNumberLayout extends RelativeLayout implements JuvoCardEditText.CardEditTextCallback {

    private ImageView cardIcon;
    private JuvoCardEditText cardNumberEditText;
    private TextView errorText;
    private boolean hasError = false;
    /**
     * Starts as INVALID so an icon can be chosen before any type arrives. Only onCardTypeChange
     * updates it.
     */
    private com.devmarvel.creditcardentry.library.CardType cardType = com.devmarvel.creditcardentry.library.CardType.INVALID;
    /**
     * Despite the name, this holds the field's text colors captured after setup. The red error
     * flash returns to these colors.
     */
    private ColorStateList hintColors;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Optional receiver of forwarded type and validity events; each forward checks it for null.
     */
    private com.devmarvel.creditcardentry.internal.CreditCardFieldDelegate validityCallback;

    public CardNumberLayout(Context context) {
        this(context, null);
    }

    public CardNumberLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardNumberLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setCreditCardNumberValidCallback(com.devmarvel.creditcardentry.internal.CreditCardFieldDelegate callback) {
        this.validityCallback = callback;
    }

    private void initViews() {
        inflate(getContext(), R.layout.card_number_layout, this);
        cardIcon = (ImageView) findViewById(R.id.card_icon);
        cardNumberEditText = (JuvoCardEditText) findViewById(R.id.card_number_edittext);
        errorText = (TextView) findViewById(R.id.error_textview);

        // Registering here also makes this layout the field's library delegate, so the card-number
        // events come back to the methods below.
        cardNumberEditText.setJuvoCardEditTextCallback(this);
        cardNumberEditText.setBackgroundResource(R.drawable.edit_text_selector);
        cardNumberEditText.setHintTextColor(getResources().getColor(R.color.grey_sub_section));
        hintColors = cardNumberEditText.getTextColors();
    }

    private void updateUi(com.devmarvel.creditcardentry.library.CardType cardType) {
        timber.log.Timber.d(tag + " updateUi called");
        animateCardIcon(cardIcon, iconForCardType(cardType));
    }

    public void animateCardIcon(final ImageView cardIcon, final int iconResId) {
        final Drawable drawable = getResources().getDrawable(iconResId);
        // The flip runs in two halves. First the icon turns to 90 degrees, edge-on, over 100 ms.
        // Then the new drawable is swapped in while the icon is edge-on, and it turns from 270 to
        // 360, which reads as one full turn. Resetting to 0 first starts each flip from the same
        // angle.
        cardIcon.setRotationY(0);
        cardIcon.animate().setDuration(100)
                .rotationY(90)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // no op
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // no op
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cardIcon.setImageDrawable(drawable);
                        cardIcon.setRotationY(270);
                        // The listener is cleared for the second half; otherwise its end would
                        // swap the drawable again and start another flip.
                        cardIcon.animate().rotationY(360).setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // no op
                    }
                });
    }


    // Card type changed
    @Override
    public void onCardTypeChange(com.devmarvel.creditcardentry.library.CardType type) {
        timber.log.Timber.d(tag + " onCardTypeChange() called");
        cardType = type;
        updateUi(type);
        if (validityCallback != null) {
            validityCallback.onCardTypeChange(type);
        }
    }

    // Card number is valid
    @Override
    public void onCreditCardNumberValid(String creditCardNumber) {
        timber.log.Timber.d(tag + " onCreditCardNumberValid() called");
        // Reuses the type stored by onCardTypeChange, so a valid number flips the icon again to
        // the same brand image.
        updateUi(cardType);
        if (validityCallback != null) {
            validityCallback.onCreditCardNumberValid(creditCardNumber);
        }
    }

    // Expiration date is valid
    @Override
    public void onExpirationDateValid(String expirationDate) {
        timber.log.Timber.d(tag + " onExpirationDateValid() called");
    }

    // Security code is valid
    @Override
    public void onSecurityCodeValid(String securityCode) {
        timber.log.Timber.d(tag, "onSecurityCodeValid() called");
    }

    // Bad input in the card number field
    @Override
    public void onBadInput(final EditText editText) {
        timber.log.Timber.d(tag + " onBadInput() called");

        // Stays true until the next edit of the field; the enclosing form reads it through
        // hasError().
        hasError = true;
        errorText.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        editText.setAnimation(animation);
        errorText.startAnimation(animation);
        editText.setTextColor(Color.RED);
        // This Handler is bound to the calling thread's looper. After 1000 ms it returns the text
        // to the colors stored in hintColors.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setTextColor(hintColors);
            }
        }, 1000);

        // Logs the label's current text, which is the text set in the layout.
        AnalyticsEvents.logCardEntryError(errorText.getText().toString(), "card_number_entry");
    }

    // Focus moved back to the previous field
    @Override
    public void focusOnPreviousField(CreditEntryFieldBase focusField) {
        timber.log.Timber.d(tag + " focusOnPreviousField() called");
    }

    @Override
    public void onBeforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Runs before every edit, but only the first edit after an error changes anything.
        if (hasError) {
            errorText.setVisibility(View.INVISIBLE);
            hasError = false;
        }
    }

    private int iconForCardType(com.devmarvel.creditcardentry.library.CardType cardType) {
        int icon;
        // Maps each known brand to its icon. INVALID and any other type fall back to the generic
        // card icon.
        switch (cardType) {
            case VISA:
                icon = R.drawable.ic_visa_light;
                break;
            case MASTERCARD:
                icon = R.drawable.ic_mastercard_light;
                break;
            case AMEX:
                icon = R.drawable.ic_americanexpress_light;
                break;
            case DISCOVER:
                icon = R.drawable.ic_discover_light;
                break;
            case INVALID:
            default:
                icon = R.drawable.ic_creditcard;
        }
        return icon;
    }

    /**
     * Returns the field's text with no validation; hasError tells whether the last input was
     * flagged.
     */
    public String getCreditCardNumber() {
        return cardNumberEditText.getText().toString();
    }

    public void focusCardNumber() {
        cardNumberEditText.requestFocus();
    }

    public boolean hasError() {
        return hasError;
    }
}
