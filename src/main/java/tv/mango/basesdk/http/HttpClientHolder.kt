/*
 * One shared holder maps client types to OkHttp clients; put and get are synchronized on it.
 */
package tv.mango.basesdk.http

import okhttp3.OkHttpClient

/**
 * The typed OkHttp clients that SdkInitializer sets up; a type without a client of its own gets
 * the shared default one.
 */
class HttpClientHolder private constructor() {
    private val clients = HashMap<Int, OkHttpClient>()
    /**
     * Returned for any type that was never put, such as 3 when only 4 and 5 are set.
     */
    private val defaultClient = OkHttpClient()

    @Synchronized
    fun put(type: Int, client: OkHttpClient) {
        // A second put for the same type replaces the earlier client.
        clients[type] = client
    }

    @Synchronized
    fun getOkHttpClient(type: Int): OkHttpClient = clients[type] ?: defaultClient

    companion object {
        /** The app's API (Retrofit repositories). */
        const val TYPE_API = 4
        /** Downloads and the speed tests of their addresses. */
        const val TYPE_DOWNLOAD = 5

        private val instance = HttpClientHolder()

        @JvmStatic
        fun getIns() = instance
    }
}
