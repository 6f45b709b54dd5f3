/*
 * Declares an empty, package-private final class with a no-argument constructor.
 */
package com.tv.mango.upgrade.util;

final class StringUtilsCallback {
    StringUtilsCallback() {
    }
}
