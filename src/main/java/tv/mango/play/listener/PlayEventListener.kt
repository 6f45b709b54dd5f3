package tv.mango.play.listener

/**
 *  播放状态监听
 */
interface PlayEventListener {
    /**
     * 视频恢复播放
     */
    fun onPlayResume()
    /**
     *视频分辨率（宽x高）
     */
    fun onResolution(resolution:String)
    /**
     *播放器统计的播放时长
     */
    fun onPlayTime(time:Long)
    /**
     *播放暂停
     */
    fun onPlayPause()
    /**
     *播放器统计的缓冲总时长
     */
    fun onBufferTotalTime(time:Long)
    /**
     *播放停止
     */
    fun onPlayStop()
    /**
     *播放出错
     */
    fun onPlayError(error:Long)
    /**
     *统计信息
     */
    fun onStatInfo(info:Long)
    /**
     *统计事件
     */
    fun onStatEvent(event:Long)
    /**
     *首帧显示
     */
    fun onFirstFrameShow(time:Long)
}
