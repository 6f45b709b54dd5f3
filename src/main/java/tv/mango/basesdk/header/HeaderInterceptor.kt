/*
 * Adds a fixed set of client headers to every outgoing OkHttp request. intercept copies the
 * incoming request, writes each entry from buildHeaders onto the copy and passes the copy down the
 * chain. buildHeaders gathers the app version, hdid, locale, network type and trace values on each
 * call.
 */
package tv.mango.basesdk.header

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import tv.athena.core.service.ServiceManager
import tv.athena.hiido.api.IHiidoService
import tv.athena.util.LocalizeUtil
import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo
import tv.athena.util.VersionUtils
import tv.mango.basesdk.api.BasicConfig
import tv.mango.basesdk.yyframework.trace.TraceHeaders

class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Request customization: add request headers
        val requestBuilder = original.newBuilder()
                .method(original.method(), original.body())

        // header() replaces any value already set under the same name, so these values override
        // headers the caller set.
        for ((key, value) in buildHeaders()) {
            requestBuilder.header(key, value)
        }

        val request = requestBuilder.build()
        return chain.proceed(request)
    }

    /**
     * Runs for every request, so network type and trace id reflect the moment of sending;
     * LinkedHashMap keeps insertion order.
     */
    fun buildHeaders(): Map<String, String> {
        val appContext = BasicConfig.getInstance().appContext

        var vername = VersionUtils.getLocalVersion(appContext).versionName
        // OkHttp rejects header values containing control or non-ASCII characters, so a null name
        // or one like "1.2β" becomes "0.0.0".
        if (!isPrintableAscii(vername)) {
            vername = "0.0.0"
        }

        val hiidoService = ServiceManager.getService(IHiidoService::class.java)
        val hdid = hiidoService?.getHdid()

        val headers = LinkedHashMap<String, String>()
        headers["compAppid"] = "mango-android"
        headers["stype"] = "1"
        headers["version"] = vername
        headers["hdid"] = hdid!!
        headers["machine"] = LocalizeUtil.getMachine()
        headers["osVersion"] = LocalizeUtil.getOsVersion()
        headers["country"] = LocalizeUtil.getCountry()
        headers["language"] = LocalizeUtil.getLanguage()
        headers["netType"] = NetworkUtils.getNetworkType(BasicConfig.getInstance().appContext).toString()
        headers["traceid"] = TraceHeaders.getTraceId(RuntimeInfo)
        headers["X-Server-Env"] = TraceHeaders.getServerEnv(RuntimeInfo)
        return headers
    }

    private fun isPrintableAscii(s: String?): Boolean {
        if (s == null) return false
        for (i in 0 until s.length) {
            val c = s[i]
            // Only tab (9) and codes 32 to 126 pass; newline (10) or 'é' (233) fails.
            if ((c.toInt() <= 31 && c.toInt() != 9) || c.toInt() >= 127) {
                return false
            }
        }
        return true
    }

}
