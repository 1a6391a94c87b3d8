/*
 * Dialog showing the info_card_dialog layout over a transparent window, with a button that
 * dismisses it.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.send.telefonica.R;

public class InfoCardDialog extends Dialog {
    public InfoCardDialog(Context context) {
        super(context);

        // Clearing the window background leaves only the layout's own drawing visible, without a
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.info_card_dialog);

        TextView dismiss = findViewById(R.id.dissmiss_button);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
