/*
 * Collects stall (buffering) durations and network speed samples for each playback id, and when a
 * playback cycle ends sums them up into a result holding the average stall time and average speed.
 * A lazily created singleton overwrites the static thresholds from CommonPref, so before the first
 * getInstance call they hold their defaults. Each id gets its own CatonMonitor; all monitors push
 * into one shared results list, which keeps the newest first and at most maxCatonDataCount
 * entries. A usual cycle calls setStartTime and setPrepareTime, then setBufferStartTime and
 * addCatonTime for each stall, adds speed samples, and ends with clearCatonInfo, which resets the
 * monitor for the next cycle.
 */
package tv.mango.play.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.klog.api.KLog;
import tv.athena.util.pref.CommonPref;

public class CatonDetector {

    /**
     * 单次卡顿峰值-最大卡顿时长(单位：毫秒）。
     */
    public static int oneCatonExceedTime = 2000;
    /**
     * 最大缓存信息个数。
     */
    public static int maxCatonDataCount = 3;
    public static int maxCatonEffectiveCount = 1;
    /**
     * 网速样本的最小个数。
     */
    public static int minNetSpeedSampleLen = 2;
    public static int maxCatonEffectiveTime = 40000;
    /**
     * 卡顿恢复为正常状态的时间界限阈值。
     */
    public static int restoreNormalTimeThreshold = 800;
    /**
     * 播放时长超过该阈值时才记录卡顿结果
     */
    public static int rapidSlideTimeThreshold = 1500;
    /**
     * 卡顿持续时间阈值
     */
    public static int maxCatonSustainTime = 2000;

    private boolean enabled = false;
    /**
     * 每个播放周期的卡顿信息。
     */
    public Map<Long, CatonMonitor> catonMonitors = new HashMap<>();
    //只保存max_caton_data_count个CatonResultBean
    private List<CatonResultBean> catonResults = new ArrayList<>();
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static CatonDetector instance;

    /**
     * Each threshold is read under its own pref key with the same default as its static field, so
     * a missing key leaves the default unchanged.
     */
    private CatonDetector() {
        oneCatonExceedTime = CommonPref.instance().getInt("NET_COTON_MAX_ONE_COTON_EXCEED_TIME", 2000);
        maxCatonDataCount = CommonPref.instance().getInt("NET_COTON_MAX_COTON_DATA_COUNT", 3);
        maxCatonEffectiveCount = CommonPref.instance().getInt("NET_COTON_MAX_COTON_EFFECTIVE_COUNT", 1);
        minNetSpeedSampleLen = CommonPref.instance().getInt("NET_COTON_MIN_NET_SPEED_SAMPLE_LEN", 2);
        restoreNormalTimeThreshold = CommonPref.instance().getInt("NET_COTON_RESTORE_NOMALL_TIME_THRESHOLD", 800);
        rapidSlideTimeThreshold = CommonPref.instance().getInt("NET_COTON_RAPID_SLIDE_TTME_THREHOLD", 1500);
        maxCatonSustainTime = CommonPref.instance().getInt("NET_COTON_MAX_COTON_SUSTAIN_TIME", 2000);
        maxCatonEffectiveTime = CommonPref.instance().getInt("NET_COTON_MAX_COTON_EFFECTIVE_TIME", 40000);
    }

    /**
     * An id seen again gets the same monitor, so its samples and flags carry over between calls
     * until clearCatonInfo resets them.
     */
    public CatonMonitor getCatonMonitor(long uniqueId) {
        KLog.info("CatonDetectorFactory", "getCatonDetector id =" + uniqueId);
        if (catonMonitors.get(uniqueId) != null) {
            return catonMonitors.get(uniqueId);
        } else {
            CatonMonitor monitor = new CatonMonitor();
            catonMonitors.put(uniqueId, monitor);
            return monitor;
        }
    }

    /**
     * 获取唯一的单例
     */
    public static CatonDetector getInstance() {
        if (null == instance) {
            synchronized (CatonDetector.class) {
                if (null == instance) {
                    instance = new CatonDetector();
                }
            }
        }
        return instance;
    }

    public class CatonMonitor {
        /**
         * 卡顿信息的样本集合
         */
        private CatonSamples samples = new CatonSamples();
        /**
         * 当前播放的卡顿结果。
         */
        private CatonResultBean currentResult = new CatonResultBean();
        //重播标识位
        private boolean isReplay = false;
        //播放开始时间
        private long startTime = -1;
        //prepare时间占比，只做日志参考
        private float prepareTime = -1;
        //本次buffer的开始时间
        private long bufferStartTime = -1;

        /**
         * Integer average of the recorded stall durations, truncated: 300 and 401 ms sum to 701,
         * and 701 / 2 gives 350. With no samples it gives 0.
         */
        private void computeAvgCatonTime() {
            if (samples.catonDurations == null || samples.catonDurations.size() <= 0) {
                currentResult.avgCatonTime = 0;
            } else {
                int sum = 0;
                for (long duration : samples.catonDurations) {
                    sum += duration;
                }
                currentResult.avgCatonTime = sum / samples.catonDurations.size();
                KLog.info("CatonDetectorFactory", "avgCartonTime =" + currentResult.avgCatonTime + " sum=" + sum);
            }
        }

        /**
         * Long average of the speed samples, truncated: 100 and 151 give 125. With no samples it
         * gives 0.
         */
        private void computeAvgSpeed() {
            long sum = 0;
            if (samples.speedSamples.size() <= 0) {
                currentResult.avgSpeed = 0;
            } else {
                for (Long speed : samples.speedSamples) {
                    sum += speed;
                }
                currentResult.avgSpeed = sum / samples.speedSamples.size();
            }
        }

        /**
         * 添加一次卡顿发生的时间,不记录连续的卡顿时间
         */
        public void addCatonTime() {
            // A stall counts only after setBufferStartTime has recorded a start. Resetting the
            // start to -1 at the end means a repeat call without a new start does nothing.
            if (bufferStartTime > 0) {
                KLog.info("CatonDetectorFactory", "addCartonTime startTimerecord");
                // The timestamp is updated even for stalls that are too short to record.
                currentResult.catonTimeStamp = System.currentTimeMillis();
                long catonTime = currentResult.catonTimeStamp - bufferStartTime;

                // With a start of 1000 and a current time of 1350, 350 ms is recorded. At 1150 the
                // 150 ms is dropped, but the start is still cleared.
                if (catonTime > 200)//低于200毫秒不记录
                {
                    KLog.info("CatonDetectorFactory", "addCartonTime startTimerecord=" + catonTime);
                    samples.catonDurations.add(catonTime);
                }
                bufferStartTime = -1;
            }
        }

        /**
         * 添加一条网速样本
         *
         * @param speed
         */
        public void addSpeedSample(long speed) {
            // Samples build up without a cap until clearCatonInfo clears them.
            samples.speedSamples.add(speed);
        }

        /**
         * 清空当前播放时间的所有数据
         */
        public void clearCatonInfo() {
            KLog.info("CatonDetectorFactory", "clearCatonInfo isReplay =" + isReplay + " mStartPlayTime= " + startTime + " mBufferStartTime=" + bufferStartTime);
            // The first clear after setReplay(true) only lowers the flag and returns. Samples and
            // times are kept, so they carry into the next cycle.
            if (isReplay) {
                isReplay = false;
                return;
            }
            // The play start is used when it is positive, with the buffer start as fallback. If
            // neither is set the method returns early and the samples are not cleared.
            long playStart = startTime > 0 ? startTime : bufferStartTime;
            if (playStart < 0) {
                return;
            }
            long playerTime = System.currentTimeMillis() - playStart;
            KLog.info("CatonDetectorFactory", "clearCatonInfo video play time =" + playerTime);
            // With the default 1500 threshold, a start of 10000 and a current time of 11200 give
            // 1200 ms, so nothing is saved, though the samples below are still reset.
            if (playerTime > rapidSlideTimeThreshold) {
                //需要保存的结果 计算平均卡顿时间和 平均网速
                computeAvgCatonTime();
                // This branch only logs; the result is still saved below.
                if (prepareTime > 0.5f && currentResult.avgCatonTime < 100) {
                    KLog.info("CatonDetectorFactory", "clearCatonInfo PrepareTime time is over half so donot  consider");
                }
                computeAvgSpeed();
                KLog.info("CatonDetectorFactory", "clearCatonInfo addcatonInfo catonResultBean =" + currentResult + " mCatonResultBeans size =" + catonResults.size());
                //添加信息到结果集
                catonResults.add(0, currentResult);
                currentResult = new CatonResultBean();
                // At most one result is added per call, so removing one from the tail keeps the
                // list at maxCatonDataCount. With 3, adding a fourth drops the oldest.
                if (catonResults.size() > maxCatonDataCount) {
                    //移除最后一个以维持大小不超过maxCatonDataCount
                    catonResults.remove(catonResults.size() - 1);
                    KLog.info("CatonDetectorFactory", "clearCatonInfo mCatonResultBeans.remove");
                }
            } else {
                KLog.info("CatonDetectorFactory", "clearCatonInfo Playing time is too short to consider");
            }
            //清理并且重置当前的buffer信息和速度采样包信息
            samples.speedSamples.clear();
            samples.catonDurations.clear();
            startTime = -1;
            prepareTime = -1;
            bufferStartTime = -1;
        }

        /**
         * 标记是否为重播
         */
        public void setReplay(boolean isReplay) {
            KLog.info("CatonDetectorFactory", "setReplay isReplay =" + isReplay);
            this.isReplay = isReplay;
        }

        /**
         * 记录播放开始的时间，以首次为准
         */
        public void setStartTime(long startTime) {
            // Only the first start is kept until clearCatonInfo sets it back to -1. A start of 0
            // is kept too, but clearCatonInfo treats it as unset and falls back to the buffer
            // start.
            if (this.startTime < 0) {
                this.startTime = startTime;
                KLog.info("CatonDetectorFactory", "setStartTime startTimerecord =" + this.startTime);
            }
        }

        /**
         * 记录起始buffer开始的时间
         */
        public void setBufferStartTime(long bufferStartTime) {
            // Keeps the first buffering start until addCatonTime or clearCatonInfo clears it, so
            // repeated buffering events during one stall do not move the start.
            if (this.bufferStartTime < 0) {
                this.bufferStartTime = bufferStartTime;
                KLog.info("CatonDetectorFactory", "setBufferStartTime startTimerecord =" + this.bufferStartTime);
            }
        }

        /**
         * 记录初始化准备播放的时间
         */
        public void setPrepareTime(long cost, long length) {
            // Set once per cycle as the ratio of cost to length: a cost of 3000 and a length of
            // 10000 give 0.3. A length of zero or less gives 0, which avoids dividing by zero. A
            // ratio above 0.5 only triggers the log line in clearCatonInfo.
            if (prepareTime < 0) {
                if (length <= 0) {
                    KLog.error("CatonDetectorFactory", "setPrepareTime startTimerecord length = %d", null, new Object[]{0});
                    prepareTime = 0;
                } else {
                    prepareTime = (float) cost / length;
                }
                KLog.info("CatonDetectorFactory", "mPrepareTime  startTimerecord =" + prepareTime);
            }

        }
    }

    /**
     * Holds the summary of one finished cycle. Only CatonMonitor writes its fields, and toString
     * is used for the log lines.
     */
    public class CatonResultBean {
        //平均卡顿时间
        private int avgCatonTime;
        //平均网速
        private long avgSpeed;
        //卡顿时刻的系统毫秒值
        private long catonTimeStamp;

        @Override
        public String toString() {
            return "CatonResultBean{" +
                    "avgCartonTime=" + avgCatonTime +
                    ", avgSpeed=" + avgSpeed +
                    ", catonTimeStamp=" + catonTimeStamp +
                    '}';
        }
    }

    /**
     * 卡顿样本信息
     */
    public class CatonSamples {
        /*
      网速样本
     */
        List<Long> speedSamples = new ArrayList<>();

        /**
         * 卡顿时长样本
         */
        private List<Long> catonDurations = new ArrayList<>();
    }

}
