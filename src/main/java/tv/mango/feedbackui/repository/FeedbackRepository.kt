/*
 * Singleton repository that points FeedbackApi at the host from MangoEnvHost and wraps its one
 * call. submit turns the text into a text/plain part and the optional picture path into a file
 * part named picture, then returns the request subscribed on the IO scheduler, leaving observeOn
 * to the caller.
 */
package tv.mango.feedbackui.repository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import tv.mango.basesdk.kpi.ApiResult
import tv.mango.basesdk.kpi.basedatarepository.BaseRepository
import tv.mango.basesdk.kpi.basedatarepository.EnvHost
import tv.mango.basesdk.kpi.httprepository.MangoEnvHost
import java.io.File

/**
 * Sends feedback to the app's server.
 */
object FeedbackRepository : BaseRepository<FeedbackApi>() {

    override fun getEnvHost(): EnvHost = MangoEnvHost()

    override fun getApiType(): Class<FeedbackApi> = FeedbackApi::class.java

    /**
     * The text and, when a path is given, that picture file, in one request on the IO thread.
     */
    fun submit(content: String, picturePath: String?): Observable<ApiResult<Any?>> {
        val picture = picturePath?.let { File(it) }?.let {
            MultipartBody.Part.createFormData("picture", it.name, RequestBody.create(MediaType.parse("image/*"), it))
        }
        return api.submitFeedback(RequestBody.create(MediaType.parse("text/plain"), content), picture)
            .subscribeOn(Schedulers.io())
    }
}
