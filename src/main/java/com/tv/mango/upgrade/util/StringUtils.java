/*
 * Compares two strings for equality, with case ignored on request, and treats null values
 * explicitly.
 */
package com.tv.mango.upgrade.util;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean equalsMaybeIgnoreCase(String s1, String s2, boolean ignoreCase) {
        if (s1 != null && s2 != null) {
            return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
        } else {
            // Two nulls count as equal and a single null as unequal, so (null, null) gives true
            // and (null, "a") gives false.
            return (s1 == null) && (s2 == null);
        }
    }
    private static DecimalFormat decimalFormat = null;
}
