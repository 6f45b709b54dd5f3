/*
 * Singleton repository that sends AccountApi requests on the io scheduler and turns each ApiResult
 * into one MangoAccount. BaseRepository gets the host and API type from the overrides here. Each
 * request maps its response through a private mapper object, and that mapper throws
 * AccountException on a bad result, so callers receive failures as Observable errors rather than
 * as values.
 */
package tv.mango.auth.persnalcenter

import android.text.TextUtils
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import tv.athena.auth.api.AccountInfo
import tv.athena.auth.api.AuthModel
import tv.mango.auth.kpi.AccountException
import tv.mango.basesdk.kpi.ApiResult
import tv.mango.basesdk.kpi.basedatarepository.BaseRepository
import tv.mango.basesdk.kpi.basedatarepository.EnvHost
import tv.mango.widget.ext.EMPTY

/**
 * #description: 个人中心仓库层
 *
 */
internal object AccountRepository : BaseRepository<AccountApi>() {

    override fun getEnvHost(): EnvHost = AccountEnvHost()

    override fun getApiType(): Class<AccountApi> = AccountApi::class.java

    private class AccountEnvHost : EnvHost {

        override fun developerHost(): String = "http://api-test.example"

        override fun productHost(): String = "https://api.example"
    }

    /**
     * Emits the first account the service returns for this uid, or an AccountException error if
     * the call fails or the list is empty.
     */
    fun getAccountByUid(uid: Long): Observable<MangoAccount> {
        return api.fetchUsersByUids(uid)
            .subscribeOn(Schedulers.io())
            .map(AccountListMapper)

    }

    fun updateAccountInfo(account: AccountInfo): Observable<MangoAccount> {
        // An empty local nickname is replaced with the VideoBus fallback, so uid 1234567 sends
        // "VideoBus34567" instead of an empty string.
        val nickName = if (!TextUtils.isEmpty(account.nickName)) {
            account.nickName
        } else {
            account.buildVideoBusName()
        }
        return api.updateUserInfo(
            AuthModel.sign(String.EMPTY),
            nickName,
            account.headUrl.toString(),
            account.toLoginTypeCode()
        ).subscribeOn(Schedulers.io()).map(AccountResultMapper)

    }

    /**
     * Unwraps the list response to a single account; checkResult runs first so that data[0] is
     * never read from a failed or empty result.
     */
    private object AccountListMapper : Function<ApiResult<List<MangoAccount>>, MangoAccount> {

        override fun apply(it: ApiResult<List<MangoAccount>>): MangoAccount {
            checkResult(it)
            // Only the first element is used, even if the service returns several accounts.
            return it.data[0]
        }

        private fun checkResult(it: ApiResult<List<MangoAccount>>) {
            if (!it.isSuccess) {
                throw AccountException(it.code, it.message)
            }

            // A response marked as successful but holding no accounts is still rejected, with the
            // server's code and message.
            if (it.data.isEmpty()) {
                throw AccountException(it.code, it.message)
            }
        }
    }

    /**
     * Unwraps the update response and rejects any result that is not marked as successful.
     */
    private object AccountResultMapper : Function<ApiResult<MangoAccount>, MangoAccount> {

        override fun apply(it: ApiResult<MangoAccount>): MangoAccount {
            checkResult(it)
            return it.data
        }

        private fun checkResult(it: ApiResult<MangoAccount>) {
            if (!it.isSuccess) {
                throw AccountException(it.code, it.message)
            }
        }
    }
}
