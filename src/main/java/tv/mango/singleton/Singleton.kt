/*
 * Empty singleton object that declares no members or state.
 */
package tv.mango.singleton

object Singleton {

}
