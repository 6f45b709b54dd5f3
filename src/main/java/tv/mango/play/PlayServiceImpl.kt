/*
 * Implements the play service by handing each playVideo overload to SingleVideoPlayActivity,
 * either with a raw path, title and video type or with a whole VideoInfo object.
 */
package tv.mango.play

import android.content.Context
import android.support.annotation.Keep
import tv.athena.annotation.ServiceRegister
import tv.mango.basesdk.api.model.VideoInfo
import tv.mango.play.kpi.IPlayService
import tv.mango.play.kpi.VideoType

@Keep
@ServiceRegister
class PlayServiceImpl: IPlayService {


    override fun playVideo(context: Context, videoPath: String, videoTitle: String, videoType : VideoType) {
        SingleVideoPlayActivity.startWithPath(context, videoPath, videoTitle, videoType)
    }

    override fun playVideo(context: Context, videoInfo: VideoInfo) {
        SingleVideoPlayActivity.startWithInfo(context, videoInfo)
    }

}
