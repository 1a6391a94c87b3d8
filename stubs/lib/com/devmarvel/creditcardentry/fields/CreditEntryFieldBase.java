// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.fields.CreditEntryFieldBase),
// which is not served: a card form field that checks what is typed and tells its delegate.
package com.devmarvel.creditcardentry.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.devmarvel.creditcardentry.internal.CreditCardFieldDelegate;

public abstract class CreditEntryFieldBase extends EditText
        implements TextWatcher, View.OnKeyListener {
    protected CreditCardFieldDelegate delegate;
    private boolean reformatting;

    public CreditEntryFieldBase(Context context) {
        super(context);
        init();
    }

    public CreditEntryFieldBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditEntryFieldBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(this);
        setOnKeyListener(this);
    }

    public void setDelegate(CreditCardFieldDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Hands each edit to textChanged, but not the edits textChanged itself makes when it
     * reformats.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (reformatting) {
            return;
        }
        reformatting = true;
        try {
            textChanged(s);
        } finally {
            reformatting = false;
        }
    }

    /**
     * Reformats the text in place if needed, then tells the delegate what it amounts to.
     */
    protected abstract void textChanged(Editable s);

    /**
     * Delete in an empty field asks the delegate to move back to the field before.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && length() == 0 && delegate != null) {
            delegate.focusOnPreviousField(this);
        }
        return false;
    }

    /**
     * Replaces the text when it differs, keeping the cursor at the end.
     */
    protected void replaceText(Editable s, String text) {
        if (!text.contentEquals(s)) {
            s.replace(0, s.length(), text);
        }
    }

    protected static String digits(CharSequence s) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                digits.append(s.charAt(i));
            }
        }
        return digits.toString();
    }
}
