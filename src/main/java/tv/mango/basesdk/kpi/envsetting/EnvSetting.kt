/*
 * Chooses between the product and developer backend environments and stores the choice in
 * CommonPref as an enum ordinal. Saving writes the ordinal and then notifies EnvSettingManager.
 * Loading reads the stored value only in debuggable builds, so other builds always get Product.
 */
package tv.mango.basesdk.kpi.envsetting

import tv.athena.klog.api.KLog
import tv.athena.util.pref.CommonPref
import tv.mango.basesdk.api.BasicConfig
import tv.mango.basesdk.kpi.basedatarepository.EnvSettingManager

/**
 * 测试或开发环境相关的设置
 *
 */
enum class EnvSetting{
    Product,  //生产环境
    Developer; //开发环境

    companion object {

        fun saveEnvSetting(envSetting: EnvSetting){
            when(envSetting){
                // The value is stored by ordinal, so reordering the constants would change what
                // saved values mean.
                Product -> CommonPref.instance()?.putInt(ENV_SETTING_PREFERENCE, Product.ordinal)
                Developer -> CommonPref.instance()?.putInt(ENV_SETTING_PREFERENCE, Developer.ordinal)
                else -> CommonPref.instance()?.putInt(ENV_SETTING_PREFERENCE, Product.ordinal)
            }

            // Listeners are notified even when CommonPref.instance() is null and nothing was
            // stored.
            EnvSettingManager.notifyEnvChanged(envSetting)
        }

        fun loadEnvSetting():EnvSetting{
            var envSettingOrdinal = Product.ordinal
            when(BasicConfig.getInstance().isDebuggable()){
                // A debuggable build with nothing stored, or with no CommonPref, falls back to
                // Developer.
                true -> envSettingOrdinal = CommonPref.instance()?.getInt(ENV_SETTING_PREFERENCE, Developer.ordinal)?:Developer.ordinal
                false -> {}
            }

            KLog.info("EnvSetting", "envSettingOrdinal = $envSettingOrdinal")
            // Example: a stored 1 gives Developer and a stored 0 gives Product.
            return values()[envSettingOrdinal]
        }

        fun isProductBlocked(): Boolean{
            return !isProductAvailable()
        }

        fun isProductAvailable(): Boolean{
            // Product counts as unavailable only in a debuggable build whose loaded choice is
            // Product, so every other build returns true.
            if (loadEnvSetting() == EnvSetting.Product && BasicConfig.getInstance().isDebuggable()) {
                return false
            }

            return true
        }

        private const val ENV_SETTING_PREFERENCE = "ENV_SETTING_PREFERENCE"
    }
}
