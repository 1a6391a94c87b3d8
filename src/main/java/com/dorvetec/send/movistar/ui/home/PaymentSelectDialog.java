/*
 * Shows a dialog listing the given cards as existing-card selections, with a final add-card row.
 * The card equal to preferredCard uses the DIALOG_DEFAULT display mode and the others use DIALOG.
 * Callers map a clicked position back to its row through getItem and receive item clicks through a
 * debounced listener.
 */
package com.dorvetec.send.movistar.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardSelection;
import com.dorvetec.send.movistar.ui.lvi.ListItem;
import com.dorvetec.send.movistar.ui.lvi.LviAddCardDialogSelect;
import com.dorvetec.send.movistar.ui.lvi.LviAdapter;
import com.dorvetec.send.movistar.ui.lvi.LviCreditCard;
import com.dorvetec.send.movistar.ui.widget.DebouncedItemClickListener;
import com.dorvetec.send.telefonica.R;

import java.util.ArrayList;
import java.util.List;

/** Display a selection of cards for payments in the top-up list view */
public class PaymentSelectDialog extends Dialog {

    private ListView listView;

    private LviAdapter adapter;

    private ArrayList<ListItem> items = new ArrayList<>();
    Context context;

    public PaymentSelectDialog(Context context, List<Card> cards,
                               CardSelection preferredCard) {
        super(context);
        this.context = context;
        // A transparent window background lets only the layout's own drawing show around the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.selectpayment_dialog);

        CardSelection.PaymentType mode = CardSelection.PaymentType.EXISTING_CARD;

        LviCreditCard.DisplayMode defaultMode = LviCreditCard.DisplayMode.DIALOG_DEFAULT;
        for(Card card : cards) {
            // Each card is wrapped the same way the caller builds preferredCard, so equals
            // compares whole selections; a null or unmatched preferredCard leaves every card in
            // DIALOG mode.
            CardSelection selection = CardSelection.builder()
                          .setOldCardInfo(card)
                          .setPaymentType(mode)
                          .build();
            // the preferred card is shown in the default mode
            if(selection.equals(preferredCard)) {
                items.add(new LviCreditCard(selection, defaultMode));
                continue;
            }
            items.add(new LviCreditCard(selection, LviCreditCard.DisplayMode.DIALOG));
        }

        // this is not a real credit card!
        items.add(new LviAddCardDialogSelect());

        listView = findViewById(R.id.listview);
        adapter = new LviAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    /**
     * Positions follow the order rows were added; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public ListItem getItem(int position) {
        return items.get(position);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        // Wrapping in the debounce helper keeps rapid repeated taps from each reaching the
        // caller's listener.
        listView.setOnItemClickListener(DebouncedItemClickListener.debounce(listener));
    }
}
