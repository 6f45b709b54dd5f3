/*
 * Serializable bag of public fields that describes one short video. Of its two accessors,
 * getCurUrl returns the resource URL and also resets the video type.
 */
package tv.mango.basesdk.api.model;

import java.io.Serializable;

/**
 * 短视频
 *
 */
public class VideoInfo implements Serializable {
    /**
     * 返回需要播放的的url
     */
    public String getCurUrl() {
        // This getter also writes: each call sets videoType to 0 before returning resUrl, so read
        // videoType first if its earlier value matters.
        videoType = 0;
        return resUrl;
    }

    public String getNickname() {
        // Always returns an empty string, because the class has no nickname field to read.
        return "";
    }

    /**
     * 是否删除，或隐私
     */
    public boolean isVideoDeleted;
    public String resDesc;// 视频标题
    public String resUrl;// 资源url
    public long resid;
    public String redirectUrl;// 在browser中显示的页面
    public int videoType;
    public String token;
    public boolean isLiked;// 是否赞了
    public int likeCount;
    public int watchCount;
    public int commentCount;
    public int resourceType;
    public long uid;
    public long addTime;
    public long recommendDeliverSrc;
    public String clientExtend;
    public String dispatchId;
    public String strategy;
    public String dynamicSnapshotUrl;
    public String snapshotUrl;
    public int duration;
    public String dpi;
    public String dpiStr;
    public long intoTime;
    public int pendingStatus;
    public String flShotIconUrl;
    public String flShotCmd;
    public String materialType;
    public int materialId;

    public int shareCount;
    public int position; // 位置 从0开始
    public boolean online;
    public int playFrom;
    public boolean existCreateScript; // 是否存在二创脚本
    public boolean hasDownloadedCover; // 封面 是否下载
}
