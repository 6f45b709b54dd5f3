/*
 * Empty class with no members and no behaviour.
 */
package tv.mango.auth

class AuthPlaceholder {

}
