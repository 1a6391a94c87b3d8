/*
 * Forwards the incoming intent's data URI to MainActivity, started with FLAG_ACTIVITY_NEW_TASK,
 * then finishes at once so this activity does not stay on the back stack.
 */
package com.dorvetec.send.movistar.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ConfirmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(getIntent().getData()));
        finish();
    }

}
