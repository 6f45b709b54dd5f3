/*
 * Holds a status code, a message and a nullable typed payload, all private, which only toString
 * reads.
 */
package tv.mango.basesdk.kpi.basedatarepository

internal open class ApiResponse<T> {

    private var code: Int = 0
    private var message: String = ""
    private var data: T? = null

    override fun toString(): String {
        return "code = $code, message = $message, data = $data"
    }
}
