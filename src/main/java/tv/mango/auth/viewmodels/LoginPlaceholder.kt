/*
 * Declares an empty class that has no members, state or behavior.
 */
package tv.mango.auth.viewmodels

class LoginPlaceholder
