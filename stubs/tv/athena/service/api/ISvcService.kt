// Stand-in for the maker's service channel (the RPC transport of the login SDK): its configuration.
package tv.athena.service.api

import tv.athena.core.axis.AxisBinder
import tv.athena.klog.api.KLog

interface ISvcService {
    fun config(): Config?

    /** commit() hands the app id and the server, when one is set, to the channel. */
    class Config(private val onCommit: (appId: Long, serverIp: String?, port: Int) -> Unit) {
        private var appId = 0L
        private var serverIp: String? = null
        private var port = 0

        fun setAppId(appId: Long) = apply { this.appId = appId }

        fun setServerIp(serverIp: String) = apply { this.serverIp = serverIp }

        fun setPort(port: Int) = apply { this.port = port }

        fun commit() = onCommit(appId, serverIp, port)
    }
}

/** The channel answers in-process (com.yy.platform.baseservice), so it only logs what was committed. */
class SvcService : ISvcService {
    override fun config() = ISvcService.Config { appId, serverIp, port ->
        KLog.info("SvcService", "appId %d, server %s", appId, serverIp?.let { "$it:$port" })
    }
}

class `ISvcService$$AxisBinder` : AxisBinder<ISvcService> {
    override fun buildAxisPoint(clazz: Class<ISvcService>): ISvcService = SvcService()
}
