package tv.mango.auth.account.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import tv.athena.auth.api.AccountInfo
import tv.athena.auth.api.AuthModel
import tv.athena.core.sly.Sly
import tv.mango.auth.AccountChangedEvent
import tv.mango.auth.persnalcenter.AccountRepository
import tv.mango.basesdk.api.viewmodel.BaseViewModel

class AccountViewModel(app: Application) : BaseViewModel(app) {

    val loginStatus = MutableLiveData<Boolean>()

    @SuppressLint("CheckResult")
    fun updateNickname(newNick: String) {
        // Only the nick changes: the rest (uid, head url, token, login product) is copied from the
        // current account, so the stored info keeps them.
        val account = AccountInfo.Builder(AuthModel.getCurrentAccount()).nickName(newNick).build()
        AccountRepository.updateAccountInfo(account)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe(Consumer { _ ->
                    // the locally built account holds the new nick and the current head url
                    AuthModel.setLoginInfo(account.uid, account.nickName, account.headUrl?.toString()!!, account.token)

                    // True after a successful update and false on any error, so observers learn
                    // the outcome either way.
                    loginStatus.value = true

                    Sly.post(AccountChangedEvent(account.nickName, account.headUrl?.toString()!!))
                }, Consumer { _ ->
                    loginStatus.value = false
                })
    }
}
