package tv.mango.download.util;

/**
 * Another raw BinaryPredicate subclass; neither argument type is checked.
 */
final class ArrayUtil$5 extends ArrayUtil.BinaryPredicate {

}
