/*
 * Builds a CardLayout in a plain Robolectric activity and types card numbers into it one key at a
 * time. A valid number must be grouped and move focus on to the expiry field. A number failing the
 * checksum must keep focus, show the error view and leave getCreditCard() null.
 */
package com.dorvetec.send.movistar.ui.widget.cardWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardLayoutTest {

  @Test
  public void aValidNumberMovesFocusToTheExpiryAndAnInvalidOneIsFlagged() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    AnalyticsEvents.setHomeLogger(AppEventsLogger.newLogger(activity)); // as HomeActivity, the host, does
    CardLayout card = new CardLayout(activity);
    activity.setContentView(card);
    EditText number = card.findViewById(R.id.card_number_edittext);
    EditText expiry = card.findViewById(R.id.cc_exp);
    View error = card.findViewById(R.id.error_textview);

    number.requestFocus();
    // The Luhn sum of this number is 30, a multiple of 10, so it passes. The number below differs
    // only in its last, undoubled digit and sums to 31.
    type(number, "4111111111111111");

    assertEquals("4111 1111 1111 1111", number.getText().toString());
    assertTrue(expiry.hasFocus());
    assertEquals(View.INVISIBLE, error.getVisibility());

    number.requestFocus();
    number.setText("");
    type(number, "4111111111111112"); // fails the Luhn check

    assertTrue(number.hasFocus());
    assertEquals(View.VISIBLE, error.getVisibility());
    assertNull(card.getCreditCard());
  }

  /**
   * Appends one character at a time, so the field's text watchers react to each key as they would
   * to typing rather than to a single setText.
   */
  private static void type(EditText field, String keys) {
    for (char key : keys.toCharArray()) {
      field.getText().append(key);
    }
  }
}
