package com.dorvetec.contacts;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dorvetec.util.StringUtils;

import timber.log.Timber;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class CountryCodes {
    /**
     * Lowercase codes. A number first read as "us" is reported as one of these when its bare "+"
     * form gives that code.
     */
    private static HashSet<String> nanpCountries = new HashSet<>(Arrays.asList("ag", "ai", "bb", "bs", "bm", "vg", "ca", "ky", "dm", "do", "gd", "jm", "ms", "kn", "lc", "vc", "tc", "mf",
            "tt", "as", "gu", "mp", "pr", "vi", "us" ));
    private static TelephonyManager telephonyManager;
    private static String country;
    private static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    public static String regionName(String regionCode) {
        return new Locale("", regionCode).getDisplayCountry();
    }

    /**
     * Throws NumberFormatException on null input or when NumberParseException is thrown;
     * loadContacts catches it and drops the row. A number without a leading "+" is tried as "+1..." first, e.g.
     * "2025550100" as "+12025550100". If that gives "us" or nothing, the bare "+2025550100" form
     * is checked too.
     */
    public static String countryCodeOf(String phoneNumber) throws NumberFormatException {
        if (phoneNumber == null) {
            throw new NumberFormatException("null value can't be parsed");
        }
        String num = StringUtils.canonicalizePhone(StringUtils.normalizePhone(phoneNumber));
        String plusNum = null;
        if (!num.matches("^\\+.*")) {
            // no leading +: try the number as +1, keep the plain + form as a fallback
            plusNum = "+"+num;
            num = "+1" + num;
        }
        try {
            String cc = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(num, ""));
            if (!TextUtils.isEmpty(cc)) {
                if ("us".equals(cc) && plusNum != null) {
                    // a number read as US may belong to another NANP country
                    String realCC = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(plusNum, ""));
                    if (TextUtils.isEmpty(realCC)) {
                        return cc;
                    } else {
                        if (nanpCountries.contains(realCC)) {
                            return realCC;
                        }
                    }
                }
                return cc;
            }
            // Reached when the "+1" form gives an empty code, so the bare "+" form is used
            // instead.
            return phoneUtil.getRegionCodeForNumber(phoneUtil.parse(plusNum, ""));
        } catch (NumberParseException e) {
            Timber.e(e,"choked on: %s", phoneNumber);
            throw new NumberFormatException("can't identify country");
        }
    }
    private static HashMap<String,String> cache = new HashMap<>();
}
