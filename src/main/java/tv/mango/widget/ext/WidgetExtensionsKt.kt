/*
 * Adds String.EMPTY, a companion extension property that returns an empty string.
 */
package tv.mango.widget.ext

val String.Companion.EMPTY: String
    get() = ""
