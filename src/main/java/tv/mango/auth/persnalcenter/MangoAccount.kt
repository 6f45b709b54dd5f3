/*
 * Holds the user fields the account service returns and merges them into a local AccountInfo.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package tv.mango.auth.persnalcenter

import android.net.Uri
import android.support.annotation.Keep
import android.text.TextUtils
import tv.athena.auth.api.AccountInfo

/**
 * #description: 服务端更新账号信息实体
 *
 */
@Keep
data class MangoAccount(
    val uid: Long,
    val nickName: String?,
    val hdAvatarUrl: String?
) {

    /**
     * Copies the given account and overrides only the fields the server actually filled in. A zero
     * uid, or an empty nickname or avatar URL, keeps the local value.
     */
    fun updateAccount(account: AccountInfo): AccountInfo {
        val builder = AccountInfo.Builder(account)
        if (uid != 0L) {
            builder.uid(uid)
        }
        if (!TextUtils.isEmpty(nickName)) {
            builder.nickName(nickName!!)
        }

        if (!TextUtils.isEmpty(hdAvatarUrl)) {
            builder.headUrl(Uri.parse(hdAvatarUrl))
        }
        return builder.build()
    }
}
