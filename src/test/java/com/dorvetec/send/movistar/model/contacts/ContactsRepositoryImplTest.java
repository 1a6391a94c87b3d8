package com.dorvetec.send.movistar.model.contacts;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.util.Pair;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.model.JsonMapper;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryGroup;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsRepositoryImplTest {

    /** The phone's contacts: one phone row per person. */
    public static class PhoneBook extends ContentProvider {
        private static final String[][] ROWS = {
                {"José Núñez", "+52 55 1234 5678"},
                {"Ann Lee", "+1 202 555 0100"},
                {"Carlos Ruiz", "+57 310 123 4567"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < ROWS.length; i++) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    Object value = null;
                    if (column.equals(ContactsContract.Data.MIMETYPE)) value = Phone.CONTENT_ITEM_TYPE;
                    if (column.equals(Phone.NUMBER)) value = ROWS[i][1];
                    if (column.equals(ContactsContract.Data.DISPLAY_NAME)) value = ROWS[i][0];
                    if (column.equals(Phone.TYPE)) value = Phone.TYPE_MOBILE;
                    if (column.equals(ContactsContract.Data.CONTACT_ID)) value = i;
                    row.add(value);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactsOfACountryTheSettingsDoNotServeAreLeftOutOfTheCountryGroups() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        CountryRestriction mexicoOnly = JsonMapper.getInstance()
                .fromJson("{\"recipient_countries\":[\"MX\"]}", CountryRestriction.class);
        ContactsRepository repository = ContactsRepositoryProvider.get();

        repository.load(mexicoOnly).subscribe();
        List<Pair<CountryGroup, List<Contact>>> groups = await(repository.observeContactGroups());

        assertEquals(2, groups.size());
        assertEquals("MX", groups.get(0).first.type);
        assertEquals(52, groups.get(0).first.count);
        assertEquals(1, groups.get(0).second.size());
        assertEquals("José Núñez", groups.get(0).second.get(0).name());
        // the rest only in the closing group of other contacts, shown without country details
        assertEquals("country", groups.get(1).first.type);
        assertEquals(2, groups.get(1).second.size());
    }
}
