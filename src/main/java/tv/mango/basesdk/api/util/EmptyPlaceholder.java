/*
 * Empty class with no fields or methods, so it holds no state and has no behavior.
 */
package tv.mango.basesdk.api.util;

public class EmptyPlaceholder {
}
