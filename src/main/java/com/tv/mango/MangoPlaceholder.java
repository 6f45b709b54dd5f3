/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.tv.mango;

public final class MangoPlaceholder {
}
