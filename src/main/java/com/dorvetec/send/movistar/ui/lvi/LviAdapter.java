/*
 * Array adapter that hands each row's view, view type and enabled state to the ListItem at that
 * position, so one list can mix many row kinds.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class LviAdapter extends ArrayAdapter<ListItem> {

	public LviAdapter(Context context, ArrayList<ListItem> items) {
		super(context, 0, items);
	}

	public LviAdapter(Context context) {
		super(context, 0, new ArrayList<ListItem>());
	}

	/**
	 * Clears and then adds, replacing the whole contents; by default ArrayAdapter notifies its
	 * observers on these calls.
	 */
	public void replaceItems(List<ListItem> items) {
		clear();
		addAll(items);
	}

	@Override
	public int getViewTypeCount() {
		// return the total number of view types. this value should never change
		// at runtime
		return ListItem.LviType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal lies between 0 and the constant count minus one, the range the list
		// requires. The list passes a row only views last used by rows of the same type, which is
		// what keeps each item's cast of the recycled tag valid.
		return getItem(position).getType().ordinal();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each position instead of treating every row as
		// clickable.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(position, convertView, parent);
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isEnabled();
	}

}
