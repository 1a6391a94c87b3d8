/*
 * Reads the device phone book off the main thread, orders it by country rank and name, splits it
 * into per-country groups plus one trailing group of contacts without a phone number, and
 * publishes the results through two BehaviorSubjects. loadContacts drives the chain. A checksum
 * check gates the work, then groupContacts builds the groups. As side steps it pushes a suffix
 * tree of every contact and sends the set of country codes to the push service, and then the group
 * list is forwarded to its subject. Both observe methods replay the latest published value and
 * deliver it on the main thread.
 */
package com.dorvetec.send.movistar.model.contacts;

import android.content.Context;
import android.support.v4.util.Pair;

import com.googlecode.concurrenttrees.suffix.SuffixTree;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.exception.AppException;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryGroup;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.LoyaltyReward;
import com.dorvetec.send.movistar.pushwoosh.PushwooshApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsRepositoryImpl implements ContactsRepository {
    private final Context context;
    private final PushwooshApi pushwooshApi;
    /**
     * Checksum from the last load that passed the check. It is 0 before the first load and after a
     * failed one, so the next load compares against 0.
     */
    private long lastChecksum;
    /**
     * Holds the latest grouped list, which a new subscriber receives at once.
     */
    private final rx.subjects.BehaviorSubject<java.util.List<Pair<CountryGroup, java.util.List<Contact>>>> groupedContactsSubject =
        rx.subjects.BehaviorSubject.create();
    /**
     * Holds the latest suffix tree over all contacts, filled by publishContacts.
     */
    private final rx.subjects.BehaviorSubject<SuffixTree<Contact>> contactsSubject = rx.subjects.BehaviorSubject.create();

    public ContactsRepositoryImpl(Context context, PushwooshApi pushwooshApi) {
        this.context = context;
        this.pushwooshApi = pushwooshApi;
    }

    /**
     * When the checksum is unchanged the filter lets nothing through, so the Completable completes
     * without publishing anything. Loading and grouping run on an io thread, and the subjects
     * receive their values there. Completion or error is delivered on the main thread.
     */
    @Override
    public rx.Completable loadContacts(CountryRestriction availableCountries) {
        // hasChecksumChanged stores the new checksum before grouping runs, so a later load with an
        // unchanged phone book skips regrouping and republishing; a failed grouping clears it.
        return rx.Observable.fromCallable(this::hasChecksumChanged)
            .filter(v -> v)
            .map(v -> groupContacts(availableCountries))
            .doOnError(e -> lastChecksum = 0)
            .doOnNext(ListSubjectForwarder.forward(groupedContactsSubject))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .toCompletable();
    }

    @Override
    public rx.Observable<java.util.List<Pair<CountryGroup, java.util.List<Contact>>>> observeContactGroups() {
        // observeOn moves delivery to the main thread because loadContacts calls onNext from an io
        // thread.
        return groupedContactsSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public rx.Observable<SuffixTree<Contact>> observeContactsTree() {
        return contactsSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Nothing in the app publishes loyalty rewards here (the receipt hands them to
     * HomeActivity.showLoyaltyRewards itself), so this stream never emits.
     */
    @Override
    public rx.Observable<List<LoyaltyReward>> observeLoyaltyRewards() {
        return rx.Observable.never();
    }

    /**
     * Synchronized so that the compare and the store happen as one step, and two overlapping loads
     * cannot both see the old checksum and both rebuild. An AppException from the checksum read
     * becomes onError through fromCallable.
     */
    synchronized final Boolean hasChecksumChanged() throws AppException {
        long newChecksum = ContactUtils.phoneChecksum(context);
        if (lastChecksum != newChecksum) {
            timber.log.Timber.d("Checksum CHANGED (or is new)!! ... fetch/build contacts");
            lastChecksum = newChecksum;
            return true;
        } else {
            timber.log.Timber.d("Checksum is the same ... DONT redo the contacts");
            return false;
        }
    }

    final java.util.List<Pair<CountryGroup, java.util.List<Contact>>> groupContacts(
        CountryRestriction availableCountries) {
        try {
            java.util.List<Pair<CountryGroup, java.util.List<Contact>>> contactPairs = new ArrayList<>();
            HashSet<String> countries = new HashSet<>();

			// The ranks are list positions: for codes [ES, GB, FR], ES gets 0, GB gets 1 and FR
			// gets 2. A code listed twice keeps its last index. The ranks are handed to
			// CountryRankComparator below.
			java.util.List<String> inCountries = availableCountries.getCountryCodes();
			Set<String> allowedCountries = new HashSet<>(inCountries);
			HashMap<String, Integer> countryRanks = new HashMap<>();

			for (int i = 0, size = inCountries.size(); i < size; i++) {
				countryRanks.put(inCountries.get(i), i);
			}

            List<ContactUtils.Contact> allContacts =
                ContactUtils.loadContacts(context, null, null, allowedCountries, true);

            // Hard sort the contacts. this is the order that way can display. the whole grouping
            // is built on this.
            Collections.sort(allContacts, new ContactUtils.NameComparator());
            // Collections.sort is stable, so sorting by name first and by country rank second
            // leaves each rank's contacts in name order.
            Collections.sort(allContacts, new ContactUtils.CountryRankComparator(countryRanks));

            // Starting from an empty string makes the first contact with a non-empty code open the
            // first group.
            String lastCountry = "";
            Pair<CountryGroup, List<ContactUtils.Contact>> currentGroup = null;
            final PhoneNumberUtil phoneNumUtil = PhoneNumberUtil.getInstance();

            // A new group opens whenever a contact's code differs from the previous contact's
            // code. Each country therefore gets one group only while its contacts stay adjacent,
            // which the sort above provides.
            for (ContactUtils.Contact c : allContacts) {
                countries.add(c.isoCountryCode());
                String countryCode = c.isoCountryCode();
                timber.log.Timber.d("%s cc:%s lastcode:%s", c.number(), countryCode, lastCountry);
                if (countryCode != null && !lastCountry.contentEquals(countryCode)) {
                    // libphonenumber maps a region to its calling code, for example "ES" gives 34.
                    // A region it does not know gives 0.
                    int callingCode = phoneNumUtil.getCountryCodeForRegion(countryCode);
                    currentGroup =
                        new Pair<>(
                            new CountryGroup(callingCode, countryCode), new ArrayList<ContactUtils.Contact>());
                    contactPairs.add(currentGroup);
                    lastCountry = countryCode;
                }
                // A contact with a null country code stays in the previous contact's group. If no
                // group has been opened yet, the contact is skipped.
                if (currentGroup != null && currentGroup.second != null) {
                    currentGroup.second.add(c);
                }
            }

            // load the rest of the contacts (those _without_ a phone number).
            List<ContactUtils.Contact> contactsWithoutPhone =
                ContactUtils.loadContacts(context, null, null, allowedCountries, false);
            Collections.sort(contactsWithoutPhone, new ContactUtils.NameComparator());
            // Calling code -1 marks the catch-all group for contacts without a phone number. It is
            // added after all country groups even when it is empty.
            CountryGroup noCountry = new CountryGroup(-1, "country");
            contactPairs.add(new Pair<>(noCountry, contactsWithoutPhone));

            // add contacts with phone
            for (Contact c : allContacts) {
                countries.add(c.isoCountryCode());
            }

            // merge the contact lists, and publish them.
            publishContacts(contactsWithoutPhone, allContacts);

            // send over pushwoosh
            pushwooshApi.sendCountries(countries);

            return contactPairs;
        } catch (AppException ex) {
            throw new RuntimeException(ex); // this will get pushed up via onError
        }
    }

    /**
     * Contacts without a phone number come first in the combined list that buildTree indexes. The
     * new tree replaces the previous one in contactsSubject.
     */
    private void publishContacts(List<Contact> ungroupedContacts, List<Contact> groupedContacts) {
        ArrayList<Contact> allGroupedContacts = new ArrayList<>(ungroupedContacts);
        allGroupedContacts.addAll(groupedContacts);

        SuffixTree<Contact> groups = ContactUtils.buildTree(allGroupedContacts);
        this.contactsSubject.onNext(groups);
    }
}
