/*
 * Binds CheckoutFrag's purchase button to its field and sends debounced clicks to purchaseClick;
 * unbind clears both.
 */
package com.dorvetec.send.movistar.ui.home;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pushwoosh.R;

public class CheckoutFrag_ViewBinding implements Unbinder  {
    private CheckoutFrag target;
    private View view;

    public CheckoutFrag_ViewBinding(CheckoutFrag target, View source) {
        this.target = target;

        // findRequiredView throws, naming the field and method, if the layout lacks this id.
        View view = Utils.findRequiredView(source, R.id.button, "field 'mPurchaseButton' and method 'purchaseClick'");
        target.mPurchaseButton = (Button) Utils.castView(view, R.id.button, "field 'mPurchaseButton'", Button.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.purchaseClick();
            }
        });
    }

    @Override
    public void unbind() {
        CheckoutFrag target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPurchaseButton = null;

        view.setOnClickListener(null);
        this.view = null;
    }
}
