/*
 * Data observer for a grid adapter, keeping the GridConstraintLayout it was built for.
 */
package com.dorvetec.send.movistar.ui.widget;

final class GridLayoutListener implements GridConstraintLayout.GridAdapter.DataObserver {

    private final GridConstraintLayout layout;

    GridLayoutListener(GridConstraintLayout layout) {
        this.layout = layout;
    }

}
