/*
 * Wraps a SpinnerDialog in an RxJava Action0 whose call dismisses it, so it can be handed to
 * operators such as doOnTerminate; instances come only from create.
 */
package com.dorvetec.send.movistar.ui.home;

import com.dorvetec.e.dialog.SpinnerDialog;

import rx.functions.Action0;

/**
 * Action that dismisses a SpinnerDialog
 */

final class DismissDialogAction implements Action0 {

    private final SpinnerDialog dialog;

    private DismissDialogAction(SpinnerDialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(SpinnerDialog dialog) {
        return new DismissDialogAction(dialog);
    }

    @Override
    public void call() {
        dialog.dismiss();
    }
}
