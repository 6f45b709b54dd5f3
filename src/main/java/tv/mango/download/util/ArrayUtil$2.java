package tv.mango.download.util;

/**
 * Extends the raw UnaryPredicate type; its argument type is unchecked.
 */
final class ArrayUtil$2 extends ArrayUtil.UnaryPredicate {

}
