/*
 * Non-selectable row drawn as a search field. The row's own click is off, and taps go to the
 * surrogate view's listener, which the caller supplies.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvetec.send.telefonica.R;

public class SearchFakeLvi implements ListItem {

	final View.OnClickListener clickListener;

	public SearchFakeLvi(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public LviType getType() {
		return LviType.LVI_CONTACT_SEARCH_FAKE_ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		SearchFakeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_search_fake_lvi, parent, false);
			holder = new SearchFakeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SearchFakeViewHolder) convertView.getTag();
		}
		// Reassigned on every bind, because a recycled row may carry another item's listener.
		holder.clickSurrogate.setOnClickListener(clickListener);
		return convertView;
	}

	@Override
	public boolean isEnabled() {
		// The row is disabled so the list itself does not handle taps; only the surrogate's
		// listener does.
		return false;
	}

	static class SearchFakeViewHolder {
		EditText searchField;
		View clickSurrogate;
		
		public SearchFakeViewHolder(View view) {
			searchField = (EditText) view.findViewById(R.id.search_field);
			clickSurrogate = view.findViewById(R.id.click_surrogate);
		}
	}

}
