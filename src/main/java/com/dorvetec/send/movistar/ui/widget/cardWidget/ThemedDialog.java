/*
 * Builds a dialog from a fixed layout with a title, a body and two buttons. Each part is shown
 * only when its text is given, and each button closes the dialog before running its optional
 * listener.
 */
package com.dorvetec.send.movistar.ui.widget.cardWidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvetec.send.telefonica.R;

public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context) {
        super(context);
    }

    public static ThemedDialog create(Context activity, String title, String message,
                                      String logoutBtnText, View.OnClickListener logoutClick,
                                      String cancelBtnText, View.OnClickListener cancelClick){
        final ThemedDialog dialog = new ThemedDialog(activity);
        Window window = dialog.getWindow();
        // A transparent window background means only the layout's own background is drawn around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_themed);
        TextView titleV = (TextView) dialog.findViewById(com.pushwoosh.R.id.title);
        TextView messageV = (TextView) dialog.findViewById(R.id.body);
        TextView logoutBtn = (TextView) dialog.findViewById(R.id.left_btn);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.right_btn);
        // TextUtils.isEmpty treats null and empty text alike, so either one hides that view with
        // GONE and frees its space.
        if (!TextUtils.isEmpty(title))
            titleV.setText(title);
        else titleV.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message))
            messageV.setText(message);
        else messageV.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(logoutBtnText))
            logoutBtn.setText(logoutBtnText);
        else logoutBtn.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(cancelBtnText))
            cancelBtn.setText(cancelBtnText);
        else cancelBtn.setVisibility(View.GONE);

        // Dismisses first, then calls the listener, if there is one, with the button view. A null
        // listener just closes the dialog.
        logoutBtn.setOnClickListener(view -> {
            dialog.dismiss();
            if (logoutClick != null)
                logoutClick.onClick(logoutBtn);
        });
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
            if (cancelClick != null)
                cancelClick.onClick(cancelBtn);
        });
        // The dialog is returned without being shown; the caller must call show().
        return dialog;
    }
}
