// Stand-in for the maker's activity-result hook: an activity's result, true when taken; its end.
package tv.athena.core.activity

import android.content.Intent

interface ActivityResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

    fun onDestroy()
}
