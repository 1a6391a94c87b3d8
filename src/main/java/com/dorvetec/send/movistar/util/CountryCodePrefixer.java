/*
 * Strips a phone number down to its digits and prefixes "1" when any digits remain.
 */
package com.dorvetec.send.movistar.util;

import android.text.TextUtils;

public class CountryCodePrefixer {
	public static String digitsOnly(String number) {
		return number.replaceAll("[^\\d]", "");
	}

	public static String addCountryCode(String phoneNumberWithoutCountryCode) {
		// Example: "(555) 123-4567" becomes "5551234567" and then "15551234567"; input with no
		// digits returns "" with no prefix.
		String phoneNumberPlain = digitsOnly(phoneNumberWithoutCountryCode);
		if (!TextUtils.isEmpty(phoneNumberPlain)) {
			// Prefix with country code
			phoneNumberPlain = "1" + phoneNumberPlain;
		}
		return phoneNumberPlain;
	}
}
