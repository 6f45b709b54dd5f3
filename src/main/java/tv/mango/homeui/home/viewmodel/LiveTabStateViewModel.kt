/*
 * Keeps a private live-status flag as Boolean LiveData, which starts with no value.
 */
package tv.mango.homeui.home.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class LiveTabStateViewModel : ViewModel() {

    private val liveStatus = MutableLiveData<Boolean>()
}
