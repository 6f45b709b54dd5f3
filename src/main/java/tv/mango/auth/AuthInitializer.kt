/*
 * Configures the service, auth and third-party SDK services at startup, using one app id chosen
 * from the loaded environment setting. The service environment config is built up step by step and
 * committed once, so a debug endpoint override has to be set before that commit. The auth config
 * gets the same app id as a string, and third-party login is limited to Facebook. Each service
 * lookup may return null, and then that config step is skipped.
 */
package tv.mango.auth

import tv.athena.auth.api.IAuthService
import tv.athena.core.init.Initializer
import tv.athena.core.service.ServiceManager
import tv.athena.klog.api.KLog
import tv.athena.service.api.ISvcService
import tv.athena.thirdparty.api.IThirdPartyService
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.util.RuntimeInfo
import tv.athena.util.pref.CommonPref
import tv.mango.basesdk.kpi.envsetting.EnvSetting

/**
 * 描述  SDK lib初始化器
 */
open class AuthInitializer : Initializer {

    override fun onCreate() {
        KLog.debug("AuthuiApplication", "onCreate()->   : onCreate")
        // The Developer environment gets one fixed id and every other environment gets the other
        // one.
        val appId = if (EnvSetting.loadEnvSetting() == EnvSetting.Developer) 1111111111L else 2222222222L
        val svcService = ServiceManager.getService(ISvcService::class.java)
        val svcConfig = svcService?.config()
        val environmentConfig = svcConfig?.setAppId(appId)
        if (RuntimeInfo.isDebug) {
            val sp = CommonPref.instance()
            sp?.let {
                if (it.getBoolean("open_sms_ap", false)) {
                    // This only runs in debug builds when the open_sms_ap pref is true; otherwise
                    // the default endpoint stays.
                    environmentConfig?.setServerIp("203.0.113.1")?.setPort(100)
                }
            }
        }
        environmentConfig?.commit()

        val iAuthService = ServiceManager.getService(IAuthService::class.java)
        iAuthService?.let {
            it.config()?.setAppId("${appId}")?.setAppType("4")?.commit()
        }
        val iThirdPartyService = ServiceManager.getService(IThirdPartyService::class.java)
        iThirdPartyService?.let {
            it.config()?.setProducts(listOf(ThirdPartyProduct.FACEBOOK))?.commit()
        }
    }
}
