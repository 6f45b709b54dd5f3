package tv.mango.download.util;

/**
 * Extends the raw UnaryPredicate type, so its argument type goes unchecked.
 */
final class ArrayUtil$1 extends
        ArrayUtil.UnaryPredicate {

}
