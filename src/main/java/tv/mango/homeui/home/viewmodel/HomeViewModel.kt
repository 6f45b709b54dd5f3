/*
 * Declares a lifecycle-scoped ViewModel with no state and no behaviour of its own.
 */
package tv.mango.homeui.home.viewmodel

import android.arch.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

}
