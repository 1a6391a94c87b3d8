/*
 * Reduces a phone number to its digits and drops one leading "011" prefix.
 */
package com.dorvetec.send.movistar.util;

import android.text.TextUtils;

public class PhoneNumberNormalizer {
	private static final String PLAIN_STRIP = "[^\\d]";
	private static final String INTERNATIONAL_PREFIX = "011";

	public static String normalize(String nationalNumber) {
		if (TextUtils.isEmpty(nationalNumber)) {
			return "";
		}

		nationalNumber = nationalNumber.replaceAll(PLAIN_STRIP, "");

		// Example: "011 52 55 1234" becomes "01152551234" and then "52551234"; null or empty input
		// returns "".
		if (nationalNumber.length() >= 3
				&& nationalNumber.startsWith(INTERNATIONAL_PREFIX)) {
			nationalNumber = nationalNumber.substring(3);
		}

		return nationalNumber;
	}
}
