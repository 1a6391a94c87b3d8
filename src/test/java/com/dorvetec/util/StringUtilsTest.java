/*
 * Checks joinWithAnd against the app's string resources, loaded through Robolectric's application.
 * Three items are joined with a comma and then "and", two items with "and" alone, and an empty
 * list yields "".
 */
package com.dorvetec.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

  @Test
  public void joinWithAndReadsThePinnedStrings() {
    assertEquals("A, B and C",
        StringUtils.joinWithAnd(RuntimeEnvironment.getApplication(), Arrays.asList("A", "B", "C")));
    assertEquals("A and B",
        StringUtils.joinWithAnd(RuntimeEnvironment.getApplication(), Arrays.asList("A", "B")));
    assertEquals("", StringUtils.joinWithAnd(RuntimeEnvironment.getApplication(), Collections.emptyList()));
  }
}
