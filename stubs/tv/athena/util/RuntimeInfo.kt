// Stand-in for the maker's runtime holder: the application context and the debug flag.
package tv.athena.util

import android.content.Context

object RuntimeInfo {
    lateinit var sAppContext: Context

    var isDebug: Boolean = false

    fun setDebuggable(debuggable: Boolean) {
        isDebug = debuggable
    }
}
