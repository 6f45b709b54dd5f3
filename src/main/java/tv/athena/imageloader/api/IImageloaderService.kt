package tv.athena.imageloader.api

import android.content.Context

/**
 * 图片加载服务
 */
interface IImageloaderService {

    /**
     * 停止所有的图片请求
     */
    fun pauseRequests(context: Context)

    /**
     * 恢复所有的图片请求
     */
    fun resumeRequests(context: Context)
}
