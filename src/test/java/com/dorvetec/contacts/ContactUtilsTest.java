/*
 * Searches a suffix tree built by ContactUtils.buildTree from three contacts, two of which share a
 * name but have different numbers. A lookup matches any part of a name regardless of accents or
 * case, or any run of a number's digits. A query with no match gives one contact made from the
 * typed number. formattedNumber shows a contact's name, or the international form of the number
 * for an unnamed one.
 */
package com.dorvetec.contacts;

import static org.junit.Assert.assertEquals;

import com.googlecode.concurrenttrees.suffix.SuffixTree;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {

  private final ContactUtils.Contact jose =
      ContactUtils.Contact.create(null, "José Núñez", null, "+52 55 1234 5678", "MX", "Mobile");
  private final ContactUtils.Contact anaHome =
      ContactUtils.Contact.create(null, "Ana López", null, "(555) 123-4567", "US", "Home");
  private final ContactUtils.Contact anaWork =
      ContactUtils.Contact.create(null, "Ana López", null, "+1 202-555-0100", "US", "Work");
  private final SuffixTree<ContactUtils.Contact> tree =
      ContactUtils.buildTree(Arrays.asList(jose, anaHome, anaWork));

  @Test
  public void findsContactsByPartOfTheNameWithAccentsStripped() {
    assertEquals(Collections.singleton(jose), ContactUtils.lookupContacts("Núñ", tree));
    assertEquals(Collections.singleton(jose), ContactUtils.lookupContacts("nunez", tree));
    // The two entries share a name, so a name match returns both.
    assertEquals(new HashSet<>(Arrays.asList(anaHome, anaWork)), ContactUtils.lookupContacts("lope", tree));
  }

  @Test
  public void findsContactsByTheDigitsOfTheirNumber() {
    // Only digits are compared, so the brackets, space and dash in (555) 123-4567 do not get in
    // the way, and the other US number does not contain this run.
    assertEquals(Collections.singleton(anaHome), ContactUtils.lookupContacts("5551234567", tree));
    // A leading plus in the query still matches the start of a +52 number.
    assertEquals(Collections.singleton(jose), ContactUtils.lookupContacts("+5255", tree));
  }

  @Test
  public void noMatchGivesTheTypedNumberAsAContact() {
    // These digits occur in none of the three numbers, so the result is a single contact built
    // from the query.
    Set<ContactUtils.Contact> found = ContactUtils.lookupContacts("5215550199", tree);
    assertEquals("5215550199", found.iterator().next().number());
    assertEquals(1, found.size());
  }

  @Test
  public void unnamedContactShowsItsNumberInInternationalFormat() {
    assertEquals("+52 55 1234 5678", ContactUtils.fromNumber("525512345678").formattedNumber());
    assertEquals("José Núñez", jose.formattedNumber());
  }
}
