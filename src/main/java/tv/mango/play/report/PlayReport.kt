package tv.mango.play.report

/**
 * Timing and counter fields default to 0 rather than null; only the descriptive fields start as
 * null.
 */
class PlayReport {
    var videoId: String? = null
    var title: String? = null
    var coverUrl: String? = null // 封面
    var playUrl: String? = null // 播放url

    var source: String? = null // 视頻來源
    var duration: Long? = null // 视频时长
    var format: String?= null // 视频封装格式
    var startTime: Long? = 0L // 开始时间
    var endTime: Long? = 0L// 结束时间
    var quality: Int?=0   // 播放首帧画质

    var bufferTime: Long? = 0L //卡顿总时间
    var loadTime: Long? = 0L //加载用时
    var seekTime: Long ? = 0L //拖动总时间
    var stallTime: Long? = 0L //卡顿总次数
    var errorTime: Long? = 0L
}
