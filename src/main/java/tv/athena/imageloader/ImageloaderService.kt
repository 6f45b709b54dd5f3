/*
 * Registered service that pauses and resumes Glide requests for a context, and skips the call when
 * the context is an activity that is destroyed or finishing. It also holds the config that the
 * Glide module reads at startup.
 */
package tv.athena.imageloader

import android.app.Activity
import android.content.Context
import android.os.Build
import com.bumptech.glide.Glide
import tv.athena.annotation.ServiceRegister
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.imageloader.api.ImageloaderConfig
import tv.athena.klog.api.KLog

@ServiceRegister
class ImageloaderService : IImageloaderService {

    private val TAG = "ImageloaderService"

    /**
     * Only this class can set it, and while it is null the Glide module uses its own defaults.
     */
    var config: ImageloaderConfig? = null
        private set

    override fun pauseRequests(context: Context) {
        if (isDestroyedActivity(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (isDestroyedActivity(context)) return
        Glide.with(context).resumeRequests()
    }

    /**
     * Glide cannot start a load for a destroyed or finishing activity.
     */
    private fun isDestroyedActivity(context: Context): Boolean {
        // Activity.isDestroyed exists only from API 17, so on older versions the check is skipped
        // and false is returned.
        if (context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.isDestroyed || context.isFinishing) {
                KLog.warn(TAG, "verify activity is destroyed()->   : You cannot start a load for a destroyed activity")
                return true
            }
        }
        return false
    }
}
