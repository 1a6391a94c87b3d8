/*
 * Lays out one single-character EditText per PIN digit, with spacers between them, and reads the
 * digits back as one string. Text watchers move focus forward as digits are typed. Touch,
 * backspace and focus handlers clear fields and return focus to the first empty one, so digits
 * fill left to right. setFieldListeners must run before the user interacts, because it tags each
 * field with the index that the handlers and clearAndFocusEmpty read.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetec.send.movistar.util.ViewUtils;
import com.dorvetec.send.telefonica.R;

import java.util.ArrayList;
import java.util.List;

public class PinFieldView extends LinearLayout {

    private final int pinLength;

    private final List<EditText> fields;

    private final boolean masked;

    /**
     * Index of the field last touched or last focused by clearAndFocusEmpty. The focus handler
     * compares against it to detect focus landing elsewhere.
     */
    private int focusedIndex = 0;

    /**
     * Created on the constructing thread and used only for the delayed redraw.
     */
    private Handler handler = new Handler();

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Tapping a field clears it, and clearAndFocusEmpty then focuses the first empty
                // field and blanks all later ones. With 1, 2, 3 and an empty fourth field, tapping
                // the second focuses it and clears the third. Returning false lets the EditText
                // handle the touch as usual.
                focusedIndex = (int) v.getTag();

                ((EditText) v).setText("");
                clearAndFocusEmpty();
            }
            return false;
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    EditText editText = (EditText) v;
                    // Backspace on an empty field clears the previous field and refocuses it; on
                    // the first field nothing happens. Backspace on a filled field clears that
                    // field. Returning false still passes the key on.
                    if (TextUtils.isEmpty(editText.getText())) {
                        int index = (int) v.getTag();
                        if (index > 0) {
                            fields.get(index - 1).setText("");
                            clearAndFocusEmpty();
                        }
                    } else {
                        ((EditText) v).setText("");
                    }
                }
            }
            return false;
        }
    };

    public PinFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PinField,
                0,
                0);

        // attribute indices: 0 = pin length, 1 = field layout, 2 = masked
        int layoutResId;
        try {
            masked = ta.getBoolean(R.styleable.PinField_pinMasked, false);
            pinLength = ta.getInteger(R.styleable.PinField_pinCount, 4);

            layoutResId = ta.getResourceId(R.styleable.PinField_pinLayout, R.layout.pin_field);
        } finally {
            ta.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fields = new ArrayList<>();
        // Fields alternate with spacers, so a length of 4 adds four fields and three spacers,
        // seven children in all.
        for (int i = 1; i <= pinLength; i ++) {
            EditText input = (EditText) inflater.inflate(layoutResId, this, false);
            fields.add(input);
            addView(input);

            if (pinLength != i) {
                addView(inflater.inflate(R.layout.spacer, this, false));
            }
        }

        // Each field but the last gets a watcher that moves focus to the next field.
        // setEntryRunnable adds the last field's watcher.
        for (int i = fields.size() - 2; i >= 0; i --) {
            fields.get(i).addTextChangedListener(createAdvanceWatcher(fields.get(i + 1), null, null));
        }
    }

    public void setPinFields(String value) {
        // Fills fields from the start, one character each, ignoring characters beyond the field
        // count. Each filled field moves focus on through its watcher.
        for (int i = 0; i < value.length() && i < fields.size(); i ++) {
            fields.get(i).setText(String.valueOf(value.charAt(i)));
        }
    }

    public EditText getPinField(int index) {
        return fields.get(index);
    }

    public boolean isMasked() {
        return masked;
    }

    public void setFieldListeners(final OnFocusChangeListener listener,
                                  TextView.OnEditorActionListener onEditorActionListener) {

        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    // The outside listener is told first. If focus then lands on a field other
                    // than the current one, focus snaps to the first empty field, and masked
                    // fields are redrawn after a delay.
                    if (focusedIndex != (Integer) v.getTag()) {
                        clearAndFocusEmpty();

                        if (isMasked()) {
                            scheduleRedraw();
                        }
                    }
                }
            }
        };

        for (int i = 0; i < fields.size(); i ++) {
            EditText field = fields.get(i);
            field.setTag(i);
            field.setOnFocusChangeListener(focusChangeListener);
            field.setOnTouchListener(touchListener);
            field.setOnKeyListener(keyListener);

            if (masked) {
                field.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            if (i == fields.size() - 1 && onEditorActionListener != null) {
                field.setOnEditorActionListener(onEditorActionListener);
            }
        }
    }

    /**
     * Empty fields add nothing, so the result can be shorter than the PIN length.
     */
    public String getField() {
        StringBuilder field = new StringBuilder();
        for (EditText editText : fields) {
            field.append(editText.getText());
        }
        return field.toString();
    }

    public void clearAndFocusEmpty() {
        // Fields before the first empty one keep their text, and that empty field gets the cursor
        // and focus. Every later field loses its cursor and text. If no field is empty, nothing
        // changes.
        boolean endReached = false;

        for (EditText editText : fields) {
            if (endReached) {
                editText.setCursorVisible(false);
                editText.setText("");

            } else {
                if (TextUtils.isEmpty(editText.getText())) {
                    int index = (int) editText.getTag();
                    focusedIndex = index;
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    endReached = true;
                }
            }
        }
    }

    public void scheduleRedraw() {
        // After 1600 ms every field is invalidated, so the masked characters are drawn again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (EditText editText : fields) {
                    editText.invalidate();
                }
            }
        }, 1600);
    }

    public void clearAllFocus() {
        for (EditText editText : fields) {
            editText.clearFocus();
        }
    }

    public void setEntryRunnable(Runnable runnable) {
        int i = fields.size() - 1;
        if (i >= 0) {
            // The watcher posts the runnable to the last field's queue whenever one character is
            // inserted there, so it runs after the change completes. Each call adds another
            // watcher, and with no fields nothing is added.
            fields.get(i).addTextChangedListener(createAdvanceWatcher(null, fields.get(i), runnable));
        }
    }

    private static TextWatcher createAdvanceWatcher(final View focusTarget,
                                                           final View postTarget,
                                                           final Runnable action) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is 1 only when a single character is inserted, so clearing with
                // setText("") never advances focus or runs the action.
                if (count == 1) {
                    if (focusTarget != null) {
                        focusTarget.requestFocus();
                    }

                    if (action != null) {
                        postTarget.post(action);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public void setFieldStyle(int fieldResourceId, int cursorColor) {
        // Styles only the EditText children, skipping spacers. The cursor is tinted only when
        // cursorColor is positive.
        for (int i = 0; i < getChildCount(); i ++) {
            if (getChildAt(i) instanceof EditText) {
                EditText editText = (EditText) getChildAt(i);
                editText.setBackgroundResource(fieldResourceId);

                if (cursorColor > 0) {
                    ViewUtils.tintCursor(editText, cursorColor);
                }
            }
        }
    }
}
