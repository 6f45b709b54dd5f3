package tv.mango.play.listener

/**
 *  播放状态监听
 */
interface PlayEventListener {
    /**
     * 视频开始播放
     */
    fun onPlayStart()
    /**
     *播放出错
     */
    fun onPlayError(error:String)
    /**
     *播放之中
     */
    fun onPlayProgress(progress:Long)
    /**
     *播放暂停
     */
    fun onPlayPause()
    /**
     *定位播放位置发生变化
     */
    fun onSeekTo(position:Long)
    /**
     *播放停止
     */
    fun onPlayStop()
    /**
     *开始加载缓冲
     */
    fun onBufferStart(times:Long)
    /**
     *加载缓冲完成
     */
    fun onBufferEnd(times:Long)
    /**
     *播放时长发生变化
     */
    fun onDurationChanged(duration:Long)
    /**
     *播放音量大小变化
     */
    fun onVolumeChanged(volume:Long)
}
