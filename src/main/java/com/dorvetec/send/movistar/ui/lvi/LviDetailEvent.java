/*
 * Draws one transaction as a history row: a title, a subtitle, an optional status tagline, a
 * status bulb image and a connecting stem line. The caller decides whether the stem shows. The
 * transaction's status string picks the bulb image and the tagline colour. Only rows whose status
 * is exactly "success" can be selected.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.telefonica.R;

public class LviDetailEvent implements ListItem {

    @Override
    public LviType getType() {
        return LviType.LVI_DETAIL_EVENT_ID;
    }

    static class ViewHolder {
        @BindView(R.id.main_text) TextView mainText;
        @BindView(R.id.sub_text) TextView subText;
        @BindView(R.id.tagline) TextView tagline;
        @BindView(R.id.stem) View stem;
        @BindView(R.id.bulb) ImageView bulb;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private final Transaction event;
    /**
     * Whether the stem line is drawn. When false it is made INVISIBLE rather than GONE, so it
     * still keeps its space in the layout.
     */
    private final boolean stemVisible;

    public LviDetailEvent(Transaction event, boolean stemVisible) {
        this.stemVisible = stemVisible;
        this.event = event;
    }

    public String getEventId() {
        return event.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.detail_event_lvi, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
            convertView = v;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mainText.setText(event.getTitle());
        holder.subText.setText(event.getSubtitle());

        holder.stem.setVisibility(stemVisible ? View.VISIBLE : View.INVISIBLE);

        // A null or empty status text hides the tagline with GONE, removing it from the layout.
        if (!TextUtils.isEmpty(event.getStatusText())) {
            holder.tagline.setVisibility(View.VISIBLE);
            holder.tagline.setText(event.getStatusText());
        } else {
            holder.tagline.setVisibility(View.GONE);
        }

        // Matching is exact and case-sensitive, and only "success", "pending" and "fail" set the
        // bulb and the tagline colour. A null status throws, because a switch on a null String
        // fails. A success tagline borrows the subtitle's colour list.
        switch (event.getStatus()) {
            case "success":
                holder.bulb.setImageResource(R.drawable.ic_history_success);
                holder.tagline.setTextColor(holder.subText.getTextColors());
                break;

            case "pending":
                holder.bulb.setImageResource(R.drawable.bg_oval_pending);
                holder.tagline.setTextColor(ContextCompat.getColor(context, R.color.error_yellow));
                break;

            case "fail":
                holder.bulb.setImageResource(R.drawable.ic_bulb_fail);
                holder.tagline.setTextColor(ContextCompat.getColor(context, R.color.medium_pink));
                break;
        }

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        // A null status throws here too. Any value other than "success" disables the row.
        return event.getStatus().equals("success");
    }
}
