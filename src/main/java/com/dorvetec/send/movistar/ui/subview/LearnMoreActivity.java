/*
 * Static screen whose only behaviour is its close button: finish() removes this activity so the
 * previous screen in the task comes back.
 */
package com.dorvetec.send.movistar.ui.subview;

import android.os.Bundle;
import android.view.View;

import com.dorvetec.b.ui.BaseActivity;
import com.dorvetec.send.telefonica.R;

/**
 * Tells in a few steps how sending a top-up works. Closing it goes back to the screen that opened
 * it (the welcome screen or help).
 */
public class LearnMoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_more_activity);
        // button_close must exist in learn_more_activity, since the listener is set on the view
        // found by that id.
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
