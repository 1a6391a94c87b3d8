/*
 * Contract for every row kind the shared list adapter can show: the type decides which recycled
 * views a row may reuse, getView binds data into a view, and isEnabled tells the list whether the
 * row is selectable.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.view.View;
import android.view.ViewGroup;

public interface ListItem {
	
	/**
	 * LviAdapter uses each constant's ordinal as the view type, so the number of constants sets
	 * the number of view types.
	 */
	public static enum LviType {
		LVI_PROMO_ID,
		LVI_LOYALTY,
		LVI_CONTACT_FAVORITE_ID,
		LVI_CONTACT_SEARCH_ERROR_ID,
		LVI_CONTACT_SEARCH_FAKE_ID,
		LVI_CONTACT_SUBHEAD_ID,
		LVI_CONTACT_PERSON_ID,
		LVI_DETAIL_HEADER_ID,
		LVI_DETAIL_PHONE_ID,
		LVI_DETAIL_SCHEDULED_ID,
		LVI_DETAIL_EVENT_ID,
		LVI_LIST_SUBHEAD_ID,
		LVI_PRODUCTS_ITEM_ID,
		LVI_SPACER_ID,
		LVI_CONTACT_FOOTER_ID,
		LVI_MESSAGE_ID,
		LVI_CHECKOUT_CARD,
		LVI_ADDCARD_DIALOGCHOICE,
		LVI_CHECKOUT_MAIN_ITEM,
		LVI_CHECKOUT_SUB_ITEM,
		CHECKOUT_LVI_SUBSCRIPTION,
		LVI_PROFILE_SUBSCRIPTION_ITEM
	}
	
	public LviType getType();
	public View getView(int position, View convertView, ViewGroup parent);
	public boolean isEnabled();
	
}
