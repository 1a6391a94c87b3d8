package com.dorvetec.send.movistar.ui.home;

import android.widget.ListView;

import f.c.b_2;

/**
 * Action that smoothly scrolls a {@link ListView} to the integer position it is called with.
 */
final class ScrollToPositionAction implements b_2 {

    private final ListView listView;

    private ScrollToPositionAction(ListView listView) {
        this.listView = listView;
    }

    static b_2 create(ListView listView) {
        return new ScrollToPositionAction(listView);
    }

    /**
     * The argument must be an Integer list position; anything else throws ClassCastException at
     * the cast.
     */
    @Override
    public void call(Object i) {
        listView.smoothScrollToPosition((Integer) i);
    }
}
