/*
 * A blank, non-clickable list row that only adds vertical space. getView reuses the recycled view
 * or makes a plain View, then sets its minimum height to the stored value, which setMinimumHeight
 * treats as pixels.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SpacerListItem implements ListItem {

    private final int height;

    public SpacerListItem (int height) {
        this.height = height;
    }

    @Override
    public LviType getType() {
        return LviType.LVI_SPACER_ID;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view = convertView;
        if (view == null) {
            view = new View(context);
        }
        view.setMinimumHeight(height);
        return view;
    }
}
