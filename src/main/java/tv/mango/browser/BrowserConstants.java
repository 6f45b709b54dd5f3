/*
 * Declares a final class that has no members.
 */
package tv.mango.browser;

public final class BrowserConstants {
}
