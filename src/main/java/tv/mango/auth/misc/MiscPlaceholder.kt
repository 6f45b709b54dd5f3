/*
 * Empty marker class with no members and no behaviour.
 */
package tv.mango.auth.misc

class MiscPlaceholder
