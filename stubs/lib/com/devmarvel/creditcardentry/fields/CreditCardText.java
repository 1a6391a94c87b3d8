// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.fields.CreditCardText), which is
// not served: the card number field. It tells the card type from the leading digits, groups the
// digits with spaces, and once the type's length is reached, checks the number (Luhn).
package com.devmarvel.creditcardentry.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import com.devmarvel.creditcardentry.library.CardType;

public class CreditCardText extends CreditEntryFieldBase {
    private CardType type = CardType.INVALID;

    // A phone keypad: a number pad that also lets the grouping spaces in.
    public CreditCardText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public CreditCardText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public CreditCardText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void textChanged(Editable s) {
        String number = digits(s);
        CardType newType = typeOf(number);
        if (newType != type) {
            type = newType;
            if (delegate != null) {
                delegate.onCardTypeChange(newType);
            }
        }
        int length = type == CardType.AMEX ? 15 : 16;
        if (number.length() > length) {
            number = number.substring(0, length);
        }
        String formatted = format(number, type);
        replaceText(s, formatted);
        if (number.length() == length && delegate != null) {
            if (type != CardType.INVALID && luhnValid(number)) {
                delegate.onCreditCardNumberValid(formatted);
            } else {
                delegate.onBadInput(this);
            }
        }
    }

    static CardType typeOf(String number) {
        if (number.startsWith("4")) {
            return CardType.VISA;
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return CardType.AMEX;
        }
        int two = prefix(number, 2);
        int four = prefix(number, 4);
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return CardType.MASTERCARD;
        }
        int three = prefix(number, 3);
        int six = prefix(number, 6);
        if (four == 6011 || two == 65 || (three >= 644 && three <= 649)
                || (six >= 622126 && six <= 622925)) {
            return CardType.DISCOVER;
        }
        return CardType.INVALID;
    }

    /** The first n digits as a number, or -1 when there are fewer. */
    private static int prefix(String number, int n) {
        return number.length() >= n ? Integer.parseInt(number.substring(0, n)) : -1;
    }

    /** Groups of 4 digits; AMEX numbers as 4-6-5. */
    private static String format(String number, CardType type) {
        int[] breaks = type == CardType.AMEX ? new int[]{4, 10} : new int[]{4, 8, 12};
        StringBuilder formatted = new StringBuilder(number);
        for (int i = breaks.length - 1; i >= 0; i--) {
            if (number.length() > breaks[i]) {
                formatted.insert(breaks[i], ' ');
            }
        }
        return formatted.toString();
    }

    static boolean luhnValid(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
