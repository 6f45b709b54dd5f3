/*
 * Declares a single constant, TYPE_SUCCESS.
 */
package tv.mango.browser.utils;

/**
 * How a page load ended.
 */
public enum EnumWebResultType {
    TYPE_SUCCESS
}
