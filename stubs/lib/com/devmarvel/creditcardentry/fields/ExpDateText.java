// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.fields.ExpDateText), which is
// not served: the expiry field. It shows "MM/YY" and, once four digits are in, checks that the
// month exists and has not passed.
package com.devmarvel.creditcardentry.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import java.util.Calendar;

public class ExpDateText extends CreditEntryFieldBase {

    public ExpDateText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
    }

    public ExpDateText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
    }

    public ExpDateText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
    }

    @Override
    protected void textChanged(Editable s) {
        String digits = digits(s);
        // a first digit above 1 can only be a one-digit month
        if (!digits.isEmpty() && digits.charAt(0) > '1') {
            digits = "0" + digits;
        }
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        String formatted = digits.length() > 2
                ? digits.substring(0, 2) + "/" + digits.substring(2)
                : digits;
        replaceText(s, formatted);
        if (digits.length() == 4 && delegate != null) {
            if (isValid(Integer.parseInt(digits.substring(0, 2)),
                    2000 + Integer.parseInt(digits.substring(2)))) {
                delegate.onExpirationDateValid(formatted);
            } else {
                delegate.onBadInput(this);
            }
        }
    }

    private static boolean isValid(int month, int year) {
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1);
    }
}
