/*
 * Declares an empty public class with no fields or methods.
 */
package tv.mango.download.util;

public class Placeholder {
}
