/*
 * Static helpers over the system InputMethodManager that open and close the soft keyboard, either
 * through a view, a context or an activity window's soft-input mode. Each helper gets the manager
 * from inputMethodManager, which returns null for a null context, and does nothing when there is
 * no manager.
 */
package com.dorvetec.send.movistar.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for the screens that take typed input.
 */
public class KeyboardUtils {

    /**
     * Focuses the field and opens the keyboard on it.
     */
    public static void showKeyboard(EditText editText) {
        // Focus is requested first, because showSoftInput opens the keyboard for the view that
        // will receive the typing.
        editText.requestFocus();
        InputMethodManager imm = inputMethodManager(editText.getContext());
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the keyboard for whichever view holds the focus.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null) {
            // toggleSoftInput hides the keyboard if it is already shown (here only when it was
            // shown implicitly), and shows it otherwise.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Asks the activity's window to show the keyboard whenever it has focus. A null activity (a
     * detached fragment) is ignored.
     */
    public static void showKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * The view's window token tells the manager which window to close the keyboard for. A null
     * context or view does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
