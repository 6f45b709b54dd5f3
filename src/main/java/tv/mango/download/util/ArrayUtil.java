package tv.mango.download.util;

public class ArrayUtil {

    /**
     * True for a null array as well as a zero-length one, so callers need no separate null check.
     */
    public static <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * The result type R comes first and the argument types follow, as UnaryPredicate's
     * Function<Boolean, A> shows.
     */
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
}
