package tv.athena.share.impl

import android.content.Intent
import tv.athena.share.api.ShareProduct

abstract class ShareChannel {

    /**
     * product must be assigned before it is read, because lateinit throws
     * UninitializedPropertyAccessException otherwise.
     */
    open lateinit var product: ShareProduct

    abstract fun execute()
    /**
     * The Boolean result tells whether this channel consumed the activity result.
     */
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent): Boolean
}
