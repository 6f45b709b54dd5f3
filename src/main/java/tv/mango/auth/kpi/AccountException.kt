/*
 * Exception that carries a numeric error code; getNonnullMsg returns the given default when
 * message is null.
 */
package tv.mango.auth.kpi

/**
 * #description:  账号异常
 *
 */
class AccountException(val code: Int, message: String) : Exception(message) {

    fun getNonnullMsg(defaultMsg: String): String {
        return message ?: defaultMsg
    }
}
