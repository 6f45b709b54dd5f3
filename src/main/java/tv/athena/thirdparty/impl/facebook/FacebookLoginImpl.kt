/*
 * Runs Facebook login and logout behind ThirdPartyBase and reports the results to one
 * IThirdPartyListener. login stores the listener, initializes the SDK, clears a stale session and
 * registers callback with LoginManager. The SDK's answer arrives only after the host passes its
 * activity result through onActivityResult to callbackManager. callback builds a
 * ThirdPartyUserInfo from the current token and Profile, waiting on a ProfileTracker when no
 * Profile is loaded yet. The loggedIn flag links callback and logout, so a logout that comes
 * before the profile suppresses the late success.
 */
package tv.athena.thirdparty.impl.facebook

import android.content.Intent
import android.net.Uri
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import tv.athena.thirdparty.impl.ThirdPartyBase
import tv.athena.thirdparty.impl.app.AppUtils
import tv.athena.util.RuntimeInfo

class FacebookLoginImpl(override val product: ThirdPartyProduct) : ThirdPartyBase(
    product
) {

    // 标示是否登陆
    private var loggedIn: Boolean = false

    /**
     * An initialization failure is only logged; login calls this on every attempt, so the next
     * login tries again.
     */
    override fun initSdk() {
        try {
            // 初始化 facebook sdk
            FacebookSdk.sdkInitialize(RuntimeInfo.sAppContext)
        } catch (ex: Exception) {
            KLog.warn(logTag, "init sdk fail", ex)
        }
    }

    /**
     * Reads listener when each method runs, so after release sets listener to null, late results
     * go nowhere.
     */
    private val callback = object : FacebookCallback<LoginResult> {

        override fun onSuccess(loginResult: LoginResult) {
            val accessToken = AccessToken.getCurrentAccessToken()
            // Success is reported only when the current token exists and has not expired;
            // otherwise only the log line below runs and the listener hears nothing.
            val isLoggedIn = accessToken != null && !accessToken.isExpired
            if (isLoggedIn) {
                loggedIn = true
                // The Profile can load after the token. Reading it now would give an empty id,
                // name and picture, so the report waits for the first profile change.
                if (Profile.getCurrentProfile() == null) {
                    val profileTracker: ProfileTracker = object : ProfileTracker() {
                        override fun onCurrentProfileChanged(
                            oldProfile: Profile?,
                            newProfile: Profile?
                        ) {
                            // Stopping on the first change means each tracker reports at most
                            // once. The new profile is stored so the lookups below read it.
                            this.stopTracking()
                            Profile.setCurrentProfile(newProfile)
                            // A logout between the token arriving and this change sets loggedIn to
                            // false, and no success is reported.
                            if (loggedIn) {
                                //登陆成功
                                listener?.onSuccess(
                                    ThirdPartyProduct.FACEBOOK, ThirdPartyUserInfo(
                                        accessToken.token,
                                        Profile.getCurrentProfile()?.id ?: "",
                                        Profile.getCurrentProfile()?.name ?: "",
                                        0,
                                        Profile.getCurrentProfile()?.getProfilePictureUri(500, 500)
                                            ?: Uri.EMPTY,
                                        ""
                                    )
                                )
                            }
                        }
                    }
                    profileTracker.startTracking()
                } else {//登陆成功
                    listener?.onSuccess(
                        ThirdPartyProduct.FACEBOOK, ThirdPartyUserInfo(
                            accessToken.token,
                            Profile.getCurrentProfile()?.id ?: "",
                            Profile.getCurrentProfile()?.name ?: "",
                            0,
                            Profile.getCurrentProfile()?.getProfilePictureUri(500, 500)
                                ?: Uri.EMPTY,
                            ""
                        )
                    )
                }
            }
            KLog.info(
                logTag,
                "facebook onSuccess. accessToken ${accessToken}, isLoggedIn $isLoggedIn"
            )
        }

        override fun onCancel() {
            val accessToken = AccessToken.getCurrentAccessToken()
            val isLoggedIn = accessToken != null && !accessToken.isExpired
            // A cancelled dialog with a still-valid token, as with an existing session, is
            // reported as success using whatever Profile is already loaded.
            if (isLoggedIn) {
                // user is loggin
                KLog.info(
                    logTag,
                    "facebook onCancel. accessToken ${accessToken}, isLoggedIn $isLoggedIn"
                )
                //登陆成功
                listener?.onSuccess(
                    ThirdPartyProduct.FACEBOOK, ThirdPartyUserInfo(
                        accessToken.token,
                        Profile.getCurrentProfile()?.id ?: "",
                        Profile.getCurrentProfile()?.name ?: "",
                        0,
                        Profile.getCurrentProfile()?.getProfilePictureUri(500, 500)
                            ?: Uri.EMPTY,
                        ""
                    )
                )
            } else {
                KLog.info(
                    logTag,
                    "facebook onCancel. accessToken ${accessToken}, isLoggedIn $isLoggedIn."
                )
                // user is not loggin
                //用户点击取消
                listener?.onCancel(ThirdPartyProduct.FACEBOOK)
            }
        }

        override fun onError(exception: FacebookException) {
            // SDK errors become a THIRDPARTY_SDK failure with code 100020 and carry the exception.
            // The log adds the installed version name of com.facebook.katana, which is empty if
            // that package is not found.
            listener?.onFailure(
                ThirdPartyProduct.FACEBOOK, ThirdPartyFailResult(
                    ThirdPartyFailResult.FailType.THIRDPARTY_SDK,
                    100020,
                    "facebook onError"
                ), exception
            )
            KLog.error(logTag, "facebook onError, version: ${AppUtils.getVersionName("com.facebook.katana")}", exception)
        }
    }

    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private var listener: IThirdPartyListener? = null
    private val logTag: String = "FacebookLogin"

    override fun login(activity: AeFragmentActivity, listener: IThirdPartyListener) {
        this.listener = listener
        initSdk()
        // token 不存在或已过期时，先退出登录
        try {
            var accessToken: AccessToken? = AccessToken.getCurrentAccessToken()
            // A missing or expired token is logged out first so the dialog starts a new session; a
            // failure here is logged and login carries on.
            if (accessToken == null || accessToken.isExpired) {
                LoginManager.getInstance().logOut()
            }
        } catch (e: Exception) {
            KLog.error(logTag, "facebook logout fail, $e")
        }

        // The callback is registered on every login before the dialog opens; release removes it.
        LoginManager.getInstance().registerCallback(callbackManager, callback)
        LoginManager.getInstance().logInWithPublishPermissions(activity, ArrayList())
    }

    override fun logout() {
        KLog.info(logTag, "logout")
        loggedIn = false
        // With no token there is nothing to revoke on the server, so only the local session is
        // cleared.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logOut()
            return // already logged out
        }
        try {
            // Permissions are revoked with a DELETE on /me/permissions/, and the local session is
            // cleared in the completion callback whatever the response is. If building or queuing
            // the request throws, the local session stays in place.
            GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null, HttpMethod.DELETE,
                object : GraphRequest.Callback {
                    override fun onCompleted(response: GraphResponse) {
                        LoginManager.getInstance().logOut()
                        KLog.info(logTag, "facebook logout success.")
                    }
                }).executeAsync()
        } catch (e: Exception) {
            KLog.error(logTag, "facebook logout fail. $e")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // Returns whether callbackManager consumed this result, which is what triggers callback.
        return callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun release() {
        // Detaches callback and drops the listener; login must run again to attach both.
        LoginManager.getInstance().unregisterCallback(callbackManager)
        listener = null
    }
}
