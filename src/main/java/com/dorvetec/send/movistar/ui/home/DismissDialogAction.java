package com.dorvetec.send.movistar.ui.home;

import com.dorvetec.e.dialog.SpinnerDialog;

import f.c.a_2;

/**
 * Action that dismisses a SpinnerDialog
 */

final class DismissDialogAction implements a_2 {

    private final SpinnerDialog dialog;

    private DismissDialogAction(SpinnerDialog dialog) {
        this.dialog = dialog;
    }

    static a_2 create(SpinnerDialog dialog) {
        return new DismissDialogAction(dialog);
    }

    /**
     * Dismisses the spinner given to create. The action holds no other state.
     */
    @Override
    public void a() {
        dialog.dismiss();
    }
}
