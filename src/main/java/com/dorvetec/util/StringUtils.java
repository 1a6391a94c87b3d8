package com.dorvetec.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvetec.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

  /**
   * Keys are lowercase only, because stripAccents lowercases each character before the lookup.
   */
  private static final Map<Character, String> accentMap = new HashMap<>();

  static {
    accentMap.put('á', "a");
    accentMap.put('é', "e");
    accentMap.put('í', "i");
    accentMap.put('ó', "o");
    accentMap.put('ú', "u");
    accentMap.put('ü', "u");
    accentMap.put('ñ', "n");
  }

  /**
   * Strip accents from input %text
   * &agrave; becomes a
   *
   * null input return empty string
   *
   * @param text String
   * @return String input text without accents
   */
  public static String stripAccents(String text) {
    // Output is always lowercase: "Ñandú" gives "nandu". Characters not in the map pass through
    // lowercased.
    if (text == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = Character.toLowerCase(text.charAt(i));
      if (accentMap.containsKey(c)) {
        builder.append(accentMap.get(c));
      } else {
        builder.append(c);
      }
    }
    return builder.toString();
  }

  public static String canonicalizePhone(String phone) {
    if (phone == null) {
      return "";
    }
    // Keeps only digits and '+': "(555) 123-4567" gives "5551234567".
    String post = phone.replaceAll("[^\\d\\+]", "");
    timber.log.Timber.d("canonicalizePhoneNumber pre:%s post:%s", phone, post );
    return post;
  }
  public static final Pattern PHONE_PATTERN = Pattern.compile("^\\(\\d{3}\\)\\d{7}");
  public static String normalizePhone(String phone) {
    if (phone == null) {
      return "";
    }
    // Keeps digits, '+' and parentheses.
    String post = phone.replaceAll("[^\\d\\+\\(\\)]", "");
    String pre;
    // A leading '+' returns the raw input unchanged, not the filtered string.
    if (post.length()>0 && post.charAt(0) == '+') {
      pre = phone;
    }
    else {
      if (post.length()>=3) {
        // A leading 011 becomes '+': "011441234" gives "+441234".
        pre = post.replaceAll("^011", "+");
        if (!pre.equals(post)) {
          timber.log.Timber.d("replacing 011 ? with + %s", pre);
        }
      }
      else {
        // Fewer than three kept characters returns the raw input.
        pre = phone;
      }
      // matches() needs the whole string, i.e. exactly "(ddd)" plus seven digits. "(555) 123-4567"
      // filters to "(555)1234567" and returns "+1(555)1234567".
      Matcher matcher = PHONE_PATTERN.matcher(post);
      if (matcher.matches()) {
        return "+1" + post;
      }
    }
    return pre;
  }

  /**
   * Turn array of string into and-prase
   * 1] -> 1
   * 1,2] -> 1 and2
   * ...
   * @param names List<String>
   * @return String
   */
  public static String joinWithAnd(Context context, List<String> names) {
    // Null or empty gives "" and one name is returned as is. ["A","B","C"] gives "A" + separator +
    // "B" + and-phrase + "C". Spacing comes from the resource strings.
    String result ="";
    if (names == null || names.size() == 0) {
      return result;
    }
    final int size = names.size();
    // one name no join needed
    if (size == 1) {
      return names.get(0);
    } else if (size >= 2) {
      String andPhrase = context.getString(ResourceIds.StringIds.juvotext_andphrase_and);
      //get last & second to last since only one needed
      final String last = names.get(size - 2) + andPhrase + names.get(size - 1);

      // case of there are more than 2 names
      if (size > 2) {
        // build a list of string.
        // copy all names from from 0 to end-2
        // it appends last to the end of the list
        List<String> flattenedNames;
        flattenedNames = new ArrayList<>(names.size());
        //build flat augmented list
        flattenedNames.addAll(names.subList(0, size - 2));

        // add the partially joined last name to the
        // flattened list
        flattenedNames.add(last);
        String commaAndPhrase = context.getString(ResourceIds.StringIds.juvotext_andphrase_seperator);
        // join the now flattened name list with with commaAnd
        result = TextUtils.join(commaAndPhrase, flattenedNames);
      } else {
        // exactly 2
        result = last;
      }
    }
    return result;
  }

  /**
   * Locale.US keeps number formatting fixed, so "%.1f" of 1.5 is "1.5" on every device.
   */
  public static String format(String fmt, Object ... args) {
    return String.format(Locale.US, fmt, args);
  }
}
