/*
 * Renders one contact row with the name, the number plus an optional label, and an avatar, styled
 * as active or greyed out. Each getView call rewrites the text, colours, tags, colour filter and
 * listeners on the possibly recycled row, so nothing from an earlier item carries over. The
 * listener and contact setters take effect at the next getView. The contact and recipient source
 * are stored as view tags on both the row and the avatar, so the click listeners can read which
 * contact was tapped.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.ui.widget.AvatarLoader;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

public class ContactPersonLvi implements ListItem {

	/**
	 * Volatile, so a contact replaced through setContact on another thread is seen by the next
	 * getView. It must be non-null when getView runs, because its accessors are called directly.
	 */
	private volatile Contact contact;
	private final AnalyticsEvents.RecipientSource label;
	private View.OnClickListener onRowClickListener;
	private View.OnClickListener onPhotoClickListener;
	private final boolean enabled;

	public ContactPersonLvi(final Contact contact, final View.OnClickListener onRowClickListener,
							final View.OnClickListener onPhotoClickListener, final AnalyticsEvents.RecipientSource label, final boolean enabled) {
		this.contact = contact;
		this.onRowClickListener = onRowClickListener;
		this.onPhotoClickListener = onPhotoClickListener;
		this.label = label;
		this.enabled = enabled;
	}

	public void setOnRowClickListener(View.OnClickListener listener) {
		onRowClickListener = listener;
	}

	public void setOnPhotoClickListener(View.OnClickListener listener) {
		onPhotoClickListener = listener;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	@Override
	public LviType getType() {
		 return LviType.LVI_CONTACT_PERSON_ID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		final ContactPersonViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_person_lvi, parent, false);
			holder = new ContactPersonViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactPersonViewHolder) convertView.getTag();
		}
		holder.nameText.setText(contact.name());
		// With no label the number shows alone; otherwise the label follows in brackets, e.g.
		// number 600 and label Work give "600 (Work)".
		if(TextUtils.isEmpty(contact.label())) {
			holder.numberText.setText(contact.number());
		} else {
			String text = StringUtils.format("%s (%s)", contact.number(), contact.label());
			holder.numberText.setText(text);
		}
		AvatarLoader.loadAvatar(context, contact, holder.thumb, false);
		// Tagging both the avatar and the whole row lets the photo and row listeners recover the
		// contact and source from whichever view they receive.
		holder.thumb.setTag(R.id.contact_tag, contact);
		holder.thumb.setTag(R.id.label_select_recipient_tag, label);
		convertView.setTag(R.id.contact_tag, contact);
		convertView.setTag(R.id.label_select_recipient_tag, label);
		// The products icon shows only when a row listener exists, so a row with no action shows
		// no icon.
		holder.productsIcon.setVisibility(onRowClickListener == null ? View.INVISIBLE : View.VISIBLE);
		if (enabled) {
			holder.nameText.setTextColor(convertView.getContext().getResources().getColor(R.color.black));
			holder.numberText.setTextColor(convertView.getContext().getResources().getColor(R.color.gray_text));
			holder.productsIcon.setVisibility(onRowClickListener == null ? View.INVISIBLE : View.VISIBLE);
			// Clearing the filter undoes any grey left from when this recycled view last showed a
			// disabled item.
			holder.thumb.setColorFilter(null);
			convertView.setOnClickListener(onRowClickListener);
			holder.thumb.setOnClickListener(onPhotoClickListener);
		} else {
			holder.nameText.setTextColor(convertView.getContext().getResources().getColor(R.color.disabled_grey));
			holder.numberText.setTextColor(convertView.getContext().getResources().getColor(R.color.disabled_grey));
			holder.productsIcon.setVisibility(View.INVISIBLE);
			// A saturation of 0 removes all colour, so the avatar is drawn in greyscale.
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			holder.thumb.setColorFilter(filter);
			// Removing both listeners keeps a disabled row inert, even if the recycled view
			// carried listeners from an enabled item.
			convertView.setOnClickListener(null);
			holder.thumb.setOnClickListener(null);
		}

		return convertView;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Caches the child view lookups once per inflated row. It is stored as the row's plain tag and
	 * read back when the row is recycled.
	 */
	static class ContactPersonViewHolder {

		View rowView;

		ImageView thumb;

		TextView nameText;

		TextView numberText;

		ImageView productsIcon;

		public ContactPersonViewHolder(View view) {
			rowView = view.findViewById(R.id.row);
			thumb = (ImageView) view.findViewById(R.id.thumb);
			nameText = (TextView) view.findViewById(R.id.name);
			numberText = (TextView) view.findViewById(R.id.number);
			productsIcon = (ImageView) view.findViewById(R.id.products);
		}
	}
}
