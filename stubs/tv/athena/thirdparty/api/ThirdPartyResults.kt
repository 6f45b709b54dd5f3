// Stand-in for the maker's third-party login results: the SDK's user, a failure, and their listener.
package tv.athena.thirdparty.api

import android.net.Uri

data class ThirdPartyUserInfo(val token: String, val uid: String, val name: String, val gender: Int, val icon: Uri, val extra: String)

data class ThirdPartyFailResult(val failType: FailType, val code: Int, val description: String) {
    enum class FailType {
        THIRDPARTY_SDK,
        // no login of this product is enabled
        UNSUPPORTED
    }
}

interface IThirdPartyListener {
    fun onSuccess(product: ThirdPartyProduct, info: ThirdPartyUserInfo)

    fun onCancel(product: ThirdPartyProduct)

    fun onFailure(product: ThirdPartyProduct, result: ThirdPartyFailResult, e: Throwable?)
}
