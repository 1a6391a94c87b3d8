/*
 * Row showing one subscription for a contact: the product title, the renewal period, the next-date
 * text, and the contact's formatted number and avatar. ButterKnife fills the holder's fields when
 * the row is first inflated, and later binds reuse the holder through the row tag. The row is
 * selectable, and getContact and getSubscription let a tap handler read back what the row shows.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.widget.AvatarLoader;
import com.dorvetec.send.telefonica.R;

public class LviProfileSubscription implements ListItem {

	private final LoginInfoHolder.Subscription subscription;
	private final Contact contact;

	public LviProfileSubscription(LoginInfoHolder.Subscription subscription, Contact contact) {
		this.subscription = subscription;
		this.contact = contact;
	}

	@Override
	public LviType getType() {
		return LviType.LVI_PROFILE_SUBSCRIPTION_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.profile_subscription_lvi, parent, false);
			holder = new ViewHolder();
			// Fills the holder's annotated fields from the new row; recycled rows skip this and
			// reuse the holder kept in the tag.
			ButterKnife.bind(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each of these texts comes from a format resource with the value inserted, so wording and
		// placement are set in the string resources.
		holder.nextText.setText(context.getString(R.string.profile_subscription_next, subscription.getNextAtText()));
		holder.contactText.setText(context.getString(R.string.profile_subscription_to, contact.formattedNumber()));
		holder.subscriptionText.setText(subscription.getRenewalPeriodText());
		AvatarLoader.loadAvatar(context, contact, holder.contactImage, false);
		holder.productText.setText(subscription.getProductTitle());

		return convertView;
	}

	/**
	 * The fields are package-visible so that the binding class in the same package can assign
	 * them.
	 */
	static class ViewHolder {
		@BindView(R.id.contact_photo) ImageView contactImage;
		@BindView(R.id.product_text) TextView productText;
		@BindView(R.id.to) TextView contactText;
		@BindView(R.id.subscription_title) TextView subscriptionText;
		@BindView(R.id.next_text) TextView nextText;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public Contact getContact() {
		return contact;
	}

	public LoginInfoHolder.Subscription getSubscription() {
		return subscription;
	}
}
