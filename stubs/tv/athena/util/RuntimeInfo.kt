// Stand-in for the maker's runtime holder: the application context and the debug flag.
package tv.athena.util

import android.content.Context

object RuntimeInfo {
    lateinit var sAppContext: Context

    var isDebug: Boolean = false

    /** The app's folder on external storage (the downloads' `mango/`). */
    var appDirName: String = "mango"

    fun setDebuggable(debuggable: Boolean) {
        isDebug = debuggable
    }
}
