/*
 * Declares a class whose companion object is empty and adds nothing.
 */
package tv.mango.basesdk.kpi.utils

class CompanionHolder {
    companion object {

    }
}
