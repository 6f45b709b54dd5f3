/*
 * Runnable that clears Glide's disk cache, which Glide requires to be done off the main thread.
 */
package tv.athena.imageloader

import android.content.Context
import com.bumptech.glide.Glide

class ClearDiskCacheTask(private val context: Context) : Runnable {
    override fun run() {
        Glide.get(context).clearDiskCache()
    }
}
