/*
 * Navigation contract for launching home, optionally at a given index, or the download screen.
 */
package tv.mango.homeui.kpi

import android.content.Context

interface IHomeNavigator {

  fun launchHome(context: Context)

  fun launchHome(context: Context, index: Int)

  fun launchDownload(context: Context)
}
