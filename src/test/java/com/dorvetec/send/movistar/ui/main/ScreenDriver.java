/*
 * Base class for sign-in screen tests that launches MainActivity, types into fields, clicks views,
 * and reads texts, dialogs and started intents. launch must come first, because every other helper
 * reads the activity field it sets. Each action ends with idle(), so work posted by the app runs
 * before the test checks anything.
 */
package com.dorvetec.send.movistar.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.send.movistar.ServerBase;
import com.dorvetec.send.telefonica.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the sign-in screens as a user would (type, click) against the stand-in server, as a fresh
 * process each test.
 */
public abstract class ScreenDriver extends ServerBase {
    MainActivity activity;

    MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, and idle() then runs
        // whatever those steps posted.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** Opens the e-mail screen by the link, fills it in and submits it. */
    void submit(int link, String email, String password) {
        click(link);
        type(R.id.email_field, email);
        type(R.id.pass_field, password);
        click(R.id.button_next);
    }

    /** The screen in MainActivity's container once it is of the given type. */
    <T extends Fragment> T screen(Class<T> type) {
        // The container is polled until its fragment has the given type, then read again for the
        // cast.
        waitUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.main_container)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    /**
     * setText fires the field's text watchers, and idle() lets their posted reactions run.
     */
    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    void click(int id) {
        View view = activity.findViewById(id);
        // performClick runs the click listener even on a disabled view, so this check stops a test
        // from clicking what a user could not.
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Class names of the activities MainActivity started, newest first. */
    List<String> started() {
        List<String> names = new ArrayList<>();
        // Each call removes one intent, so the loop drains the record and a second call returns an
        // empty list. Every started intent must name a component, or getComponent() is null here.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    /** Text of the message dialog on top, once one shows. */
    String dialogText() {
        // Waits until the latest dialog is showing and contains a body view, so a dialog without
        // one is never read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.body) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.body)).getText().toString();
    }
}
