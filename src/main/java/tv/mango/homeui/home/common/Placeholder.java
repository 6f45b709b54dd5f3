/*
 * Empty class with no fields or methods.
 */
package tv.mango.homeui.home.common;

public class Placeholder {
}
