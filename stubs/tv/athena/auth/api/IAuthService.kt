// Stand-in for the maker's login service as the registry hands it out: its configuration.
package tv.athena.auth.api

import tv.athena.core.axis.AxisBinder

interface IAuthService {
    fun config(): Config?

    /** commit() hands the app id and type to the service. */
    class Config(private val onCommit: (appId: String, appType: String) -> Unit) {
        private var appId = ""
        private var appType = ""

        fun setAppId(appId: String) = apply { this.appId = appId }

        fun setAppType(appType: String) = apply { this.appType = appType }

        fun commit() = onCommit(appId, appType)
    }
}

class `IAuthService$$AxisBinder` : AxisBinder<IAuthService> {
    override fun buildAxisPoint(clazz: Class<IAuthService>): IAuthService = AuthService
}
