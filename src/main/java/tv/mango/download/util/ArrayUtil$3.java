package tv.mango.download.util;

/**
 * Another raw UnaryPredicate subclass; its argument type is unchecked too.
 */
final class ArrayUtil$3 extends ArrayUtil.UnaryPredicate {
}
