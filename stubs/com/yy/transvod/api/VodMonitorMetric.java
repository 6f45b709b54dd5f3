// Stand-in for the TransVod player SDK: the playback metrics by name ("play_time", "buf_total_time").
package com.yy.transvod.api;

import java.util.HashMap;
import java.util.Map;

public class VodMonitorMetric {
    private final Map<String, MetricItem> items = new HashMap<>();

    public MetricItem get(String key) {
        return items.get(key);
    }

    public void put(String key, long timeCostMs, long count) {
        MetricItem item = new MetricItem();
        item.mTimeCostMs = timeCostMs;
        item.mCount = count;
        items.put(key, item);
    }

    public static class MetricItem {
        public long mTimeCostMs;
        public long mCount;
    }
}
