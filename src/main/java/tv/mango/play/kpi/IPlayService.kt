/*
 * Declares playback entry points: one takes a path, title and VideoType, the other a VideoInfo.
 */
package tv.mango.play.kpi

import android.content.Context
import tv.mango.basesdk.api.model.VideoInfo

interface IPlayService {

    fun playVideo(context: Context, videoPath: String, title: String, type: VideoType)

    fun playVideo(context: Context, videoInfo: VideoInfo)
}
