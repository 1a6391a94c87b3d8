/*
 * Shows up to two favourite contacts side by side in one list row, each with an avatar and a
 * formatted number. Each half is tagged with its contact and the favourite recipient source. Both
 * halves share one click listener, which tells them apart by those tags. The row itself is not
 * selectable; only the two halves react to taps, and a placeholder fills the second slot when
 * there is no second contact.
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
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

public class FavoriteContactsLvi implements ListItem {

	/**
	 * Required: getView calls its methods without a null check.
	 */
	final Contact contact;
	/**
	 * Optional; null shows the placeholder instead of the second profile.
	 */
	final Contact secondContact;
	final View.OnClickListener listener;

	public FavoriteContactsLvi(final View.OnClickListener listener, final Contact contact, final Contact secondContact) {
		this.contact = contact;
		this.secondContact = secondContact;
		this.listener = listener;
	}

	@Override
	public LviType getType() {
		return LviType.LVI_CONTACT_FAVORITE_ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		FavoriteContactsViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_favorite_lvi, parent, false);
			holder = new FavoriteContactsViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FavoriteContactsViewHolder) convertView.getTag();
		}

		AvatarLoader.loadAvatar(context, contact, holder.firstPhoto, true);
		holder.firstName.setText(contact.formattedNumber());
		holder.firstRow.setTag(R.id.contact_tag, contact);
		holder.firstRow.setTag(R.id.label_select_recipient_tag,
				AnalyticsEvents.RecipientSource.favorite);
		holder.firstRow.setOnClickListener(listener);

		// Both visibilities are set in each branch, so a recycled row switches correctly between
		// one and two contacts.
		if (secondContact != null) {
			AvatarLoader.loadAvatar(context, secondContact, holder.secondPhoto, true);
			holder.secondName.setText(secondContact.formattedNumber());
			holder.secondRow.setTag(R.id.contact_tag, secondContact);
			holder.secondRow.setTag(R.id.label_select_recipient_tag,
					AnalyticsEvents.RecipientSource.favorite);
			holder.secondRow.setOnClickListener(listener);
			// INVISIBLE rather than GONE keeps the hidden view's space in the layout.
			holder.placeholder.setVisibility(View.INVISIBLE);
			holder.secondProfile.setVisibility(View.VISIBLE);
		} else {
			holder.placeholder.setVisibility(View.VISIBLE);
			holder.secondProfile.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Holds the child views found once at inflation. The two halves are the clickable rows, and
	 * secondProfile is the view hidden when the second slot is empty.
	 */
	static class FavoriteContactsViewHolder {
		ImageView firstPhoto;
		TextView firstName;
		ImageView secondPhoto;
		TextView secondName;
		View firstRow;
		View secondRow;
		View secondProfile;
		TextView placeholder;

		public FavoriteContactsViewHolder(View view) {
			firstRow = view.findViewById(R.id.view1);
			secondRow = view.findViewById(R.id.view2);
			firstPhoto = (ImageView) view.findViewById(R.id.image1);
			firstName = (TextView) view.findViewById(R.id.name1);
			secondPhoto = (ImageView) view.findViewById(R.id.image2);
			secondName = (TextView) view.findViewById(R.id.name2);
			secondProfile = view.findViewById(R.id.profile2);
			placeholder = (TextView) view.findViewById(R.id.placeholder);
		}
	}

}
