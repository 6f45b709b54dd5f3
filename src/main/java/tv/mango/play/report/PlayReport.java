/*
 * A plain mutable record of one playback: what was played (id, title, cover, play address, source,
 * duration, format) and what was measured during it (start and end, first-frame quality,
 * buffering, loading, seeking, stalls, errors). Getters and setters read and write the fields
 * directly with no checks or conversion, so a null given to any setter is what its getter returns,
 * even for a field that started at 0.
 */
package tv.mango.play.report;

/**
 * Timing and counter fields default to 0 rather than null; only the descriptive fields start as
 * null.
 */
public class PlayReport {
    private String videoId;
    private String title;
    private String coverUrl; // 封面
    private String playUrl; // 播放url
    private String source; // 视頻來源
    /**
     * Unlike the other Long fields, duration has no initial value, so it stays null until
     * setDuration and unboxing it earlier throws NullPointerException.
     */
    private Long duration; // 视频时长
    private String format; // 视频封装格式
    /**
     * These start at 0, so unboxing them before any setter runs gives 0 rather than throwing.
     */
    private Long startTime = 0L; // 开始时间
    private Long endTime = 0L; // 结束时间
    private Integer quality = 0; // 播放首帧画质
    private Long bufferTime = 0L; //卡顿总时间
    private Long loadTime = 0L; //加载用时
    private Long seekTime = 0L; //拖动总时间
    private Long stallTime = 0L; //卡顿总次数
    private Long errorTime = 0L;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Nothing ties startTime to endTime; either may be set alone or out of order, and the other
     * keeps 0.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public Long getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(Long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public Long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(Long loadTime) {
        this.loadTime = loadTime;
    }

    public Long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(Long seekTime) {
        this.seekTime = seekTime;
    }

    public Long getStallTime() {
        return stallTime;
    }

    public void setStallTime(Long stallTime) {
        this.stallTime = stallTime;
    }

    public Long getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(Long errorTime) {
        this.errorTime = errorTime;
    }
}
