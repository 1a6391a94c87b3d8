package com.dorvetec.send.movistar.ui.home;

import android.widget.ListView;

import rx.functions.Action1;

/**
 * Action that smoothly scrolls a {@link ListView} to the integer position it is called with.
 */
final class ScrollToPositionAction implements Action1 {

    private final ListView listView;

    private ScrollToPositionAction(ListView listView) {
        this.listView = listView;
    }

    static Action1 create(ListView listView) {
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
