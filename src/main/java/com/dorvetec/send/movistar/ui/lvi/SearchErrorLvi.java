/*
 * Non-selectable row that shows a title and a message, both set through setters before the row is
 * drawn.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetec.send.telefonica.R;

public class SearchErrorLvi implements ListItem {

	/**
	 * Both start null. Values set after the row is on screen appear only at its next getView.
	 */
	private String title;
	private String message;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public LviType getType() {
		return LviType.LVI_CONTACT_SEARCH_ERROR_ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		SearchErrorViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_search_error_lvi, parent, false);
			holder = new SearchErrorViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SearchErrorViewHolder) convertView.getTag();
		}
		// Rewritten on every bind, so a recycled row drops the previous item's text.
		holder.titleText.setText(title);
		holder.messageText.setText(message);
		return convertView;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Private, since only this class inflates the error layout and reads its tag.
	 */
	private static class SearchErrorViewHolder {

		final TextView titleText;
		final TextView messageText;

		public SearchErrorViewHolder(View view) {
			titleText = (TextView) view.findViewById(R.id.title);
			messageText = (TextView) view.findViewById(R.id.message);
		}
	}

}
