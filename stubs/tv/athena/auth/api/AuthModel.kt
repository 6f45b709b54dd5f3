// Stand-in for the maker's account store: the current account, the signed-in one kept in the app's preferences.
package tv.athena.auth.api

import android.net.Uri
import org.json.JSONObject
import tv.athena.util.pref.CommonPref
import java.security.MessageDigest

object AuthModel {
    private const val KEY = "auth_account"
    private var account = AccountInfo()
    private var loggedIn = false

    /** The signed-in account, the one that a login holds in the interceptors, or an empty one (uid 0). */
    fun getCurrentAccount(): AccountInfo = account

    fun isLoggedIn(): Boolean = loggedIn

    /** The signed-in user's new profile. */
    fun setLoginInfo(uid: Long, nick: String, headUrl: String, token: String?) {
        set(account.copy(uid = uid, nickName = nick, headUrl = Uri.parse(headUrl), token = token), loggedIn)
    }

    /** Signs a request of the app's server: the uid and a SHA-256 of content with the login token. */
    fun sign(content: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((content + account.token.orEmpty()).toByteArray())
        return account.uid.toString() + ":" + digest.joinToString("") { "%02x".format(it) }
    }

    internal fun set(account: AccountInfo, loggedIn: Boolean) {
        this.account = account
        this.loggedIn = loggedIn
        if (loggedIn) {
            CommonPref.instance()?.putString(KEY, JSONObject().put("uid", account.uid).put("nickName", account.nickName)
                    .put("headUrl", account.headUrl?.toString().orEmpty()).put("product", account.thirdPartyProduct.name).toString())
        }
    }

    /** Back to the account saved at the last login, not signed in yet; null when there is none. */
    internal fun restore(): AccountInfo? {
        val saved = CommonPref.instance()?.getString(KEY)?.let { JSONObject(it) }
        set(saved?.let {
            AccountInfo(it.getLong("uid"), it.getString("nickName"), Uri.parse(it.getString("headUrl")),
                    thirdPartyProduct = enumValueOf(it.getString("product")))
        } ?: AccountInfo(), false)
        return saved?.let { account }
    }

    internal fun clear() {
        set(AccountInfo(), false)
        CommonPref.instance()?.putString(KEY, null)
    }
}
