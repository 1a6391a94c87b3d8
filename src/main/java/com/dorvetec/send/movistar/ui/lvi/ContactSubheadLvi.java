/*
 * Draws a non-selectable section header in the contact list. Built with a region code, it shows
 * the region name with a count and the matching flag. Built with only a count, it shows the "other
 * contacts" heading, with the count in brackets when it is above zero, and a round icon.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetec.contacts.CountryCodes;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

public class ContactSubheadLvi implements ListItem {

	private final String headerText;
	private final int headerCount;
    /**
     * Set only by the count-only constructor; the region constructor leaves it at 0.
     */
    private int otherContactsCount = 0;

    public ContactSubheadLvi(int otherContactsCount) {
        this.headerText = null;
        this.headerCount = 0;
        this.otherContactsCount = otherContactsCount;
    }


    public ContactSubheadLvi(String headerText, int headerCount) {
		this.headerText = headerText;
		this.headerCount = headerCount;
	}

	@Override
	public LviType getType() {
		return LviType.LVI_CONTACT_SUBHEAD_ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		Resources resources = context.getResources();
		SubheadViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_subhead_lvi, parent, false);
			holder = new SubheadViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SubheadViewHolder) convertView.getTag();
		}
		// A null header text, as set by the count-only constructor, selects the other-contacts
		// form.
		if (headerText != null) {
			String region = CountryCodes.regionName(headerText);
			holder.prefixText.setText(String.format(resources.getString(R.string.lvicontactssubhead_fmt), region, String.valueOf(headerCount)));
			// The flag drawable is looked up by name, e.g. header "ES" gives
			// "@drawable/ic_flag_es" after lower-casing. getIdentifier returns 0 when no such
			// drawable exists, and that case falls back to the generic flag.
			int iconId = resources.getIdentifier(StringUtils.format("@drawable/ic_flag_%s", headerText).toLowerCase(java.util.Locale.US), null, context.getPackageName());
			if (iconId != 0) {
				holder.flagIcon.setImageResource(iconId);
			} else {
				holder.flagIcon.setImageResource(R.drawable.ic_flag);
			}
		} else {


            // A count of 0 or less leaves out the bracketed number, e.g. a count of 5 appends "
            // (5)" to the heading.
            if(otherContactsCount > 0){
                holder.prefixText.setText(String.format(resources.getString(R.string.my_other_contacts_txt)) + " (" + otherContactsCount + ")");

            }else{
                holder.prefixText.setText(String.format(resources.getString(R.string.my_other_contacts_txt)));
            }
			holder.flagIcon.setImageResource(R.drawable.round_icon);
		}
		return convertView;
	}

	@Override
	public boolean isEnabled() {
		// Headers are never selectable, so the list ignores taps on them.
		return false;
	}

	static class SubheadViewHolder {
		TextView prefixText;
		ImageView flagIcon;

		public SubheadViewHolder(View view) {
			prefixText = (TextView) view.findViewById(R.id.prefix);
			flagIcon = (ImageView) view.findViewById(R.id.flag);
		}
	}

}
