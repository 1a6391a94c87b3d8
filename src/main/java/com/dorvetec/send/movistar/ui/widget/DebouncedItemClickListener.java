/*
 * Item click listener that drops clicks arriving too soon after the previous one and forwards the
 * rest to onDebouncedItemClick. debounce wraps an existing listener with the default 500 ms
 * window.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {

    private final long minIntervalMillis;
    private long lastClickMillis = 0;

    public DebouncedItemClickListener(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    public DebouncedItemClickListener() {
        this(500);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        // The timestamp updates even when a click is dropped, so steady tapping extends the quiet
        // period. With 500 ms, clicks at 0, 300 and 700 ms fire only the first, since 700 − 300 =
        // 400.
        if (now - lastClickMillis > minIntervalMillis) {
            onDebouncedItemClick(parent, view, position, id);
        }
        lastClickMillis = now;
    }

    public abstract void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id);

    public static AdapterView.OnItemClickListener debounce(final AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                listener.onItemClick(parent, view, position, id);
            }
        };
    }

}
