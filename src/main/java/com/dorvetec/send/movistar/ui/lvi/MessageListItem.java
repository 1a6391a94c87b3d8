/*
 * A list row that shows one fixed text string. getView inflates message_lvi only when no recycled
 * row is given, caches the text view in a ViewHolder stored as the row's tag, and on every call
 * writes this item's message into it, so a reused row never keeps an earlier item's text.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetec.send.telefonica.R;

public class MessageListItem implements ListItem {

    private final String message;

    public MessageListItem(String message) {
        this.message = message;
    }

    @Override
    public LviType getType() {
        return LviType.LVI_MESSAGE_ID;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_lvi, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, so the view lookup is
            // not repeated on each bind.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(message);
        return convertView;
    }

    static class ViewHolder {
        TextView text;
        public ViewHolder(View view) {
            text = (TextView)view.findViewById(com.pushwoosh.R.id.text);
        }
    }
}
