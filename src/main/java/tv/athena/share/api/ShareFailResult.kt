/*
 * Holds a share failure as a type, an integer error code and a description, all private; FailType
 * pairs each category with a fixed integer.
 */
package tv.athena.share.api

class ShareFailResult(private val failType: FailType, private val errorCode: Int, private val description: String) {

    enum class FailType(val type: Int) {
        UNKNOWN(-1),
        NATIVE_SDK(1),
        AUTH_ARCH(2),
        SHARE_ARCH(3),
    }

    object ErrorCodes {
    }

    companion object Placeholder {
    }

    private val shareCodeBase = 100000
    private val authCodeBase = 10000

}
