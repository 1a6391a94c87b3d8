/*
 * Builds error dialogs: create sets the dialog_error_message layout on a new dialog, fills in or
 * hides the title and body, and wires both buttons, leaving show() to the caller. The dialog finds
 * its views by id, so the layout must provide title, body, ok and cancel.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.send.telefonica.R;

/**
 * Error dialog with a title, a message and two buttons: ok dismisses it and cancel cancels it.
 * Callers may hide the cancel button (id cancel) before showing it.
 */
public class ErrorDialog extends Dialog {

    private ErrorDialog(Context context) {
        super(context);
    }

    /**
     * Builds the dialog without showing it. An empty message or title hides its view.
     */
    public static ErrorDialog create(Context context, String message, String title) {
        final ErrorDialog dialog = new ErrorDialog(context);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view must be set before the findViewById calls, which search this layout.
        dialog.setContentView(R.layout.dialog_error_message);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView messageView = (TextView) dialog.findViewById(R.id.body);
        // TextUtils.isEmpty treats null and an empty string alike, so either one removes the view
        // from the layout with GONE.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        else titleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message))
            messageView.setText(message);
        else messageView.setVisibility(View.GONE);
        // Cancel also runs any OnCancelListener the caller sets before it dismisses, so a caller
        // can tell the two buttons apart.
        dialog.findViewById(R.id.ok).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.cancel());
        return dialog;
    }
}
