package tv.athena.share.impl

import android.content.Intent
import tv.athena.share.api.ShareProduct

abstract class ShareChannel {

    /**
     * Each channel keeps its own product, which must be assigned before it is read (lateinit).
     */
    abstract fun getProduct(): ShareProduct

    abstract fun release()
    /**
     * The Boolean result tells whether this channel consumed the activity result.
     */
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean
}
