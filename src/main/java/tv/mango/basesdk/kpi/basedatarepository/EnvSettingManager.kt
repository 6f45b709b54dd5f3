/*
 * Keeps a process-wide list of listeners and forwards each environment change to all of them in
 * registration order.
 */
package tv.mango.basesdk.kpi.basedatarepository

import java.util.Collections
import java.util.LinkedList

import tv.mango.basesdk.kpi.envsetting.EnvSetting

internal object EnvSettingManager {
    private val listeners = Collections.synchronizedList(mutableListOf<EnvChangeListener>())

    fun notifyEnvChanged(envSetting: EnvSetting) {
        // Copies the list under its lock, so listeners registered during notification are not
        // called this round and iteration cannot fail.
        val envChangeListeners = LinkedList(listeners)
        envChangeListeners.forEach {
            it.changeEnvHost(envSetting)
        }
    }

    /**
     * Nothing checks for duplicates, so a listener added twice is called twice per change.
     */
    fun addListener(repository: EnvChangeListener) {
        listeners.add(repository)
    }
}
