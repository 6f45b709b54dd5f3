/*
 * Hosts PhoneLoginFragment and watches the shared LoginViewModel's auth result. Code 0 closes the
 * screen with result 1001; any other code leaves it open.
 */
package tv.mango.auth.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import tv.athena.platform.components.AeFragmentActivity
import tv.mango.auth.R
import tv.mango.auth.viewmodels.LoginViewModel

/**
 * The phone login on its own screen; a login ends it with result 1001.
 */
class PhoneLoginActivity : AeFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.authui_home_activity)
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, PhoneLoginFragment(), "PhoneLoginFragment").commit()
        }
        // Scoped to this activity, so this is the same instance the fragment uses.
        ViewModelProviders.of(this).get(LoginViewModel::class.java).authResult.observe(this, Observer {
            if (it?.code == 0) {
                setResult(1001)
                finish()
            }
        })
    }
}
