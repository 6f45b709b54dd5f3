/*
 * Wires the phone login screen to two view models scoped to the activity: LoginViewModel for code
 * requests, logins and results, and PhoneLoginWithViewModel for the chosen area. Every input
 * change, area change and button-state change runs updateButtons, which recomputes both buttons
 * from the current fields. The callbacks on buttonText and resendEnabled are added in
 * onActivityCreated and removed in onDestroyView, because the view model outlives the view. Auth
 * results set the tip line under the form.
 */
package tv.mango.auth.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tv.athena.platform.components.AeFragmentActivity
import tv.mango.auth.R
import tv.mango.auth.databinding.LoginBindingImpl
import tv.mango.auth.image.ImageLoader
import tv.mango.auth.util.SimpleTextWatcher
import tv.mango.auth.viewmodels.LoginViewModel
import tv.mango.auth.viewmodels.PhoneLoginWithViewModel

/**
 * Phone login: area code, phone number, the SMS code that the get-code button asks for, and the
 * third-party logins. Shares the activity's LoginViewModel; its binding binds nothing, so the
 * view model's button text and state are set here by hand.
 */
class PhoneLoginFragment : Fragment() {

    private lateinit var binding: LoginBindingImpl
    private lateinit var viewModel: LoginViewModel
    private lateinit var areaViewModel: PhoneLoginWithViewModel

    // true from a code request until the resend countdown ends
    private var counting = false

    /**
     * Runs when either field changes. When resendEnabled turns true the countdown counts as over,
     * and the code button can enable again if the phone length is valid.
     */
    private val buttonState = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            binding.requestSmsButton.text = viewModel.buttonText.get()
            if (viewModel.resendEnabled.get()) counting = false
            updateButtons()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.authui_phone_login, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to activity!! gives this fragment and PhoneLoginActivity the same
        // LoginViewModel, so a result seen here is also seen there.
        viewModel = ViewModelProviders.of(activity!!).get(LoginViewModel::class.java)
        areaViewModel = ViewModelProviders.of(activity!!).get(PhoneLoginWithViewModel::class.java)
        binding.setViewModel(viewModel)
        // Set once by hand, because the callback fires only on later changes.
        binding.requestSmsButton.text = viewModel.buttonText.get()
        viewModel.buttonText.addOnPropertyChangedCallback(buttonState)
        viewModel.resendEnabled.addOnPropertyChangedCallback(buttonState)

        binding.backImage.setOnClickListener { handleBack() }
        val pickArea = View.OnClickListener {
            // Added over this screen with a back-stack entry, so back returns here. The picked
            // area arrives through areaViewModel.areaCode.
            fragmentManager!!.beginTransaction().add(R.id.container, AreaCodeSelectFragment()).addToBackStack(null).commit()
        }
        binding.regionCodeText.setOnClickListener(pickArea)
        binding.arrowImage.setOnClickListener(pickArea)
        // A null area is skipped. Otherwise the code is shown with a plus, so "91" shows as "+91",
        // the icon loads, and the buttons are rechecked.
        areaViewModel.areaCode.observe(this, Observer { area ->
            area ?: return@Observer
            binding.regionCodeText.text = "+${area.code}"
            ImageLoader.loadImage(this, area.icon, binding.countryImage)
            updateButtons()
        })
        areaViewModel.loadAreaCodes()

        val watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) = updateButtons()
        }
        binding.phoneInput.addTextChangedListener(watcher)
        binding.smsInput.addTextChangedListener(watcher)
        binding.requestSmsButton.setOnClickListener {
            // counting is set before the request so the button disables at once. It stays disabled
            // until buttonState sees resendEnabled turn true.
            counting = true
            viewModel.sendSmsCode(countryCode(), phone(), false)
            updateButtons()
        }
        binding.loginButton.setOnClickListener {
            viewModel.loginWithSmsCode(countryCode(), phone(), binding.smsInput.text.toString())
        }
        binding.facebookImage.setOnClickListener { viewModel.loginWithFacebook(activity as? AeFragmentActivity) }
        binding.googleImage.setOnClickListener { viewModel.loginWithGoogle(activity as? AeFragmentActivity) }

        viewModel.authResult.observe(this, Observer { result ->
            result ?: return@Observer
            when (result.code) {
                // These codes hide the tip. Code 1000001 shows the no-network text, and any other
                // code shows the server's description or, when that is empty, the generic text.
                0, 1000000, 1000010, 1000011, 1000012 -> binding.tipText.visibility = View.GONE
                else -> {
                    binding.tipText.text = when {
                        result.code == 1000001 -> getString(R.string.login_no_network)
                        result.description.isNotEmpty() -> result.description
                        else -> getString(R.string.login_phone_unknown_remind)
                    }
                    binding.tipText.visibility = View.VISIBLE
                }
            }
        })
        updateButtons()
    }

    /**
     * An area code that is missing or not a number becomes 0; "91" gives 91.
     */
    private fun countryCode() = areaViewModel.areaCode.value?.code?.toIntOrNull() ?: 0

    private fun phone() = binding.phoneInput.text.toString().trim()

    private fun updateButtons() {
        binding.requestSmsButton.isEnabled = !counting && areaViewModel.isPhoneLengthValid(phone())
        // Unlike the phone, the SMS code text is passed to isValidLogin untrimmed.
        binding.loginButton.isEnabled = viewModel.isValidLogin(phone(), binding.smsInput.text.toString())
    }

    /**
     * Back from the phone login: to the screen below it, or out of the activity when it is alone.
     */
    fun handleBack() {
        // Resets the login state before leaving, whichever way the screen is left.
        viewModel.resetLoginState()
        // Without a ThirdPartyFragment underneath, this screen is the first one, so the activity
        // ends. Otherwise only this fragment is removed, which shows the screen below.
        if (fragmentManager?.findFragmentByTag("ThirdPartyFragment") == null) {
            activity?.finish()
        } else {
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onDestroyView() {
        // Without removal, the view model, which lives on, would keep calling into a binding whose
        // view is gone.
        viewModel.buttonText.removeOnPropertyChangedCallback(buttonState)
        viewModel.resendEnabled.removeOnPropertyChangedCallback(buttonState)
        super.onDestroyView()
    }
}
