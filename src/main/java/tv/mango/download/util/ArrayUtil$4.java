package tv.mango.download.util;

/**
 * Extends the raw BinaryPredicate type, so both arguments go unchecked.
 */
final class ArrayUtil$4 extends ArrayUtil.BinaryPredicate {

}
