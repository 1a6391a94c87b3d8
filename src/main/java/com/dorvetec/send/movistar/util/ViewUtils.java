/*
 * Static helpers for views: converting dp to pixels, setting and clearing text paint flags,
 * recolouring an EditText cursor, and creating the app's themed spinner dialog.
 */
package com.dorvetec.send.movistar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetec.e.dialog.SpinnerDialog;
import com.dorvetec.send.telefonica.R;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Scales by densityDpi over the 160 dpi baseline: 10 dp at 480 dpi gives 30 px.
     */
    public static float dpToPx(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static void setUnderline(TextView subtitleTextView) {
        subtitleTextView.setPaintFlags(subtitleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void removeUnderline(TextView subtitleTextView) {
        // XOR clears the bit here only because the check shows it is set. Without the check, XOR
        // would add an underline to plain text.
        if ((subtitleTextView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) == Paint.UNDERLINE_TEXT_FLAG) {
            subtitleTextView.setPaintFlags(subtitleTextView.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public static void setStrikeThrough(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void removeStrikeThrough(TextView textView) {
        // AND with the inverted flag clears strike-through whether or not it was set, so no check
        // is needed.
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @SuppressLint("ResourceType")
    public static void tintCursor(EditText editText, @ColorRes int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawable and tint it with the given color
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, ContextCompat.getColor(editText.getContext(), color));
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
            timber.log.Timber.e("Unable to change the Cursor Color");
        }
    }

    /**
     * The dialog uses R.style.AppTheme and shows the given message.
     */
    public static SpinnerDialog createThemedDialog(Context context, String message) {
        return new SpinnerDialog(context, R.style.AppTheme, message);
    }

}
