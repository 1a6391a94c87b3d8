/*
 * Checks ContactsRepository from ContactsRepositoryProvider against the contacts provider that
 * PhoneBook installs under Robolectric. load(settings) reads the phone book and groups the
 * contacts by the countries the settings allow, and observeContactGroups() then emits those
 * groups, which await collects. The second test registers BusyOnce so that the first query fails,
 * and checks that a later load still fills the groups.
 */
package com.dorvetec.send.movistar.model.contacts;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.Pair;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.model.JsonMapper;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryGroup;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.ui.home.PhoneBook;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsRepositoryImplTest {

    @Test
    public void contactsOfACountryTheSettingsDoNotServeAreLeftOutOfTheCountryGroups() throws Exception {
        PhoneBook.install();
        PhoneBook.add("José Núñez", "+52 55 1234 5678");
        PhoneBook.add("Ann Lee", "+1 202 555 0100");
        PhoneBook.add("Carlos Ruiz", "+57 310 123 4567");
        CountryRestriction mexicoOnly = JsonMapper.getInstance()
                .fromJson("{\"recipient_countries\":[\"MX\"]}", CountryRestriction.class);
        ContactsRepository repository = ContactsRepositoryProvider.get();

        // The load is subscribed with its result ignored; the groups arrive through
        // observeContactGroups, whose delivery await drives by idling the main looper.
        repository.load(mexicoOnly).subscribe();
        List<Pair<CountryGroup, List<Contact>>> groups = await(repository.observeContactGroups());

        // The Mexican number forms the first group, MX, whose count field holds 52, the +52
        // dialling code, and which holds one contact.
        assertEquals(2, groups.size());
        assertEquals("MX", groups.get(0).first.type);
        assertEquals(52, groups.get(0).first.count);
        assertEquals(1, groups.get(0).second.size());
        assertEquals("José Núñez", groups.get(0).second.get(0).name());
        // the rest only in the closing group of other contacts, shown without country details
        assertEquals("country", groups.get(1).first.type);
        assertEquals(2, groups.get(1).second.size());
    }

    @Test
    public void aLoadWhoseContactQueryFailsIsRedoneByTheNextLoad() throws Exception {
        PhoneBook.install();
        PhoneBook.add("José Núñez", "+52 55 1234 5678");
        // Registers BusyOnce under the contacts authority, so the repository's queries reach it.
        Robolectric.setupContentProvider(BusyOnce.class, ContactsContract.AUTHORITY);
        CountryRestriction mexicoOnly = JsonMapper.getInstance()
                .fromJson("{\"recipient_countries\":[\"MX\"]}", CountryRestriction.class);
        ContactsRepository repository = ContactsRepositoryProvider.get();

        // materialize turns the load's error into a notification, so await returns it instead of
        // throwing; the load is converted to an Observable first so this works.
        assertTrue(await(repository.load(mexicoOnly).toObservable().materialize()).isOnError());
        repository.load(mexicoOnly).subscribe();

        // The second load gets past the failed query and fills the groups, so one failed load
        // doesn't block the ones after it.
        assertEquals("José Núñez", await(repository.observeContactGroups()).get(0).second.get(0).name());
    }

    /** The phone book whose query for the phone rows fails the first time. */
    public static class BusyOnce extends PhoneBook {
        /**
         * Held per provider instance, so only the first query with a selection on that instance
         * fails.
         */
        private boolean failed;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries with no selection always go through to PhoneBook; the first one with a
            // selection throws SQLiteException, and every later one goes through.
            if (selection != null && !failed) {
                failed = true;
                throw new SQLiteException("database is locked");
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }
}
