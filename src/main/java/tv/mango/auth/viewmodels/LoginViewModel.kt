/*
 * Runs phone-code login (SMS or voice) and Facebook/Google login through AuthService, and reports
 * outcomes to the UI as AuthFailResult values on authResult, using local codes for client-side
 * events and SUCCESS after login. The instance registers itself as an IAuthListener at
 * construction and removes itself in onCleared. A 60-tick CountDownTask drives buttonText and
 * resendEnabled, and a separate 5-tick task unlocks submitEnabled. When AuthService intercepts a
 * login, the account is fetched (or pushed) through AccountRepository before interceptPassed or
 * interceptFailed is called, and those Rx subscriptions are collected in disposables.
 */
package tv.mango.auth.viewmodels

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import io.reactivex.disposables.CompositeDisposable
import tv.athena.auth.api.AccountInfo
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthModel
import tv.athena.auth.api.AuthService
import tv.athena.auth.api.IAuthListener
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo
import tv.mango.auth.kpi.AccountException
import tv.mango.auth.persnalcenter.AccountRepository
import tv.mango.auth.util.CountDownTask
import tv.mango.auth.util.StringValidator

/**
 * The ViewModel is also the listener of the 60-tick countdown, so its own onStart/onTick/onFinish
 * drive the send-code button.
 */
class LoginViewModel : ViewModel(), IAuthListener, CountDownTask.CountdownListener {


    /**
     * Written only by sendSmsCode, so they hold the last number a code was requested for.
     */
    var countryCode: Int = 0
        private set
    var phone: String = ""
        private set

    /**
     * Set true when a login request starts, and back to false in onLoginSuccess, onLoginFailed and
     * onLoginInterceptor.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val buttonText: ObservableField<String>

    val resendEnabled: ObservableBoolean

    val sendCodeEnabled: MutableLiveData<Boolean>

    /**
     * Cleared on every send; set true by the 5-tick unlock task's onFinish.
     */
    val submitEnabled: MutableLiveData<Boolean>

    private var countdownActive: Boolean = false

    /**
     * Incremented per send: the first send posts local code 1000011 and later sends post 1000012;
     * setResendState resets it to 0.
     */
    private var sendCount = 0

    /**
     * 登录结果
     */
    val authResult: MutableLiveData<AuthFailResult> = MutableLiveData()

    /**
     * 登录之前记录登录渠道
     */
    private var loginProduct = ThirdPartyProduct.NONE

    private var sourceValue = "1"

    val loginSource: String get() = sourceValue

    private val disposables = CompositeDisposable()

    fun setLoginSource(source: String) {
        // Blank or whitespace-only input falls back to the default, so "  " becomes "1".
        sourceValue = if (source.isNotBlank()) source else "1"
    }


    init {
        // Registered in init so login and SMS callbacks reach this instance; onCleared removes it.
        AuthService.addListener(this, true)
        KLog.info(TAG, "on start viewmodel:%s", this)
        buttonText = ObservableField(RuntimeInfo.sAppContext.getString(tv.mango.auth.R.string.login_code_get_button))
        sendCodeEnabled = MutableLiveData()
        sendCodeEnabled.value = false
        resendEnabled = ObservableBoolean(false)
        submitEnabled = MutableLiveData()
        submitEnabled.value = false
    }

    /**
     * 重新注册登录结果监听器
     */
    fun registerAuthListener() {
        AuthService.addListener(this, true)
    }

    fun isValidLogin(phone: String, smsCode: String): Boolean {
        // The phone is checked only for length and the code only for digits, so ("…", "12a4")
        // fails on the code.
        return StringValidator.isValidLength(phone) && StringValidator.isNumeric(smsCode)

    }


    fun resetLoginState() {
        sendCodeEnabled.value = false
        submitEnabled.value = false
        countdownActive = false
        // Overwrites any earlier result with local code 1000000, so observers no longer see the
        // previous success or failure.
        authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000000, "")
        // The 60-tick countdown is stopped only if it is running; the 5-tick unlock task is not
        // touched here.
        if (mCountDownTask.isRunning) {
            mCountDownTask.stop()
        }
        buttonText.set(RuntimeInfo.sAppContext.getString(tv.mango.auth.R.string.login_code_get_button))
        loginProduct = ThirdPartyProduct.NONE
    }

    /**
     * 发送短信验证码
     * @param countryCode 国家代码
     * @param phone  电话号码
     * @param isVoiceCode [true] 语音验证码 [false] 短信验证码
     */
    fun sendSmsCode(countryCode: Int, phone: String, isVoiceCode: Boolean) {
        // The network is checked before any state changes, so an offline tap posts 1000001 without
        // starting the countdown.
        if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.sAppContext)) {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000001, "")
            return
        }

        // A new send cancels a pending submit unlock and locks submit again, then restarts the
        // 60-tick countdown from the beginning.
        submitUnlockTask.stop()
        submitEnabled.value = false
        mCountDownTask.reset()
                .start()
        // Stored before the request so they are available for later use after this call.
        this.countryCode = countryCode
        this.phone = phone
        sendCount++
        if (sendCount == 1) {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000011, "")
        } else {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000012, "")
        }
        // The request goes out after the local send notice has been posted; the server's answer
        // arrives later in onSmsCodeResult.
        requestSms(countryCode, phone, isVoiceCode)
    }

    private fun requestSms(countryCode: Int, phone: String, isVoiceCode: Boolean) {
        KLog.info(TAG, "requestSms countryCode: %d, phone: %s, isVoiceCode: %b", countryCode, phone, isVoiceCode)
        if (isVoiceCode)
            AuthService.requestVoiceCode(countryCode, phone)
        else
            AuthService.requestSmsCode(countryCode, phone)
    }

    fun loginWithSmsCode(countryCode: Int, phone: String, smsCode: String) {
        if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.sAppContext)) {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000001, "")
            return
        }

        // Cleared by whichever AuthService callback ends this attempt.
        loading.value = true
        //验证码登录不记录上一次的SDK 渠道
        loginProduct = ThirdPartyProduct.NONE
        AuthService.loginBySmsCode(countryCode, phone, smsCode)
    }

    /**
     * 第三方登录，只需传递相应的平台参数
     */

    fun loginWithFacebook(activity: AeFragmentActivity?, showProgress: Boolean = true) {
        if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.sAppContext)) {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000001, "")
            return
        }
        // A null activity returns silently after the network check, leaving loading and
        // loginProduct unchanged.
        if (activity == null) return

        // loginProduct is recorded before the SDK call.
        loginProduct = ThirdPartyProduct.FACEBOOK
        loading.value = true
        AuthService.loginByThirdParty(activity, ThirdPartyProduct.FACEBOOK)
        KLog.info(TAG, "loginFacebook start")
    }

    fun loginWithGoogle(activity: AeFragmentActivity?, showProgress: Boolean = true) {
        if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.sAppContext)) {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000001, "")
            return
        }

        // Same guard order as Facebook: network first, then a silent return on a null activity.
        if (activity == null) return
        loading.value = true
        loginProduct = ThirdPartyProduct.GOOGLE
        AuthService.loginByThirdParty(activity, ThirdPartyProduct.GOOGLE)
        KLog.info(TAG, "loginGoogle start")
    }

    /**
     * 登录成功
     */
    override fun onLoginSuccess(info: AccountInfo) {
        loading.value = false
        authResult.value = AuthFailResult(AuthFailResult.FailType.SUCCESS, 0, "")
        KLog.info(TAG, "onLoginSuccess info %d", info.uid)
    }

    /**
     * 登录失败，提示错误信息
     */
    override fun onLoginFailed(result: AuthFailResult) {
        KLog.info(TAG, "onLoginFailed result:" + result)
        // Logs out before publishing the failure, so no partial session is left when observers
        // react.
        AuthService.logout()
        loading.value = false
        authResult.value = result
    }

    override fun onLoginInterceptor(account: AccountInfo) {
        loading.value = false
        // Loading ends here; the login itself completes only after requestUserInfo calls
        // interceptPassed or interceptFailed.
        requestUserInfo(account)
        KLog.info(TAG, "onLoginInterceptor account:" + account.uid)
    }

    override fun onSmsCodeResult(result: AuthFailResult) {
        // Server code 0 maps to local 1000010; any other code maps to 1000003.
        if (result.code == 0) {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000010, "")
        } else {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000003, "")
        }
    }

    @SuppressLint("CheckResult")
    private fun requestUserInfo(account: AccountInfo) {
        if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.sAppContext)) {
            authResult.value = AuthFailResult(AuthFailResult.FailType.AUTH_LOCAL, 1000001, "")
            // Without a network, the interception is failed at once with code 10 so AuthService is
            // not left waiting.
            AuthService.interceptFailed(account.uid, 10, "network error")
            return
        }
        // The results are handled on the main thread because they write LiveData with setValue;
        // doOnSubscribe puts the subscription in disposables so onCleared can cancel it.
        AccountRepository.getAccountByUid(account.uid)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe({ serverAccount ->
                    val info = serverAccount.updateAccount(AuthModel.getCurrentAccount())
                    val uid = info.uid
                    // A blank nickname falls back to the uid, so uid 42 with nickname " " is
                    // passed as "42".
                    val name = if (info.nickName.isBlank()) { info.uid.toString() } else info.nickName
                    val icon = info.headUrl.toString()
                    AuthService.interceptPassed(uid, name, icon, info.extra)
                }) { t ->
                    //使用拦截后提供的account数据进行登录
                    if (t is AccountException) {
                        // Only an AccountException with code 0 leads to updateUserInfo. Other
                        // AccountException codes are forwarded with their message, and any other
                        // error fails with -1.
                        if (t.code == 0) {
                            updateUserInfo(account)
                        } else {
                            AuthService.interceptFailed(account.uid, t.code, t.getNonnullMsg("requestUser fail"))
                        }
                    } else {
                        AuthService.interceptFailed(account.uid, -1, "requestUser fail")
                    }
                    KLog.error(TAG, "updateUserInfo:", t)
                }
    }

    @SuppressLint("CheckResult")
    private fun updateUserInfo(accountInfo: AccountInfo) {
        // Pushes the account supplied by the interception and maps success the same way
        // requestUserInfo does. Errors fail the interception rather than retrying.
        AccountRepository.updateAccountInfo(accountInfo)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe({ serverAccount ->
                    val info = serverAccount.updateAccount(AuthModel.getCurrentAccount())
                    val uid = info.uid
                    val name = if (info.nickName.isBlank()) { info.uid.toString() } else info.nickName
                    val icon = info.headUrl.toString()
                    AuthService.interceptPassed(uid, name, icon, info.extra)
                }) { t ->
                    if (t is AccountException) {
                        AuthService.interceptFailed(accountInfo.uid, t.code, t.getNonnullMsg("updateUser fail"))
                    } else {
                        AuthService.interceptFailed(accountInfo.uid, -1, "updateUser fail")
                    }
                    KLog.error(TAG, "updateUserInfo:", t)
                }
    }


    /**
     * Lazy, so the 60-tick task is built on first use by sendSmsCode, resetLoginState,
     * setResendState or onCleared, with this ViewModel as its listener.
     */
    private val mCountDownTask: CountDownTask by lazy {
        CountDownTask(60, 1000).setListener(this)
    }

    private val resendCallback: CountDownTask.CountdownListener = object : CountDownTask.CountdownListener {

        override fun onStart() {
            countdownActive = false
        }

        override fun onFinish() {
            KLog.info(TAG, "mResendTaskCallback countDownFinish")
            countdownActive = true
            requestSms(countryCode, phone, sendCodeEnabled.value ?: false)
        }

        override fun onTick(seconds: Int) {
        }
    }

    override fun onCleared() {
        // Teardown stops both timers, unregisters from AuthService and disposes pending account
        // requests before the ViewModel is discarded.
        this.mCountDownTask.clearListener()
        mCountDownTask.stop()
        submitUnlockTask.stop()
        AuthService.removeListener(this)
        KLog.info(TAG, "onCleared view model:%s", this)
        disposables.dispose()
        super.onCleared()

    }

    /**
     * 60 秒的重发验证码
     * [onFinish] 设置按钮状态
     * [onTick] 更新按钮显示
     */
    override fun onStart() {}

    /**
     * At the end of the countdown, resend becomes available and the button switches to the resend
     * text.
     */
    override fun onFinish() {
        resendEnabled.set(true)
        countdownSeconds.value = 0
        buttonText.set(RuntimeInfo.sAppContext.getString(tv.mango.auth.R.string.login_code_resent_button))
    }

    /**
     * Each tick disables resend and shows the countdown label followed by the seconds, e.g.
     * "<label> 42".
     */
    override fun onTick(seconds: Int) {
        resendEnabled.set(false)
        countdownSeconds.value = seconds
        buttonText.set(RuntimeInfo.sAppContext.getString(tv.mango.auth.R.string.login_code_countdown) + " "+seconds)
    }

    /**
     * 重发倒计时的剩余秒数
     */
    private val countdownSeconds = MutableLiveData<Int>()

    /**
     * Only onFinish acts: once the 5-tick task completes, the submit button is unlocked.
     */
    private val submitUnlockCallback: CountDownTask.CountdownListener = object : CountDownTask.CountdownListener {
        override fun onStart() {
        }

        override fun onTick(seconds: Int) {
        }

        override fun onFinish() {
            KLog.info(TAG, "mHeartBertCallback countDownFinish")
            submitEnabled.value = true
        }
    }

    /**
     * Built lazily with 5 and 1000, matching the 5 s unlock noted in setResendState.
     */
    private val submitUnlockTask: CountDownTask by lazy {
        CountDownTask(5, 1000).setListener(submitUnlockCallback)
    }

    /**
     * 可以控制resendEnabled 按钮隐藏显示
     */
    fun setResendState(enabled: Boolean) {
        // Submit is always locked first. Enabling resend starts the 5-tick unlock, and disabling
        // it cancels any unlock in progress.
        resendEnabled.set(enabled)
        submitEnabled.value = false
        //只启动5s后解锁登录
        if (enabled) {
            submitUnlockTask.reset()
                    .start()
        } else {
            submitUnlockTask.stop()
        }
        countdownSeconds.value = 0
        // The 60-tick countdown is stopped, and with sendCount at 0 the next send again posts
        // 1000011 and shows the initial button text.
        mCountDownTask.stop()
        sendCount = 0
        buttonText.set(RuntimeInfo.sAppContext.getString(tv.mango.auth.R.string.login_code_get_button))
    }

    companion object {
        private const val TAG = "LoginViewModel"
    }

}
