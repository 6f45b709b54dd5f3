/*
 * Declares KpiModule, a class with no body, members or behavior.
 */
package tv.mango.basesdk.kpi

class KpiModule
