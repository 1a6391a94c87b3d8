/*
 * Reads phone rows from the Android contacts provider and turns them into Contact values that can
 * be searched by any part of a name or number. loadContacts queries, filters and de-duplicates the
 * rows. buildTree indexes the resulting list in one suffix tree under name keys and number keys.
 * lookupContacts searches that tree and falls back to a number-only contact from fromNumber.
 * phoneChecksum folds the phone numbers from the same table into one Adler32 value. Both provider
 * reads turn SecurityException and a null or empty cursor into AppException.
 */
package com.dorvetec.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dorvetec.exception.AppException;
import com.dorvetec.util.StringUtils;

import com.googlecode.concurrenttrees.common.Iterables;
import com.googlecode.concurrenttrees.radix.node.concrete.DefaultCharArrayNodeFactory;
import com.googlecode.concurrenttrees.suffix.ConcurrentSuffixTree;
import com.googlecode.concurrenttrees.suffix.SuffixTree;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

public class ContactUtils {

    /**
     * Only the number is set, so formattedNumber and displayName show the number rather than a
     * name.
     */
    public static Contact fromNumber(String phoneNum){
        return Contact.create(null, null, null, phoneNum, null, null);
    }

    /**
     * Shared by both queries. Columns are found by name with getColumnIndex, so reordering entries
     * is harmless, but a column removed here gives index -1.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Data._ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.Data.CONTACT_ID
    };

    public static long phoneChecksum (Context context) throws AppException {
        try {
            // No selection, so every Data row comes back; rows that are not phone entries are
            // skipped in the loop by their MIME type.
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    PROJECTION,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() >= 1) {
                int mimeTypeColumn = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
                int numberColumn = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                Timber.d("numberCheckSum %d",cursor.getCount());
                Adler32 digest = new Adler32();
                // Numbers are fed in one after another with no separator, and the query has no
                // sort order. The value therefore depends on the joined bytes in provider row
                // order. A null number adds no bytes.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    final String mimeType = cursor.getString(mimeTypeColumn);
                    if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        final String number = cursor.getString(numberColumn);
                        final byte[] bytes = (number == null) ? new byte[0] :
                                number.getBytes();
                        digest.update(bytes);
                    }
                }
                cursor.close();
                Timber.d("adler checksum: %d", digest.getValue());
                return digest.getValue();
            }
            // A cursor with zero rows falls through to the AppException below. An empty list is
            // therefore reported as an error, not as the empty Adler32 value 1.
            if (cursor != null) cursor.close();
            Timber.d("getContactList: cursor is null");
        }
        catch (SecurityException e) {
            Timber.e("Can't read contact list!");
            throw new AppException("Security Exception reading contactlist");
        }

        throw new AppException("cursor is null or empty");
    }

    public static List<Contact> loadContacts(
            Context context, Pattern rejectPattern, Pattern acceptPattern, Set<String> countryCodes, boolean allowFilter) throws AppException {
        // Keyed by canonicalized number, so rows that canonicalize alike keep only the later
        // contact. The returned list follows HashMap.values order.
        Map<String, Contact> contactsByPhoneNumber = new HashMap<>();
        try {
            // The selection already limits rows to phone entries, so this loop needs no MIME
            // check.
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    PROJECTION,
                    ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'",
                    null,
                    null
                    );
            if (cursor != null && cursor.getCount() >=1) {
                // Used only for the summary log. Rows dropped because countryCodeOf throws are not
                // counted.
                int rejectBlocked = 0;
                int acceptBlocked = 0;
                int ccBlocked =0 ;
                int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int labelColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                int nameColumn = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                int photoUriColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);
                int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
                Log.d("TEMP", "count:  " + cursor.getCount());
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String phoneNumber = cursor.getString(numberColumn);
                    String normalized = StringUtils.canonicalizePhone(phoneNumber);
                    // matches() must cover the whole raw number. Reject is tested before accept,
                    // so a number matching both counts as rejected.
                    if (rejectPattern != null && rejectPattern.matcher(phoneNumber).matches()) {
                        Timber.v("reject pattern matches phoneNumber: %s", phoneNumber);
                        rejectBlocked++;
                        continue;
                    }
                    if (acceptPattern != null && !acceptPattern.matcher(phoneNumber).matches()) {
                        Timber.v("accept pattern no match phoneNumber: %s", phoneNumber);
                        acceptBlocked++;
                        continue;
                    }

                    try {
                        // Throws NumberFormatException for a null or unparsable number. The catch
                        // below drops that row with only a log line.
                        String cc = CountryCodes.countryCodeOf(phoneNumber);
                        // allowFilter sets what countryCodes means: true makes it an allow list,
                        // false a block list, and null turns country filtering off. For example,
                        // with countryCodes {X}, a number of country X is kept when allowFilter is
                        // true and dropped when it is false.
                        if (allowFilter && countryCodes != null && !countryCodes.contains(cc)) {
                            Timber.v("cc not in accept list phoneNumber: %s  cc value: %s",phoneNumber,cc);
                            ccBlocked++;
                            continue;
                        } else if (!allowFilter &&
                                countryCodes != null && countryCodes.contains(cc)) {
                            Timber.v("cc not in accept list phoneNumber: %s  cc value: %s",phoneNumber,cc);
                            ccBlocked++;
                            continue;
                        }
                        Timber.v("ADD to list! phoneNumber: %s  cc value: %s",phoneNumber,cc);
                        final int type = cursor.getInt(typeColumn);
                        final String label = cursor.getString(labelColumn);
                        // For a custom type this gives the stored label; for the others it gives
                        // the localized standard name.
                        CharSequence typeLabel = ContactsContract.CommonDataKinds.Phone
                                .getTypeLabel(context.getResources(), type, label);
                        Contact juvoContact = Contact.create(
                                null,
                                cursor.getString(nameColumn),
                                cursor.getString(photoUriColumn),
                                phoneNumber,
                                cc,
                                (String) typeLabel);
                        contactsByPhoneNumber.put(normalized, juvoContact);
                    } catch (NumberFormatException e) {
                        Timber.e("xxxxx> Failed to id country for %s", phoneNumber);
                    }
                }
                cursor.close();
                Timber.d("Filter count: rejectBlocked:%d  acceptBlocked:%d  ccBlocked:%d",
                        rejectBlocked,acceptBlocked, ccBlocked);
                return new ArrayList<>(contactsByPhoneNumber.values());
            }
            if (cursor != null) cursor.close();
            Timber.d("getContactList: cursor is null");
        } catch (SecurityException e) {
            Timber.e("Can't read contact list!");
            throw new AppException("Security Exception reading contactlist");
        }
        throw new AppException("cursor is null or empty");
    }

    public static SuffixTree<Contact> buildTree(List<Contact> contactList) {
        // One tree holds both the accent-stripped name keys and the canonicalized number keys, so
        // a substring search can hit either.
        SuffixTree<Contact> lookup = new ConcurrentSuffixTree<>(new DefaultCharArrayNodeFactory());
        for (Contact contact : contactList) {
            Timber.d("adding %s to tree",contact.name());
            String key = StringUtils.stripAccents(contact.name());
            Contact value;
            String number = StringUtils.canonicalizePhone(contact.number());
            // If a different contact already holds this name key, the key gets one more trailing
            // space, and this repeats until a key is free. For example, a second "Ann" with
            // another number goes in as "Ann " and a third as "Ann  ". If the existing entry has
            // the same canonical number, this contact is not added under its name.
            if (!TextUtils.isEmpty(key)) {
                while (true) {
                    value = lookup.getValueForExactKey(key);
                    if (value == null) {
                        // the next lookup finds this contact itself and ends the loop
                        lookup.put(key, contact);
                        continue;
                    }
                    Timber.d("print values %s, %s",value.toString(), contact.toString());
                    String contactNumber = StringUtils.canonicalizePhone(contact.number());
                    if (StringUtils.canonicalizePhone(value.number()).equals(contactNumber)) {
                        Timber.d("same same number for name key condition!");
                        break;
                    } else {
                        Timber.d("not the same! %s, %s",value.toString(), contact.toString());
                        // The padded key still contains the original text, so substring lookups
                        // find every padded entry.
                        key += " ";
                    }
                }
            }
            Timber.d("inserted as:  %s", number);
            // Same padding rule, but a match here means equal trimmed names. If either name is
            // null they never match, so an unnamed contact sharing a number goes in under the
            // number plus spaces.
            if (!TextUtils.isEmpty(number)) {
                while (true) {
                    value = lookup.getValueForExactKey(number);
                    if (value == null) {
                        lookup.put(number, contact);
                        Timber.d("added key");
                        break;
                    }
                    Timber.d("print values %s, %s",value.toString(), contact.toString());
                    String valueName = value.name();
                    String contactName = contact.name();
                    if (valueName != null && contactName != null && valueName.trim().equals(contactName.trim())) {
                        Timber.d("same same name for number key condition!");
                        break;
                    } else {
                        Timber.d("not the same! %s, %s",value.toString(), contact.toString());
                        number += " ";
                    }
                }
            }
        }
        return lookup;
    }
    /**
     * Any key containing the accent-stripped selection matches, whether it came from a name or a
     * number. The set keeps one copy of a contact found under both of its keys. If the tree is
     * null or nothing matches, the result holds one contact made from the raw selection by
     * fromNumber, so it is never empty.
     */
    public static Set<Contact> lookupContacts(String selection, SuffixTree<Contact> tree) {
        Set<Contact> matchingContacts;
        if (tree != null) {
            matchingContacts = Iterables.toSet(tree.getValuesForKeysContaining(StringUtils.stripAccents(selection)));
        } else {
            matchingContacts = new HashSet<>();
        }
        if (matchingContacts.isEmpty()) {
            Timber.d("--making: %s", selection);
            matchingContacts.add(ContactUtils.fromNumber(selection));
        }
        return matchingContacts;
    }

    /**
     * create builds a ParcelableContact from six values, in the order key, name, photo URI,
     * number, country code, label.
     */
    public static abstract class Contact implements Parcelable{

        @SuppressWarnings("NullableProblems")
        public static Contact create(String key, String name, String photoUri, String phoneNumber, String cc, String label) {
            return new ParcelableContact(key,name,photoUri,phoneNumber, cc,label);
                    }

        public abstract String key();

        public abstract String name();

        public abstract String thumbUri();

        public abstract String number();

        public abstract String isoCountryCode();

        public abstract String label();

        // The screens read the same values under these names.
        public String getName() {
            return name();
        }

        public String getNumber() {
            return number();
        }

        public String getPhoneNumber() {
            return number();
        }

        public String getMsisdn() {
            return number();
        }

        public String getPhotoUri() {
            return thumbUri();
        }

        public String displayName() {
            return formattedNumber();
        }

        /**
         * A non-empty name is returned as-is. Otherwise "+" is put before the stored number and
         * the value built from it through PhoneNumberUtil is returned, or the raw number if
         * NumberParseException is thrown.
         */
        public String formattedNumber() {
            if (TextUtils.isEmpty(name())) {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                try {
                    // With an empty default region, parse relies on the added "+" to find the
                    // country, so the stored digits must begin with a country code.
                    return phoneUtil.format(phoneUtil.parse("+" + number(), ""), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                } catch (NumberParseException e) {
                    Timber.e(e,"");
                    return number();
                }
            } else {
                return name();
            }
        }
    }

    /**
     * Contacts without a name sort after named ones. Names compare with String.compareTo, so case
     * matters.
     */
    public static class NameComparator implements Comparator<Contact> {

        @Override
        public int compare(Contact contact1, Contact contact2) {
            String name1 = contact1.name();
            String name2 = contact2.name();
            if (name1 == null) {
                return name2 == null ? 0 : 1;
            } else if (name2 == null) {
                return -1;
            }
            return name1.compareTo(name2);
        }
    }

    // To sort contacts by the rank of their country code
    public static class CountryRankComparator implements Comparator<Contact> {

        /**
         * The map is kept by reference, so later changes made by the caller change the order.
         */
        public CountryRankComparator(HashMap<String,Integer> ranksByCountryCode) {
            this.rankByCountry = ranksByCountryCode;
        }

        @Override
        public int compare(Contact contact1, Contact contact2) {
            String cc1 = contact1.isoCountryCode();
            String cc2 = contact2.isoCountryCode();

            // A code missing from the map ranks 0, the same as a code mapped to 0.
            int rank1 = this.rankByCountry.containsKey(cc1) ? this.rankByCountry.get(cc1):0;
            int rank2 = this.rankByCountry.containsKey(cc2) ? this.rankByCountry.get(cc2):0;

            // Sorts by rising rank. For example, ranks 3 and 1 give 2, so the second contact sorts
            // first. Ranks more than Integer.MAX_VALUE apart overflow the subtraction and turn the
            // order around.
            return rank1-rank2;
        }

        HashMap<String,Integer> rankByCountry;
    }
}
