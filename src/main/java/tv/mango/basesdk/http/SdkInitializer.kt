/*
 * Builds the API client and the download client from one base client and registers them in
 * HttpClientHolder under their types.
 */
package tv.mango.basesdk.http

import android.content.Context
import okhttp3.Dns
import okhttp3.OkHttpClient
import tv.athena.klog.api.KLog
import tv.mango.basesdk.header.HeaderInterceptor
import tv.mango.basesdk.yyframework.http.SmartDownloadSource

/**
 * Sets up the typed clients: the API client sends the common headers, and the download client
 * hands each url it has fetched to SmartDownloadSource and tries a host's addresses fastest first
 * once it has measured them.
 */
object SdkInitializer {

    @JvmStatic
    fun init(context: Context) {
        KLog.info("SdkInitializer", "init %s", context.packageName)
        // Clients made with newBuilder share the base client's connection pool and dispatcher.
        val base = OkHttpClient()
        val holder = HttpClientHolder.getIns()
        // Only the API client carries HeaderInterceptor. Calling init again replaces both clients.
        holder.put(HttpClientHolder.TYPE_API, base.newBuilder().addInterceptor(HeaderInterceptor()).build())

        val source = SmartDownloadSource()
        // The url is handed over only after a response returns; a failing call throws before that
        // point.
        holder.put(HttpClientHolder.TYPE_DOWNLOAD, base.newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request()).also { source.cacheHost(chain.request().url()) }
        }.dns { host ->
            val addresses = Dns.SYSTEM.lookup(host)
            // Hosts that have not been measured keep the system's address order.
            if (source.isCachedHost(host)) source.sortAddressesBySpeed(addresses) else addresses
        }.build())
    }
}
