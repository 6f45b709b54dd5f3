/*
 * An activity is alive while it is neither finishing nor destroyed. A fragment must also be added,
 * not detached, and attached to an activity that is alive.
 */
package tv.mango.basesdk.util

import android.app.Activity
import android.support.v4.app.Fragment

/**
 * Whether a screen can still take work, such as an image load, that touches its views.
 */
object LifecycleUtils {

    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    fun isAlive(fragment: Fragment): Boolean {
        val activity = fragment.activity
        return fragment.isAdded && !fragment.isDetached && activity != null && isAlive(activity)
    }
}
