/*
 * Extends the library's card-number field so that one extra listener also hears of every pending
 * text change. The enclosing layout uses this to hide its error label as soon as the user edits.
 */
package com.dorvetec.send.movistar.ui.widget.cardWidget;

import android.content.Context;
import android.util.AttributeSet;

public class JuvoCardEditText extends com.devmarvel.creditcardentry.fields.CreditCardText {

    public interface CardEditTextCallback extends com.devmarvel.creditcardentry.internal.CreditCardFieldDelegate {
        void onBeforeTextChanged(CharSequence charSequence, int start, int count, int after);
    }

    private CardEditTextCallback callback;

    public JuvoCardEditText(Context context) {
        super(context);
    }

    public JuvoCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JuvoCardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setJuvoCardEditTextCallback(CardEditTextCallback callback) {
        // The same object becomes both the library delegate and the extra listener, so one call
        // wires every event.
        super.setDelegate(callback);
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        super.beforeTextChanged(charSequence, start, count, after);
        // Runs after the library's own handling. It relies on the callback set through
        // setJuvoCardEditTextCallback, which the layout sets right after inflation.
        callback.onBeforeTextChanged(charSequence, start, count, after);
    }
}
