/*
 * Fluent builder that collects a category, an event and string parameters, then passes them to
 * KpiReporter in a single report call. Empty values are dropped instead of overwriting a field or
 * adding an entry.
 */
package tv.mango.basesdk.api.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.athena.klog.api.KLog;
import tv.mango.basesdk.kpi.report.KpiReporter;

public class HiidoReportBuilder {
    public Map<String, String> params;
    public String category;
    public String event;

    public HiidoReportBuilder() {
        this.params = new HashMap<>();
    }

    public HiidoReportBuilder setCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            this.category = category;
        }
        return this;
    }

    public HiidoReportBuilder setEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            this.event = event;
        }
        return this;
    }

    public HiidoReportBuilder putParam(String key, String param) {
        // A null or empty value skips the put, so a key set earlier keeps its old value; the key
        // itself is not checked.
        if (!TextUtils.isEmpty(param)) {
            this.params.put(key, param);
        }
        return this;
    }

    public void report() {
        KLog.info("HiidoReportBuilder", this.category + " " + this.event + " " + this.params.size());
        KpiReporter.INSTANCE.reportEvent(this.category, this.event, this.params);
    }
}
