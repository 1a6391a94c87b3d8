/*
 * Builds a one-button modal: create inflates the dialog_modal layout, fills its body text and
 * wires the ok button to dismiss. The caller still has to call show.
 */
package com.dorvetec.e.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.ui.R;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public static MessageDialog create(Context context, String s) {
        final MessageDialog dialog = new MessageDialog(context);
        // Clearing the window background lets the layout's own background set the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_modal);
        ((TextView) dialog.findViewById(R.id.body)).setText(s);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
