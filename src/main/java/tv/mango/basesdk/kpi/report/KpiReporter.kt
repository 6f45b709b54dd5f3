/*
 * Only logs each event through KLog; report is the non-null form of reportEvent.
 */
package tv.mango.basesdk.kpi.report

import tv.athena.klog.api.KLog

/**
 * The app's stats events: a category, an event and string params, written to the log.
 */
object KpiReporter {

    /**
     * JvmOverloads gives Java callers a two-argument version with empty params.
     */
    @JvmOverloads
    fun reportEvent(category: String?, event: String?, params: Map<String, String> = emptyMap()) {
        KLog.info("KpiReporter", "report %s %s %s", category, event, params)
    }

    fun report(category: String, event: String, params: Map<String, String>) = reportEvent(category, event, params)
}
