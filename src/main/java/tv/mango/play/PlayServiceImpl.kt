package tv.mango.play

import android.content.Context
import android.support.annotation.Keep
import tv.athena.annotation.RegisterService
import tv.mango.basesdk.api.model.VideoInfo
import tv.mango.play.kpi.IPlayService
import tv.mango.play.kpi.VideoType

@Keep
@RegisterService
class PlayServiceImpl: IPlayService {


    override fun playVideo(context: Context, videoPath: String, videoTitle: String, videoType : VideoType) {
        SingleVideoPlayActivity.launch(context, videoPath, videoTitle, videoType)
    }

    override fun playVideo(context: Context, videoInfo: VideoInfo) {
        SingleVideoPlayActivity.launch(context, videoInfo)
    }

}
