/*
 * Declares an empty class in the home package, with no members.
 */
package tv.mango.homeui.home

class HomeStub
