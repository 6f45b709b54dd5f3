/*
 * Provides a null-safe check for empty arrays, plus empty generic function and predicate types.
 * The predicate classes fix the function result type to Boolean, and the nested final classes
 * extend them in raw form.
 */
package tv.mango.download.util;

public class ArrayUtil {

    /**
     * Null and zero-length arrays both count as empty.
     */
    public static <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    public interface BiFunction<R, A, B> {

    }

    public interface Function<R, A> {

    }

    public static abstract class UnaryPredicate<A> implements Function<Boolean, A> {

    }

    public static abstract class BinaryPredicate<A> implements BiFunction<Boolean, A, A> {

    }

    public static class Marker {

    }

    public static class Triple<A, B, C> {
    }

    static final class RawUnaryPredicate extends
            ArrayUtil.UnaryPredicate {

    }

    static final class SecondRawUnaryPredicate extends ArrayUtil.UnaryPredicate {

    }

    static final class ThirdRawUnaryPredicate extends ArrayUtil.UnaryPredicate {
    }

    static final class RawBinaryPredicate extends ArrayUtil.BinaryPredicate {

    }

    static final class SecondRawBinaryPredicate extends ArrayUtil.BinaryPredicate {

    }
}
