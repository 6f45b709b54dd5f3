// Stand-in for the maker's login service: hands SMS, credit and third-party logins to the login SDK (AuthCore).
package tv.athena.auth.api

import android.net.Uri
import com.yy.platform.loginlite.AuthCore
import com.yy.platform.loginlite.CreditLoginCallback
import com.yy.platform.loginlite.LoginResult2
import com.yy.platform.loginlite.LoginService
import com.yy.platform.loginlite.NextVersionInfo
import com.yy.platform.loginlite.SendSmsCallback
import com.yy.platform.loginlite.SmsLoginCallback
import com.yy.platform.loginlite.ThirdLoginCallback
import com.yy.platform.loginlite.ThirdLoginResult
import com.yy.platform.loginlite.proto.Errcode
import tv.athena.auth.api.AuthFailResult.FailType
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.auth.api.event.LogoutEvent
import tv.athena.core.service.ServiceManager
import tv.athena.core.sly.Sly
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThirdPartyService
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import tv.athena.util.RuntimeInfo

/**
 * Every result comes on the main thread. A login waits in the listeners added as interceptors,
 * when there are any, until interceptPassed or interceptFailed; then it succeeds: the account
 * becomes AuthModel's and LoginSuccessEvent goes out on the bus.
 */
object AuthService : IAuthService {
    // the code of a third-party login that the user cancelled, one that the login page keeps quiet
    private const val CANCELLED = 400011

    /** Each listener, and whether it intercepts logins. */
    private val listeners = LinkedHashMap<IAuthListener, Boolean>()
    private var appId = ""
    private var appType = ""
    private var waiting: AccountInfo? = null

    // The first call initialises the SDK with the committed app id; the app type is its channel.
    private val core: LoginService get() = AuthCore.init(RuntimeInfo.sAppContext, appId, appType, null)

    /** commit() does what each start of the app does: the saved account logs in again by its credential. */
    override fun config() = IAuthService.Config { appId, appType ->
        this.appId = appId
        this.appType = appType
        waiting = null
        AuthModel.restore()?.let { core.creditLogin(it.uid, Login(it)) }
    }

    fun addListener(listener: IAuthListener, intercept: Boolean) {
        listeners[listener] = intercept
    }

    fun removeListener(listener: IAuthListener) {
        listeners.remove(listener)
    }

    fun requestSmsCode(countryCode: Int, phone: String) = sendCode(countryCode, phone, null)

    // the same request in scene "1": the code is read out by a call
    fun requestVoiceCode(countryCode: Int, phone: String) = sendCode(countryCode, phone, "1")

    private fun sendCode(countryCode: Int, phone: String, scene: String?) {
        core.sendSmsCode("+$countryCode$phone", scene, null, object : SendSmsCallback {
            override fun onSuccess(reqId: Int) = each { it.onSmsCodeResult(AuthFailResult(FailType.SUCCESS, 0, "")) }

            override fun onError(reqId: Int, category: Int, code: Int, msg: String?) = each { it.onSmsCodeResult(failure(category, code, msg)) }
        })
    }

    fun loginBySmsCode(countryCode: Int, phone: String, code: String) {
        core.smsLogin("+$countryCode$phone", code, Login(AccountInfo()))
    }

    /** The product's SDK signs the user in, then the sign-in server takes its token. */
    fun loginByThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct) {
        ServiceManager.getService(IThirdPartyService::class.java)?.login(activity, product, object : IThirdPartyListener {
            override fun onSuccess(product: ThirdPartyProduct, info: ThirdPartyUserInfo) {
                // the product's ordinal is its third-party type: Facebook 1, Google 2
                core.thirdLogin(appType, info.token, product.ordinal, info.uid, info.name, info.icon.toString(),
                        Login(AccountInfo(nickName = info.name, headUrl = info.icon, thirdPartyProduct = product)))
            }

            override fun onCancel(product: ThirdPartyProduct) = failed(AuthFailResult(FailType.THIRDPARTY, CANCELLED, "$product login cancelled"))

            override fun onFailure(product: ThirdPartyProduct, result: ThirdPartyFailResult, e: Throwable?) =
                    failed(AuthFailResult(FailType.THIRDPARTY, result.code, result.description))
        })
    }

    fun interceptPassed(uid: Long, name: String, icon: String, extra: String?) {
        val account = waiting?.takeIf { it.uid == uid } ?: return
        waiting = null
        succeed(account.copy(nickName = name, headUrl = Uri.parse(icon), extra = extra))
    }

    fun interceptFailed(uid: Long, code: Int, msg: String) {
        if (waiting?.uid != uid) return
        waiting = null
        AuthModel.set(AccountInfo(), false)
        failed(AuthFailResult(FailType.AUTH_LOCAL, code, msg))
    }

    /** Forgets the account, here and in the product's SDK; LogoutEvent when one was signed in. */
    fun logout() {
        val loggedIn = AuthModel.isLoggedIn()
        waiting = null
        AuthModel.clear()
        ServiceManager.getService(IThirdPartyService::class.java)?.logout()
        if (loggedIn) {
            Sly.post(LogoutEvent())
        }
    }

    private fun arrive(account: AccountInfo) {
        val interceptors = listeners.filterValues { it }.keys
        if (interceptors.isEmpty()) {
            return succeed(account)
        }
        waiting = account
        AuthModel.set(account, false)
        interceptors.forEach { it.onLoginInterceptor(account) }
    }

    private fun succeed(account: AccountInfo) {
        AuthModel.set(account, true)
        each { it.onLoginSuccess(account) }
        Sly.post(LoginSuccessEvent())
    }

    private fun failed(result: AuthFailResult) = each { it.onLoginFailed(result) }

    private fun each(call: (IAuthListener) -> Unit) = listeners.keys.toList().forEach(call)

    // categories 1 and 4 are the server's answers, the others the SDK's own errors
    private fun failure(category: Int, code: Int, msg: String?) =
            AuthFailResult(if (category == 1 || category == 4) FailType.AUTH_SERVER else FailType.AUTH_SDK, code, msg.orEmpty())

    /** Ends a login of the SDK: base with the uid and token that the server returned. */
    private class Login(private val base: AccountInfo) : SmsLoginCallback, CreditLoginCallback, ThirdLoginCallback {
        override fun onSuccess(reqId: Int, result: LoginResult2) = arrive(base.copy(uid = result.uid, token = result.token, extra = result.extra))

        override fun onSuccess(reqId: Int, result: ThirdLoginResult) = arrive(base.copy(uid = result.uid, token = result.loginToken))

        override fun onNextVersion(reqId: Int, info: NextVersionInfo) =
                failed(AuthFailResult(FailType.AUTH_SERVER, Errcode.NEXT_VER_VALUE, info.message.orEmpty()))

        override fun onError(reqId: Int, category: Int, code: Int, msg: String?) = failed(failure(category, code, msg))
    }
}
