/*
 * Extends the library's security-code field so that a listener also hears of every pending text
 * change. The field passes itself along with each change, so a shared listener can identify it by
 * view id and clear that field's error.
 */
package com.dorvetec.send.movistar.ui.widget.cardWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.devmarvel.creditcardentry.fields.SecurityCodeText;

public class JuvoSecurityCodeText extends SecurityCodeText {

    public interface SecurityCodeTextCallback extends com.devmarvel.creditcardentry.internal.CreditCardFieldDelegate {
        void onBeforeTextChanged(CharSequence charSequence, int start, int count, int after, EditText editText);
    }

    private SecurityCodeTextCallback callback;

    public JuvoSecurityCodeText(Context context) {
        super(context);
    }

    public JuvoSecurityCodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JuvoSecurityCodeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        super.beforeTextChanged(charSequence, start, count, after);
        // Runs after the library's own handling. Passing this lets the receiver match the field's
        // view id and clear only this field's error flag.
        callback.onBeforeTextChanged(charSequence, start, count, after, this);
    }

    public void setJuvoSecurityCodeTextCallback(SecurityCodeTextCallback callback) {
        // The listener is stored and also made the library delegate, so validity, bad input and
        // edits all reach one object.
        this.callback = callback;
        super.setDelegate(callback);
    }
}
