/*
 * Shows MessageDialog and SpinnerDialog over a Robolectric activity and drives them as a user
 * would. Clicking ok must dismiss the message dialog. finishWith must show its wrap-up text,
 * dismiss the spinner and run the callback.
 */
package com.dorvetec.e.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dorvetec.ui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

  private final Activity activity = Robolectric.setupActivity(Activity.class);

  @Test
  public void messageDialogShowsTheTextAndOkDismissesIt() {
    MessageDialog dialog = MessageDialog.create(activity, "Card declined");
    dialog.show();
    assertEquals("Card declined", ((TextView) dialog.findViewById(R.id.body)).getText().toString());

    dialog.findViewById(R.id.ok).performClick();

    assertFalse(dialog.isShowing());
  }

  @Test
  public void spinnerShowsTheWrapUpTextThenDismissesAndRunsOnDone() {
    SpinnerDialog dialog = new SpinnerDialog(activity, "Sending");
    dialog.show();
    // A one-element array lets the anonymous Runnable set a flag that the test can read
    // afterwards.
    final boolean[] done = {false};
    dialog.finishWith("Sent", new Runnable() {
      @Override
      public void run() {
        done[0] = true;
      }
    });

    // The spinner's wrap-up runs through the main looper, and idleFor moves that looper's clock
    // ahead 2 s without real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

    assertEquals("Sent", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    assertFalse(dialog.isShowing());
    assertTrue(done[0]);
  }
}
