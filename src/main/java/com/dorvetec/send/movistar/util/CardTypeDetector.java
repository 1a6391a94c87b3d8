/*
 * Classifies a card number by issuer prefix and length, and maps the resulting type name to a
 * drawable. getCardIconResource switches on the strings that detectCardType returns, so both
 * methods must use the same spellings.
 */
package com.dorvetec.send.movistar.util;

import com.dorvetec.send.telefonica.R;

import java.util.regex.Pattern;

public class CardTypeDetector {

    /**
     * matches() must cover the whole string, so the input must be bare digits: 4111111111111111 is
     * visa, but the same digits with spaces are unknown. Visa takes 13 or 16 digits, Mastercard
     * and Discover 16, Amex 15, Diners Club 14, and the last pattern 15 or 16 depending on its
     * prefix.
     */
    private static final Pattern visaPattern = Pattern.compile("4[0-9]{12}(?:[0-9]{3})?");
    private static final Pattern mastercardPattern = Pattern.compile("5[1-5][0-9]{14}");
    private static final Pattern discoverPattern = Pattern.compile("6(?:011|5[0-9]{2})[0-9]{12}");
    private static final Pattern amexPattern = Pattern.compile("3[47][0-9]{13}");
    private static final Pattern dinersClubPattern = Pattern.compile("3(?:0[0-5]|[68][0-9])[0-9]{11}");
    private static final Pattern jbcPattern = Pattern.compile("(?:2131|1800|35[0-9]{3})[0-9]{11}");

    /**
     * The six patterns have disjoint prefixes, so the order of the checks cannot change the
     * result. A number that fits none of them is unknown.
     */
    public static String detectCardType(String cardNumber){
        String type;
        if (visaPattern.matcher(cardNumber).matches()){
            type = "visa";
        }else if (mastercardPattern.matcher(cardNumber).matches()){
            type = "mastercard";
        }else if (discoverPattern.matcher(cardNumber).matches()){
            type = "discover";
        }else if (amexPattern.matcher(cardNumber).matches()){
            type = "american_express";
        }else if (dinersClubPattern.matcher(cardNumber).matches()){
            type = "dinersclub";
        }else if (jbcPattern.matcher(cardNumber).matches()){
            type = "jbc";
        }else{
            type = "unknown";
        }

        return type;

    }

    /**
     * Maps the type to an index first, then the index to a drawable. jbc, unknown and any other
     * string fall through to -1 and get the generic card icon.
     */
    public static int getCardIconResource(String cardType){
        timber.log.Timber.d("getCardIconFromType  %s", cardType);
        int resource;
        switch (cardType){
            case "visa":
                resource = 1;
                break;
            case "mastercard":
                resource = 2;
                break;
            case "discover":
                resource = 3;
                break;
            case "american_express":
                resource = 0;
                break;
            case "dinersclub":
                resource = 4;
                break;
            default:
                resource = -1;
                break;
        }

        switch (resource)
        {
            case 0:
                return R.drawable.ic_americanexpress_light;
            case 1:
                return R.drawable.ic_visa_light;
            case 2:
                return R.drawable.ic_mastercard_light;
            case 3:
                return R.drawable.ic_discover_light;
            case 4:
                return R.drawable.ic_dinersclub_light;
        }

        return R.drawable.ic_creditcard;
    }
}
