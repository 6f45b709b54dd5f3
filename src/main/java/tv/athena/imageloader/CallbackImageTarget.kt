/*
 * Connects a Glide target to an IImageCallBack: a ready resource goes unchanged to onSuccess, and
 * a failed load reaches onError without the error drawable.
 */
package tv.athena.imageloader

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import tv.athena.imageloader.api.IImageCallBack

/**
 * Forwards the load result to an [IImageCallBack].
 */
class CallbackImageTarget(val callback: IImageCallBack<Any>) : SimpleTarget<Any>() {

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        callback.onSuccess(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        callback.onError()
    }
}
