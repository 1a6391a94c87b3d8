/*
 * Runs a three-field card entry form: a card-number layout, an expiry-date field and a
 * security-code field, with focus moving forward as each one validates. Every field reports back
 * to this object. The number layout forwards card-type changes and number validity. The other two
 * fields report validity, bad input and each pending edit. A valid number moves focus to the
 * expiry field, a valid expiry moves it to the security code, and a valid code fires
 * CardLayoutCallback.onCardCompleted. Bad input raises a per-field error flag and shows a shaking
 * label. The flag is cleared on the next edit of that field, and getCreditCard refuses to build a
 * card while any flag is set.
 */
package com.dorvetec.send.movistar.ui.widget.cardWidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devmarvel.creditcardentry.fields.CreditEntryFieldBase;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

/**
 * This class handles the entire CreditCard UI component.  It takes Credit Card number and validates
 * if it is a valid credit card, followed by the expiration date and security code.
 * <p>
 * This component will automatically advance the focus to the next field once a field is
 * validated.
 **/
public class CardLayout extends RelativeLayout implements JuvoExpDateText.ExpDateTextCallback,
        JuvoSecurityCodeText.SecurityCodeTextCallback {

    /**
     * Fired only from onSecurityCodeValid when the last field validates. It does not re-check the
     * other fields, so call getCreditCard to learn whether an error flag is still set.
     */
    public interface CardLayoutCallback {
        void onCardCompleted();
    }

    private CardNumberLayout cardNumberLayout;
    private JuvoSecurityCodeText securityCodeText;
    private JuvoExpDateText expDateText;
    private CardLayoutCallback callback;
    private TextView securityHeader;
    /**
     * Last type reported through onCardTypeChange. It is null until the number field reports one,
     * and while it is null the hint and the error text use the CVV wording.
     */
    private com.devmarvel.creditcardentry.library.CardType cardType;
    /**
     * Text colors taken from the security-code field before any error turns it red. After the
     * one-second red flash, both the security-code and expiry fields are restored to these colors.
     */
    private ColorStateList defaultTextColors;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Set by onBadInput and cleared by onBeforeTextChanged on the next edit of the same field.
     * getCreditCard returns null while either flag is true.
     */
    private boolean expDateError = false;
    private boolean securityCodeError = false;

    public CardLayout(Context context) {
        this(context, null);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    /**
     * Use this method to set a CardLayoutCallback so we can capture when the entire Card has been
     * entered.
     *
     * @param callback the CardLayoutCallback
     */
    public void setCardLayoutCallback(CardLayoutCallback callback) {
        this.callback = callback;
    }

    private void setupViews() {
        inflate(getContext(), R.layout.card_layout, this);
        cardNumberLayout = (CardNumberLayout) findViewById(R.id.card_number_layout);
        expDateText = (JuvoExpDateText) findViewById(R.id.cc_exp);
        securityCodeText = (JuvoSecurityCodeText) findViewById(R.id.cc_ccv);
        securityHeader = (TextView) findViewById(R.id.security_header);

        // The number layout takes this object as its delegate and forwards type changes and number
        // validity to it. The expiry and security-code fields report validity, bad input and edits
        // here.
        cardNumberLayout.setCreditCardNumberValidCallback(this);
        securityCodeText.setJuvoSecurityCodeTextCallback(this);
        expDateText.setJuvoExpDateTextCallback(this);

        securityCodeText.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.edit_text_selector));
        expDateText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_selector));
        securityCodeText.setGravity(Gravity.LEFT);
        expDateText.setGravity(Gravity.LEFT);

        securityCodeText.setHintTextColor(getResources().getColor(R.color.grey_sub_section));
        expDateText.setHintTextColor(getResources().getColor(R.color.grey_sub_section));
        defaultTextColors = securityCodeText.getTextColors();

        // Starts with the CVV wording because no card type is known yet.
        updateSecurityHint(null);

        securityCodeText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus is checked. The required length is 4 for AMEX and 3 for any
                // other type. For example, with VISA, leaving the field with 4 digits or with 2
                // digits flags it as bad input. While no type has been reported, leaving the field
                // always flags it.
                if (hasFocus) {
                    return;
                }
                if (cardType != null && cardType == com.devmarvel.creditcardentry.library.CardType.AMEX
                        && securityCodeText.length() == 4) {
                    return;
                }
                if (cardType != null && cardType != com.devmarvel.creditcardentry.library.CardType.AMEX
                        && securityCodeText.length() == 3) {
                    return;
                }
                onBadInput(securityCodeText);
            }
        });
    }

    /**
     * American Express cards use CID, all others CVV.
     */
    private void updateSecurityHint(com.devmarvel.creditcardentry.library.CardType type) {
        if (type != null && type == com.devmarvel.creditcardentry.library.CardType.AMEX) {
            securityHeader.setText(getResources().getString(R.string.cid_txt));
            securityCodeText.setHint(String.format(getResources().getString
                    (R.string.enter_the_security_hint),
                    getResources().getString
                            (R.string.cid_txt)));
        } else {
            securityHeader.setText(getResources().getString(R.string.cvv_txt));
            securityCodeText.setHint(String.format(getResources().getString
                    (R.string.enter_the_security_hint),
                    getResources().getString
                            (R.string.cvv_txt)));
        }
    }

    // Card type changed
    @Override
    public void onCardTypeChange(com.devmarvel.creditcardentry.library.CardType type) {
        cardType = type;
        // Tells the field the new type and rewrites the header and hint, so both follow the number
        // as it is typed.
        securityCodeText.setType(type);
        updateSecurityHint(type);
    }


    // Card number is valid
    @Override
    public void onCreditCardNumberValid(String cardNumber) {
        // First step of the forward chain; onExpirationDateValid then moves focus on to the
        // security code.
        expDateText.requestFocus();

        AnalyticsEvents.logCardDetailsField("credit card");
    }


    // Expiration date is valid
    @Override
    public void onExpirationDateValid(String expirationDate) {
        securityCodeText.requestFocus();
        AnalyticsEvents.logCardDetailsField("expiration date");
    }


    // Security code is valid
    @Override
    public void onSecurityCodeValid(String securityCode) {
        // The callback is optional; without one, completing the last field notifies nobody.
        if (callback != null) {
            callback.onCardCompleted();
        }
    }

    // Bad input in one of the fields
    @Override
    public void onBadInput(final EditText editText) {
        // Chooses the error label by the field's view id. The security-code message is built on
        // each call, so its wording matches the card type current at that moment.
        TextView errorTextView = null;
        if (editText.getId() == R.id.cc_exp) {
            expDateError = true;
            errorTextView = (TextView) findViewById(R.id.exp_date_error_textview);
            AnalyticsEvents.logCardEntryError(errorTextView.getText().toString(),
                    "expiration_date_entry_error");

            AnalyticsEvents.logExpirationEntryError();

        } else if (editText.getId() == R.id.cc_ccv) {
            securityCodeError = true;
            errorTextView = (TextView) findViewById(R.id.sec_code_error_textview);
            String errorMsg;
            if (cardType != null && cardType == com.devmarvel.creditcardentry.library.CardType.AMEX) {
                errorMsg = String.format(getResources().getString(R.string.invalid_sec_code_txt),
                        getResources().getString(R.string.cid_txt));
                errorTextView.setText(errorMsg);

            } else {
                errorMsg = String.format(getResources().getString(R.string.invalid_sec_code_txt),
                        getResources().getString(R.string.cvv_txt));
                errorTextView.setText(errorMsg);
            }
            AnalyticsEvents.logCardEntryError(errorMsg, "security_code_entry_error" );

        }

        // One shake animation is loaded and given to both the field and its label. The field turns
        // red, and a Handler bound to the calling thread's looper restores defaultTextColors after
        // 1000 ms.
        errorTextView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.shake);
        editText.setAnimation(animation);
        errorTextView.startAnimation(animation);
        editText.setTextColor(Color.RED);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setTextColor(defaultTextColors);
            }
        }, 1000);


    }

    // Focus moved back to the previous field
    @Override
    public void focusOnPreviousField(CreditEntryFieldBase focusField) {
        timber.log.Timber.d(tag + " focusOnPreviousField called");
    }

    @Override
    public void onBeforeTextChanged(CharSequence charSequence, int start, int count,
                                    int after, EditText editText) {
        // Hides the label on the first edit after an error and clears the matching flag. From then
        // on, getCreditCard no longer treats that field as failing.
        if (editText.getId() == R.id.cc_exp && expDateError) {
            TextView errorTextView = (TextView) findViewById(R.id.exp_date_error_textview);
            errorTextView.setVisibility(View.INVISIBLE);
            expDateError = false;
        } else if (editText.getId() == R.id.cc_ccv && securityCodeError) {
            TextView errorTextView = (TextView) findViewById(R.id.sec_code_error_textview);
            errorTextView.setVisibility(View.INVISIBLE);
            securityCodeError = false;
        }
    }

    /**
     * Checks only the three error flags. Otherwise it wraps the raw text of each field as it
     * stands, without checking that each one is complete, and passes null for the last two
     * constructor arguments.
     */
    public com.devmarvel.creditcardentry.library.CreditCard getCreditCard() {
        // If any of the fields shows an error, then return null
        if (expDateError || securityCodeError || cardNumberLayout.hasError()) {
            return null;
        }
        return new com.devmarvel.creditcardentry.library.CreditCard(cardNumberLayout.getCreditCardNumber(),
                expDateText.getText().toString(),
                securityCodeText.getText().toString(),
                null, null);
    }

    /**
     * Delegates to the number layout, which requests focus on its edit field, so entry starts from
     * the first field.
     */
    public void focusCardNumber() {
        cardNumberLayout.focusCardNumber();
    }
}
