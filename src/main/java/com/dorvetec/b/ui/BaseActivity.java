/*
 * Activity base that gives each started period a fresh subscription bag, which is unsubscribed in
 * onStop along with any showing dialogs.
 */
package com.dorvetec.b.ui;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {


  protected rx.subscriptions.CompositeSubscription subscriptions;
  private final List<Dialog> dialogs = new ArrayList<>();

  static {
    // enable VD support
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @Override
  public void onStart() {
    // A new bag is needed on each start because an unsubscribed CompositeSubscription immediately
    // unsubscribes anything added later. The field is null before the first onStart.
    subscriptions = new rx.subscriptions.CompositeSubscription();
    super.onStart();
  }



  @Override
  public void onStop() {
    subscriptions.unsubscribe();
    dismissDialogs();

    super.onStop();
  }
  protected void dismissDialogs() {
    for (Dialog dialog : dialogs) {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }

    }
    dialogs.clear();
  }

}
