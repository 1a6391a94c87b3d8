// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.fields.SecurityCodeText), which
// is not served: the security code field, 4 digits for AMEX and 3 for other cards.
package com.devmarvel.creditcardentry.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import com.devmarvel.creditcardentry.library.CardType;

public class SecurityCodeText extends CreditEntryFieldBase {
    private CardType type;

    public SecurityCodeText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public SecurityCodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public SecurityCodeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setType(CardType type) {
        this.type = type;
    }

    @Override
    protected void textChanged(Editable s) {
        int length = type == CardType.AMEX ? 4 : 3;
        String code = digits(s);
        if (code.length() > length) {
            code = code.substring(0, length);
        }
        replaceText(s, code);
        if (code.length() == length && delegate != null) {
            delegate.onSecurityCodeValid(code);
        }
    }
}
