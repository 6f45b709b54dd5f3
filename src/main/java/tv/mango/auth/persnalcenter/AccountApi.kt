package tv.mango.auth.persnalcenter

import io.reactivex.z
import retrofit2.b.f
import retrofit2.b.t
import tv.mango.basesdk.kpi.ApiResult

/**
 * #description: 个人中心相关上下行服务
 *
 */
interface AccountApi {

    /**
     * 查询服务端账号信息
     */
    @f(a = "/mango-user/user/getUsersByUids")
    fun fetchUsersByUids(@t(a = "uids") uid: Long): z<ApiResult<List<MangoAccount>>>

    /**
     * 更新服务端账号信息
     */
    @f(a = "/mango-user/user/updateUserInfo")
    fun updateUserInfo(
        @t(a = "sign") sign: String,
        @t(a = "nickName") nickName: String,
        @t(a = "hdAvatarUrl") hdAvatarUrl: String,
        @t(a = "loginType") loginType: Int
    ): z<ApiResult<MangoAccount>>
}
