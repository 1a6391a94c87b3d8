package com.dorvetec.contacts;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.c.a.g_2;
import com.google.c.a.h;
import com.dorvetec.util.StringUtils;

import g.a.a_2;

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
    private static h phoneUtil = h.a();

    public static String regionName(String regionCode) {
        return new Locale("", regionCode).getDisplayCountry();
    }

    /**
     * Throws NumberFormatException on null input or when g_2 is thrown; loadContacts catches it
     * and drops the row. A number without a leading "+" is tried as "+1..." first, e.g.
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
            String cc = phoneUtil.b(phoneUtil.a(num, ""));
            if (!TextUtils.isEmpty(cc)) {
                if ("us".equals(cc) && plusNum != null) {
                    // a number read as US may belong to another NANP country
                    String realCC = phoneUtil.b(phoneUtil.a(plusNum, ""));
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
            return phoneUtil.b(phoneUtil.a(plusNum, ""));
        } catch (g_2 e) {
            a_2.a(e,"choked on: %s", phoneNumber);
            throw new NumberFormatException("can't identify country");
        }
    }
    private static HashMap<String,String> cache = new HashMap<>();
}
