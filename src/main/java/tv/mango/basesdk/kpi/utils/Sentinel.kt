/*
 * Declares an empty singleton object with no members or state.
 */
package tv.mango.basesdk.kpi.utils

object Sentinel {

}
