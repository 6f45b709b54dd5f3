/*
 * Compares strings so that two nulls are equal and a null never equals a non-null, with optional
 * case-insensitive matching.
 */
package tv.mango.download.util;

public class StringUtil {

    public static boolean isEqual(String a, String b) {
        // Defaults to a case-sensitive comparison.
        return isEqual(a, b, false);
    }

    public static boolean isEqual(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == null && b == null;
        } else if (ignoreCase) {
            return a.equalsIgnoreCase(b);
        } else {
            return a.equals(b);
        }
    }
}
