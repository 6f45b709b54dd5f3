/*
 * Offers phone, Google and Facebook login plus an optional skip, and reports the outcome of each
 * attempt. All setup happens in onActivityCreated: it gets the activity-scoped LoginViewModel,
 * passes in the login source from the arguments, wires the buttons and then subscribes. Google and
 * Facebook taps hand the work to the view model, whose loading and authResult LiveData drive the
 * progress dialog and snackbar messages. Phone login instead places a PhoneLoginFragment into the
 * activity's container.
 */
package tv.mango.auth.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import tv.athena.core.service.ServiceManager
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog
import tv.athena.login.authui.LoadDialog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.widget.DrawableCenterTextView
import tv.mango.auth.R
import tv.mango.auth.api.component.AppLifecycleComponent
import tv.mango.auth.util.LinkTextHelper
import tv.mango.auth.util.SnackbarHelper
import tv.mango.auth.viewmodels.LoginViewModel
import tv.mango.feedbackui.kpi.IFeedbackUI

class ThirdPartyFragment : Fragment() {

    private lateinit var viewModel: LoginViewModel
    private val snackHelper = SnackbarHelper()

    companion object {

    }

    /**
     * Built on first access, using the fragment's context at that moment.
     */
    private val loadDialog by lazy { LoadDialog(context) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.authui_thirdparty_frag, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity as FragmentActivity).get(LoginViewModel::class.java)
        // Without a "source" argument, the source falls back to "1".
        val loginSource = arguments?.getString("source") ?: "1"
        viewModel.setLoginSource(loginSource)
        val imgPhone: ImageView = view!!.findViewById(R.id.img_phone)
        imgPhone.setOnClickListener {
            try {
                // Reuses the fragment already registered under this tag; otherwise a new one is
                // created.
                val fragmentByTag =
                        activity?.supportFragmentManager?.findFragmentByTag("PhoneLoginFragment")
                                ?: PhoneLoginFragment()
                // An instance that is already added is removed and then added again, so it ends up
                // freshly attached under the same tag. The two commits run in order, and any
                // exception from them is caught and only logged.
                if (fragmentByTag.isAdded)
                    activity?.supportFragmentManager?.beginTransaction()?.remove(fragmentByTag)
                            ?.commit()
                activity?.supportFragmentManager?.beginTransaction()?.add(
                        R.id.container,
                        fragmentByTag,
                        "PhoneLoginFragment"
                )?.commit()
            } catch (e: Exception) {
                KLog.d("ThirdPartyFragment", "PhoneLoginFragment Fragment already added")
            }

        }
        val imgBack: ImageView = view!!.findViewById(R.id.back)
        imgBack.setOnClickListener {
            activity?.finish()
        }
        val imgGoogle: ImageView = view!!.findViewById(R.id.img_google)
        imgGoogle.setOnClickListener {
            // findAeActivity yields null when the host is not an AeFragmentActivity, and that null
            // is passed on to the view model as is.
            viewModel.loginWithGoogle(findAeActivity(), false)
        }
        val tvFacebook: DrawableCenterTextView = view!!.findViewById(R.id.tv_facebook)
        tvFacebook.setOnClickListener {
            viewModel.loginWithFacebook(findAeActivity(), false)
        }

        val privacyText: TextView = view!!.findViewById(R.id.tv_privacy_policy)
        LinkTextHelper.bindLinkText(
                privacyText,
                View.OnClickListener { context },
                View.OnClickListener { context },
                R.string.login_user_agreement_1,
                R.string.login_user_agreement_2,
                R.string.login_user_agreement_3,
                R.string.login_user_agreement_4
        )

        // Skip mode shows the skip button and hides the top bar and back arrow in its place.
        val showSkip = arguments?.getBoolean("showSkip", false) ?: false
        if(showSkip){
            view!!.findViewById<TextView>(R.id.loginSkip).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.topBar).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.back).visibility = View.INVISIBLE

            view!!.findViewById<TextView>(R.id.loginSkip).setOnClickListener {
                with(view!!.findViewById<TextView>(R.id.loginSkip)) {
                    // Disabled on the first tap so that repeated taps cannot post
                    // AppLifecycleComponent again.
                    this.isEnabled = false
                    this.isClickable = false
                }

                Sly.post(AppLifecycleComponent())
            }
        }

        // Set up before observeViewModel, whose result handler calls showError.
        snackHelper.makeSnackbar(view!!.findViewById<CoordinatorLayout>(R.id.auth_snack))

        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.authResult.observe(this, Observer {
            it?.let {
                KLog.info("ThirdPartyFragment", "LoginResult: $it")
                // Any result ends the wait, so the dialog is dismissed before the code is
                // examined. Codes with empty branches end silently. 1200002 and 1000001 show fixed
                // messages, and any unlisted code shows a generic error whose action opens the
                // feedback screen.
                loadDialog.dismiss()
                when(it.code) {
                    400011, 400012 -> {
                    }
                    1200002 -> {
                        snackHelper.showError(R.string.login_third_party_low_version)
                    }
                    1000003 -> {
                    }
                    1000002,1000010, 1000011, 1000012 -> {
                    }
                    1000000 -> {
                    }
                    1000001 -> {
                        snackHelper.showError("No Network ")
                    }
                    0,
                    900011 -> {

                    }
                    else -> snackHelper.showError(R.string.login_phone_unknown_remind,  View.OnClickListener {
                        // If the fragment no longer has an activity when the action is tapped,
                        // nothing opens.
                        activity?.let {
                            val feedbackUi = ServiceManager.getService(IFeedbackUI::class.java)!!
                            feedbackUi.openFeedbackActivity(it, IFeedbackUI.defaultConfig())
                        }
                    })
                }
            }
        })

        viewModel.loading.observe(this, Observer {
            // Null values are ignored. true shows the dialog, and false hides it without
            // dismissing it.
            it?.let { isLoading ->
                if (isLoading) {
                    loadDialog.show()
                } else {
                    loadDialog.hide()
                }
            }
        })
    }

    override fun onDestroy() {
        // Dismissed before the fragment goes away so the dialog does not stay on screen after it.
        loadDialog.dismiss()
        super.onDestroy()
    }

    private fun findAeActivity(): AeFragmentActivity? {
        return activity as? AeFragmentActivity
    }
}
