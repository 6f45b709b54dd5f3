package tv.mango.feedbackui.repository

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import tv.mango.basesdk.kpi.ApiResult

/**
 * The feedback service.
 */
interface FeedbackApi {

    /**
     * The user's text, and the picture when there is one (a null part is left out).
     */
    @Multipart
    @POST("/mango-feedback/feedback/submit")
    fun submitFeedback(
        @Part("content") content: RequestBody,
        @Part picture: MultipartBody.Part?
    ): Observable<ApiResult<Any?>>
}
