/*
 * Confirmation dialog for deleting a saved card, showing the card's row in a transparent-backed
 * window. Delete passes the card's ID to the listener set through setCallback, then dismisses.
 * Cancel logs an analytics event and cancels the dialog.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.lvi.LviCreditCard;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

public class DeleteCardDialog extends Dialog {

    Context context;
    LoginInfoHolder.CardSelection card;

    OnDeleteConfirmListener callback;

    public DeleteCardDialog(Context context, LoginInfoHolder.CardSelection cardSelection) {
        super(context);

        this.context = context;
        this.card = cardSelection;

        // The transparent window background leaves the layout's own background as the visible
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.delete_cc_dialog);

        LinearLayout layoutContainer = findViewById(R.id.cc_layout);
        RelativeLayout root = findViewById(R.id.root);
        // Builds the card row through LviCreditCard in DIALOG mode and adds it to cc_layout, with
        // root as the parent argument.
        layoutContainer.addView(new LviCreditCard(card, LviCreditCard.DisplayMode.DIALOG).getView(0, null, root));

        TextView deleteButton = findViewById(R.id.delete);
        TextView cancelButton = findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logDeleteCardCancel();
                cancel();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no callback has been set, delete only dismisses. The ID comes from the card's
                // old card info.
                if (callback != null) {
                    callback.onDeleteConfirmed(card.getOldCardInfo().getCardId());
                }
                dismiss();
            }
        });
    }

    public void setCallback(OnDeleteConfirmListener callback) {
        this.callback = callback;
    }

    public interface OnDeleteConfirmListener {
        void onDeleteConfirmed(String cardId);
    }

}
