/*
 * Shows a full-screen spinner with a caption, then swaps in a final caption before closing. show
 * starts a tick that reschedules itself on the spinner view. finishWith sets the shared volatile
 * state to WRAPPING, the next tick shows the pending text, and the tick after that dismisses.
 * Dismissing runs the onDone callback.
 */
package com.dorvetec.e.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetec.ui.R;

public class SpinnerDialog extends Dialog {

    private enum State {GOING, WRAPPING, DONE}

    private Context context;
    private volatile Runnable onDone;
    private volatile State state = State.GOING;
    private volatile String pendingText;
    private TextView textView;

    public SpinnerDialog(final Context context, int themeResId, String text) {
        super(context, themeResId);
        this.context = context;
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        textView = (TextView) findViewById(R.id.text);
        textView.setText(text);
    }

    public SpinnerDialog(Context context, String text) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, text);
    }

    @Override
    public void show() {
        super.show();
        final AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(context, R.drawable.dialog_progress_anim);
        final ImageView spinner = (ImageView) findViewById(R.id.spinner);
        spinner.setImageDrawable(drawable);
        spinner.post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
                // Each tick restarts the animation and then acts on state. For example, finishWith
                // called 300 ms into a 1100 ms wait shows the new text at 1100 ms and dismisses at
                // about 1600 ms.
                switch (state) {
                    case GOING:
                        spinner.postDelayed(this, 1100);
                        break;
                    case WRAPPING:
                        textView.setText(pendingText);
                        spinner.postDelayed(this, 500);
                        state = State.DONE;
                        break;
                    case DONE:
                        if (isShowing()) dismiss();
                        break;
                }
            }
        });
    }

    public void finishWith(String text, Runnable onDone) {
        this.onDone = onDone;
        if (isShowing()) {
            // pendingText is written before the volatile state, so a tick that reads WRAPPING also
            // sees the new text.
            pendingText = text;
            state = State.WRAPPING;
        } else if (this.onDone != null) {
            this.onDone.run();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Setting DONE makes any pending tick stop without dismissing again. onDone runs on every
        // dismissal, including one caused by cancel.
        state = State.DONE;
        if (onDone != null) onDone.run();
    }
}
