package com.dorvetec.send.movistar.model.contacts;

import android.support.v4.g.j;

import com.c.a.c.b_2;
import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryGroup;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;

/**
 * loadContacts fills the streams. groupedContacts and contactsObservable only emit what a load has
 * published.
 */
public interface ContactsRepository {
    //TODO: Use own Contact type to isolate from ContactUtils lib!
    f.a_2 loadContacts(CountryRestriction cr);

    f.e_2<java.util.List<j<CountryGroup, java.util.List<Contact>>>> groupedContacts();

    f.e_2<b_2<Contact>> contactsObservable();
}
