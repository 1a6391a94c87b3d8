/*
 * Fragment base holding a per-start subscription bag and a list of registered dialogs.
 * Subscriptions end in onStop, and dialogs are dismissed earlier, in onPause.
 */
package com.dorvetec.b.ui;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

  private final List<Dialog> dialogs = new ArrayList<>();

  /**
   * Per life-cycle RX Subscriptions
   */
  protected rx.subscriptions.CompositeSubscription subscriptions;

  /**
   * Add to subscriptions only between onStart and onStop; before the first onStart the field is
   * null.
   */
  @Override
  public void onStart() {
    timber.log.Timber.d("ActCycle JuvoFragment.onStart");
    //Create a new subscription bag
    subscriptions = new rx.subscriptions.CompositeSubscription();
    super.onStart();
  }

  /**
   * Clean up the per life-cycle subscriptions
   */
  @Override
  public void onStop() {

    timber.log.Timber.d(" ActCycle JuvoFragment.onStop (tear down mRxSubs)");
    // unsubscribe everything in this per life-cycle bag of subscriptions
    subscriptions.unsubscribe();
    super.onStop();
  }


  @Override
  public void onResume() {
    super.onResume();
    timber.log.Timber.d(" ActCycle JuvoFragment.onResume ");
  }

  @Override
  public void onPause() {
    super.onPause();
    timber.log.Timber.d("");
    dismissDialogs();
  }

  /**
   * Dialogs added here are dismissed and dropped on the next onPause; null entries are skipped.
   */
  protected void addDialog(Dialog dialog) {
    dialogs.add(dialog);
  }

  protected  void dismissDialogs() {
    for (Dialog dialog : dialogs) {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }

    }
    // Clearing drops the references so the same dialogs are not dismissed again.
    dialogs.clear();
  }

}
