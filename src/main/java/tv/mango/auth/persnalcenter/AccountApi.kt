package tv.mango.auth.persnalcenter

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import tv.mango.basesdk.kpi.ApiResult

/**
 * #description: 个人中心相关上下行服务
 *
 */
interface AccountApi {

    /**
     * 查询服务端账号信息
     */
    @GET("/mango-user/user/getUsersByUids")
    fun fetchUsersByUids(@Query("uids") uid: Long): Observable<ApiResult<List<MangoAccount>>>

    /**
     * 更新服务端账号信息
     */
    @GET("/mango-user/user/updateUserInfo")
    fun updateUserInfo(
        @Query("sign") sign: String,
        @Query("nickName") nickName: String,
        @Query("hdAvatarUrl") hdAvatarUrl: String,
        @Query("loginType") loginType: Int
    ): Observable<ApiResult<MangoAccount>>
}
