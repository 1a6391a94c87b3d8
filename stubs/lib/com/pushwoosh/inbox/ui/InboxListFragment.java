// Stand-in for the inbox screen of the Pushwoosh Android SDK 5.x inbox UI module, which is not
// served: the inbox messages, newest first, or the style's empty text; tapping one marks it read.
package com.pushwoosh.inbox.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pushwoosh.inbox.InboxMessage;
import com.pushwoosh.inbox.PushwooshInbox;

public class InboxListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText(PushwooshInboxStyle.INSTANCE.getListEmptyText());
        ListView list = new ListView(inflater.getContext());
        list.setEmptyView(empty);
        ArrayAdapter<InboxMessage> adapter = new ArrayAdapter<InboxMessage>(inflater.getContext(),
                android.R.layout.simple_list_item_1, PushwooshInbox.messages()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                InboxMessage message = getItem(position);
                view.setText(message.getTitle() != null
                        ? message.getTitle() + "\n" + message.getMessage()
                        : message.getMessage());
                view.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
                return view;
            }
        };
        list.setAdapter(adapter);
        // A tap only marks the message read and redraws the list, while the SDK's inbox also opens
        // the message.
        list.setOnItemClickListener((parent, view, position, id) -> {
            adapter.getItem(position).read();
            adapter.notifyDataSetChanged();
        });
        root.addView(empty);
        root.addView(list);
        return root;
    }
}
