/*
 * Checks that CountryCodes.countryCodeOf maps numbers in several written forms (a plus prefix,
 * local US and Canadian forms, an 011 prefix, bare digits) to a two-letter region code, and that
 * null throws NumberFormatException.
 */
package com.dorvetec.contacts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryCodesTest {

  @Test
  public void tellsTheCountryOfANumber() {
    assertEquals("MX", CountryCodes.countryCodeOf("+52 55 1234 5678"));
    assertEquals("US", CountryCodes.countryCodeOf("(202) 555-0100"));
    // Like the US number, this has no country prefix, but 416 is a Canadian area code, so the
    // result is CA.
    assertEquals("CA", CountryCodes.countryCodeOf("416-555-0123"));
    assertEquals("GB", CountryCodes.countryCodeOf("011 44 20 7946 0958"));
    // without a plus a number that is no valid +1 number is read with its own country code
    assertEquals("MX", CountryCodes.countryCodeOf("525512345678"));
  }

  @Test(expected = NumberFormatException.class)
  public void nullIsRejected() {
    CountryCodes.countryCodeOf(null);
  }
}
