// Stand-in for the maker's account model: the signed-in user as the login service reports it.
package tv.athena.auth.api

import android.net.Uri
import tv.athena.thirdparty.api.ThirdPartyProduct

data class AccountInfo(
    val uid: Long = 0,
    val nickName: String = "",
    val headUrl: Uri? = Uri.EMPTY,
    val token: String? = null,
    val extra: String? = null,
    val thirdPartyProduct: ThirdPartyProduct = ThirdPartyProduct.NONE
) {

    class Builder(private var account: AccountInfo = AccountInfo()) {
        fun uid(uid: Long) = apply { account = account.copy(uid = uid) }

        fun nickName(nickName: String) = apply { account = account.copy(nickName = nickName) }

        fun headUrl(headUrl: Uri?) = apply { account = account.copy(headUrl = headUrl) }

        fun build() = account
    }
}
