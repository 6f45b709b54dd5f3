/*
 * Declares a singleton object with no members or state.
 */
package tv.mango.basesdk.kpi.config

object ConfigHolder {

}
