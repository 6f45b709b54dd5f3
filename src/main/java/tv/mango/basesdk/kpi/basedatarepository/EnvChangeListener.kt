/*
 * Callback through which EnvSettingManager tells each registered repository to switch host.
 */
package tv.mango.basesdk.kpi.basedatarepository

import tv.mango.basesdk.kpi.envsetting.EnvSetting

interface EnvChangeListener {

    fun changeEnvHost(envSetting: EnvSetting)
}
