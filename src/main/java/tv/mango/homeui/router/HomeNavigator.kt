/*
 * Registered home navigator that hands each launch request to a static start method on the home or
 * download activity.
 */
package tv.mango.homeui.router

import android.content.Context
import tv.athena.annotation.ServiceRegister
import tv.mango.homeui.home.DownloadPageActivity
import tv.mango.homeui.home.MangoHomeActivity
import tv.mango.homeui.kpi.IHomeNavigator

@ServiceRegister
class HomeNavigator : IHomeNavigator {
    /**
     * Without an index, the home activity's default start is used.
     */
    override fun launchHome(context: Context) {
        MangoHomeActivity.start(context)
    }

    /**
     * The index is passed unchanged to the home launcher.
     */
    override fun launchHome(context: Context, index: Int) {
        MangoHomeActivity.start(context, index)
    }

    override fun launchDownload(context: Context) {
        DownloadPageActivity.start(context)
    }
}
