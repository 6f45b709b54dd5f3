// Stand-in for the maker's login listener: what the login service reports.
package tv.athena.auth.api

interface IAuthListener {
    fun onLoginSuccess(info: AccountInfo)

    fun onLoginFailed(result: AuthFailResult)

    /** A listener added as interceptor holds each login here until AuthService.interceptPassed or interceptFailed. */
    fun onLoginInterceptor(account: AccountInfo)

    /** Code 0 when the code was sent. */
    fun onSmsCodeResult(result: AuthFailResult)
}
