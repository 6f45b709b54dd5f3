/*
 * Static bit-flag helpers on long values for setting, clearing, and checking that all given bits
 * are present.
 */
package tv.mango.download.util;

public class BitUtil {
    public static long or(long flags, long flags2) {
        return flags | flags2;
    }

    public static long andNot(long flags, long unset) {
        return flags & ~unset;
    }

    /**
     * A flags value of zero always passes, since (mode & 0) == 0.
     */
    public static boolean hasFlags(long mode, long flags) {
        return (mode & flags) == flags;
    }
}
