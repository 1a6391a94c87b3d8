// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.internal.CreditCardFieldDelegate),
// which is not served; only the six methods the app implements.
package com.devmarvel.creditcardentry.internal;

import android.widget.EditText;

import com.devmarvel.creditcardentry.fields.CreditEntryFieldBase;
import com.devmarvel.creditcardentry.library.CardType;

/**
 * Told by the card fields of what the user's typing amounts to.
 */
public interface CreditCardFieldDelegate {
    void onCardTypeChange(CardType type);

    void onCreditCardNumberValid(String number);

    void onExpirationDateValid(String expDate);

    void onSecurityCodeValid(String securityCode);

    void onBadInput(EditText field);

    void focusOnPreviousField(CreditEntryFieldBase field);
}
