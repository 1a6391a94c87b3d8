/*
 * Serves an in-memory list of contact phone rows under the contacts authority, so code that
 * queries the phone's contacts reads test data instead. Tests call install() to clear the list and
 * register the provider, then add() once per contact. Each query() call turns the current list
 * into a new cursor. The list is static, so every instance shares it and it lasts between tests
 * until install() clears it.
 */
package com.dorvetec.send.movistar.ui.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts provider for tests: Data rows with a name and a phone number, answered
 * with the columns ContactUtils reads. Every row is a phone row, so ContactUtils' mime-type
 * selection needs no filtering here.
 */
public class PhoneBook extends ContentProvider {

	/**
	 * Each entry is one row whose values match COLUMNS by position.
	 */
	private static final List<Object[]> ROWS = new ArrayList<>();

	/** Registers the provider with no rows; add them with {@link #add}. */
	public static void install() {
		ROWS.clear();
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	public static void add(String name, String number) {
		// Ids follow the row count, so the first contact gets 1 and the second gets 2. The same
		// value is used as both _id and contact id.
		long id = ROWS.size() + 1;
		// _id, mimetype, number, type, label, display name, thumbnail, contact id
		ROWS.add(new Object[]{id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE, null, name, null, id});
	}

	private static final String[] COLUMNS = {
			ContactsContract.Data._ID, ContactsContract.Data.MIMETYPE, Phone.NUMBER, Phone.TYPE, Phone.LABEL,
			ContactsContract.Data.DISPLAY_NAME, Phone.PHOTO_THUMBNAIL_URI, ContactsContract.Data.CONTACT_ID};

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Projection, selection, arguments and sort order are all ignored. Every call returns all
		// eight columns and every row in the order added, or an empty cursor if nothing was added.
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (Object[] row : ROWS) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
