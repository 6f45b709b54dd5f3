/*
 * Declares an empty class with no members.
 */
package tv.mango.basesdk.kpi.utils

class Dummy {

}
