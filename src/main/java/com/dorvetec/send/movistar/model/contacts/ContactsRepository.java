package com.dorvetec.send.movistar.model.contacts;

import android.support.v4.util.Pair;

import com.googlecode.concurrenttrees.suffix.SuffixTree;
import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryGroup;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.LoyaltyReward;

/**
 * loadContacts fills the streams. observeContactGroups and observeContactsTree only emit what a load has
 * published.
 */
public interface ContactsRepository {
    //TODO: Use own Contact type to isolate from ContactUtils lib!
    rx.Completable loadContacts(CountryRestriction cr);

    default rx.Completable load(CountryRestriction cr) { return loadContacts(cr); }

    rx.Observable<java.util.List<Pair<CountryGroup, java.util.List<Contact>>>> observeContactGroups();

    rx.Observable<SuffixTree<Contact>> observeContactsTree();

    rx.Observable<java.util.List<LoyaltyReward>> observeLoyaltyRewards();
}
