// Stand-in for the TransVod player SDK: receives the player's statistics.
package com.yy.transvod.yyplayer;

import com.yy.transvod.api.VodMonitorMetric;

public interface OnPlayerStatisticsListener {
    void handleHiidoStats(String msg);

    void handleEagleEyesMetrics(VodMonitorMetric metric);
}
