// Stand-in for the maker's login result: the outcome of a login or of an SMS code request.
package tv.athena.auth.api

data class AuthFailResult(val failType: FailType, val code: Int, val description: String) {

    enum class FailType {
        SUCCESS,
        // made by the app itself
        AUTH_LOCAL,
        // the login SDK or its channel failed, or the reply could not be read
        AUTH_SDK,
        // the sign-in server refused
        AUTH_SERVER,
        // the third-party SDK failed or the user cancelled it
        THIRDPARTY
    }
}
