/*
 * Shows a section title as a list row that cannot be selected. getView inflates the subheader
 * layout only when no recycled row is given, and keeps the holder in the view tag. On every call
 * it only sets the title text.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.telefonica.R;

public class LviListSubhead implements ListItem {
    @Override
    public LviType getType() {
        return LviType.LVI_LIST_SUBHEAD_ID;
    }

    static class ViewHolder {
        @BindView(com.pushwoosh.R.id.text) TextView text;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Heading text, passed straight to setText on each getView call.
     */
    private final String title;

    public LviListSubhead(String title) {
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_subheader_lvi, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
            convertView = v;

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(this.title);

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        // Returning false keeps the list from treating the heading as a clickable item.
        return false;
    }
}
