/*
 * Hosts the login flow. On creation it stores the login source in the shared LoginViewModel and
 * adds a ThirdPartyFragment, passing it the source and the incoming title. The activity is
 * subscribed to Sly messages from onCreate until onDestroy. A LoginSuccessEvent sets RESULT_OK,
 * may route to the home screen with the incoming link and extras, and then closes the activity.
 * Back presses go first to a visible PhoneLoginFragment.
 */
package tv.mango.auth

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.util.StringUtils
import tv.mango.auth.view.PhoneLoginFragment
import tv.mango.auth.view.ThirdPartyFragment
import tv.mango.auth.viewmodels.LoginViewModel

@Route(path = "/Login/LoginActivity")
class LoginMainActivity : AeFragmentActivity(){

    companion object {
        private const val TAG = "LoginMainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.authui_home_activity)
        Sly.subscribe(this)

        val loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        // If the source extra is missing it defaults to "1"; the fragment's arguments then carry
        // this resolved value.
        loginViewModel.setLoginSource(intent.getStringExtra("source") ?: "1")
        KLog.info(TAG, "onCreate link=${intent.getStringExtra("link")}, source=${loginViewModel.loginSource}")
        val thirdPartyFragment = ThirdPartyFragment()
        val fromTitle = intent.getStringExtra("fromTitle")
        val bundle = Bundle()
        bundle.putString("fromTitle", fromTitle)
        bundle.putString("source", loginViewModel.loginSource)
        thirdPartyFragment.arguments = bundle
        // Added on a fresh start only: a restored activity gets its fragment back from the saved
        // state. commitAllowingStateLoss does not throw if state was already saved, but the add
        // may then be lost on restore.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.container, thirdPartyFragment, "ThirdPartyFragment").commitAllowingStateLoss()
    }

    @MessageBinding
    fun onLoginSuccess(event: LoginSuccessEvent) {
        //启动主页
        setResult(Activity.RESULT_OK)
        navigateToHome(intent)
        finish()
    }

    private fun navigateToHome(intent: Intent?) {
        if(intent==null){
            KLog.info(TAG,"null intent ignore..")
            return
        }
        val callbackLink = intent.getStringExtra("link")
        // Home opens only when a non-empty link extra came in; otherwise the activity just closes
        // and the caller only sees RESULT_OK.
        if (!StringUtils.isEmpty(callbackLink)) {
            ARouter.getInstance().build("/home/HomeActivity")
                    .with(intent.extras)
                    .withString("link", callbackLink)
                    .navigation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the subscribe in onCreate, so login events stop reaching a destroyed
        // activity.
        Sly.unSubscribe(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val phoneLoginFragment = supportFragmentManager.findFragmentByTag("PhoneLoginFragment")
        return when {
            // Back while the phone login fragment is visible goes to the fragment, and super is
            // skipped, so the activity's default back handling does not run for that press. Any
            // other key, or back with the fragment hidden or absent, takes the default path.
            keyCode == KeyEvent.KEYCODE_BACK && phoneLoginFragment is PhoneLoginFragment && phoneLoginFragment.isVisible -> {
                phoneLoginFragment.handleBack()
                false
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The slide animation runs on every finish, including the one after login success.
        overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out)
    }
}
