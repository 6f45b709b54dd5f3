/*
 * Lets the user change their nickname. It shows the current account's avatar and nick, and enables
 * submit only when the edited text is non-empty and differs from the original. On submit it sends
 * the new nick through AccountViewModel.updateNickname under a loading dialog. Each loginStatus
 * result hides the dialog, then either closes the screen on true or shows update_user_info_error.
 */
package tv.mango.auth.account

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import kotlinx.android.synthetic.main.account_modify_activity.*
import tv.athena.auth.api.AuthModel
import tv.athena.util.log.Logger
import tv.mango.auth.R
import tv.mango.auth.account.viewmodel.AccountViewModel
import tv.mango.auth.view.baseui.LoadingDialog
import tv.mango.basesdk.api.util.GlideImageLoader
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity

class ModifyAccountActivity : MangoBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ModifyAccountActivity::class.java))
        }
    }

    private lateinit var mViewModel: AccountViewModel

    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_modify_activity)
        mViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        backBtn.setOnClickListener {
            finish()
        }
        GlideImageLoader.loadImageWithPlaceholder(avatarImg, AuthModel.getCurrentAccount().headUrl.toString(), R.drawable.default_potraint_46)
        val nick = AuthModel.getCurrentAccount().nickName
        nickEt.setText(nick)
        // Puts the cursor at the end of the prefilled nick.
        nickEt.setSelection(nick.length)

        nickEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // nick is captured once at creation. For example, with original "abc", typing
                // "abcd" enables submit, and deleting back to "abc" disables it again.
                submitBtn.isEnabled = !TextUtils.isEmpty(s) && s!!.toString() != nick
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        submitBtn.setOnClickListener {
            showLoadingDialog()
            mViewModel.updateNickname(nickEt.text.toString())
        }

        // Only an exact true closes the screen, so a false or null result counts as a failure and
        // leaves the user on the form.
        mViewModel.loginStatus.observe(this, Observer<Boolean> {
            hideLoadingDialog()
            if (it == true) {
                finish()
            } else {
                Logger.show(R.string.update_user_info_error)
            }
        })

    }

    private fun showLoadingDialog() {
        getLoadingDialog().show(this)
    }

    private fun hideLoadingDialog() {
        getLoadingDialog().dismiss()
    }

    /**
     * The dialog is built lazily on first use and reused for every later show and dismiss, so a
     * hide before any show still creates it.
     */
    private fun getLoadingDialog(): LoadingDialog {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.Builder().canceledOnTouchOutside(true)
                    .build()
        }
        return loadingDialog!!
    }
}
