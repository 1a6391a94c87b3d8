/*
 * Read-only contact row, drawn with a layout the caller chooses, that shows a name, a number and
 * an avatar. The name and number are read from the contact once, at construction. The layout may
 * leave out the name or number view, and that text is then skipped.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.ui.widget.AvatarLoader;
import com.dorvetec.send.telefonica.R;

public class SimpleContactLvi implements ListItem {

	private final String name;
	private final String number;
	private final Contact contact;
	/**
	 * The layout resource used for new rows; a recycled row keeps the layout it was first inflated
	 * with.
	 */
	private final int layoutId;
	private final boolean showPhoto;

	/**
	 * The contact must be non-null, because its name and number are read here.
	 */
	public SimpleContactLvi(Contact contact, int layoutId, boolean showPhoto) {
		this.contact = contact;
		this.name = contact.name();
		this.number = contact.number();
		this.layoutId = layoutId;
		this.showPhoto = showPhoto;
	}

	@Override
	public LviType getType() {
		 return LviType.LVI_CONTACT_PERSON_ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		final SimpleContactViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new SimpleContactViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SimpleContactViewHolder) convertView.getTag();
		}
		// findViewById returns null when the layout has no such id, so these checks let a layout
		// leave out either text.
		if (holder.nameText != null) {
			holder.nameText.setText(name);
		}
		if (holder.numberText != null) {
			holder.numberText.setText(number);
		}
		// showPhoto is passed on unchanged as the loader's last argument.
		AvatarLoader.loadAvatar(context, contact, holder.photo, showPhoto);
		return convertView;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Looks up the shared ids thumb, name and number, so any layout passed in must use those ids
	 * for the views it wants filled.
	 */
	static class SimpleContactViewHolder {
		final ImageView photo;

		final TextView nameText;

		final TextView numberText;

		public SimpleContactViewHolder(View view) {
			photo = (ImageView) view.findViewById(R.id.thumb);
			nameText = (TextView) view.findViewById(R.id.name);
			numberText = (TextView) view.findViewById(R.id.number);
		}
	}
}
