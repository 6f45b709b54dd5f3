/*
 * Wraps Glide behind IImageService so callers can load images into views, fetch drawables or
 * bitmaps in the background, or warm the cache, through many overloads. Every overload is either
 * one of six full-parameter methods or forwards to one with fixed defaults, mostly no animation
 * and PREFER_RGB_565. Each full method runs the same steps in order: handle an empty source,
 * reject a dead context through isContextValid, pick a RequestManager, build a fresh
 * RequestOptions from the flags, then start the request with into, submit or preload. The class
 * keeps no state besides the log tag, and every call builds its own options.
 */
package tv.mango.basesdk

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import tv.athena.annotation.ServiceRegister
import tv.athena.core.service.Releasable
import tv.athena.klog.api.KLog
import tv.mango.basesdk.kpi.IImageService
import tv.mango.basesdk.util.LifecycleUtils

/**
 * Glide-backed IImageService; the Releasable side needs no cleanup because each request is owned
 * by the RequestManager picked for that call.
 */
@ServiceRegister
class GlideImageService : Releasable, IImageService {
    /**
     * Tag for the KLog debug line written whenever a full method rejects its context.
     */
    private val TAG = "ImageService"
    /**
     * Nothing to free: the instance holds no requests, listeners or caches of its own.
     */
    override fun release() {}

    /**
     * Gate run before any Glide call: null gives false, Activity and Fragment are checked with
     * LifecycleUtils.isAlive, and on false the caller gets null and no request starts.
     */
    private fun isContextValid(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            return LifecycleUtils.isAlive(context)
        } else if (context is Fragment) {
            return LifecycleUtils.isAlive(context)
        }
        // Application and other non-Activity contexts have no lifecycle checked here, so they
        // always pass.
        return true
    }

    /**
     * Full URL loader into a view; returns the Target from into, or null when it stops early on an
     * empty url with a placeholder or on an invalid context.
     */
    override fun load(
        context: Context,
        url: String?,
        imageView: ImageView,
        @DrawableRes placeholder: Int,
        animate: Boolean,
        centerCrop: Boolean,
        cache: Boolean,
        transformation: BitmapTransformation?,
        format: DecodeFormat?,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {

        // TextUtils.isEmpty is true for null too. Only an empty url with a nonzero placeholder
        // short-circuits; with placeholder 0 an empty or null url still goes on to Glide.
        if (TextUtils.isEmpty(url) && placeholder != 0) {
            imageView.setImageResource(placeholder)
            return null
        }
        // Runs after the placeholder shortcut, so the placeholder is set even when the context is
        // no longer alive.
        if (!isContextValid(context)) {
            KLog.d(TAG, "load error context is invalid")
            return null
        }
        /* Glide */
        val manager: RequestManager = when (context) {
            is Fragment -> Glide.with(context as Fragment)
            is Activity -> Glide.with(context)
            else -> Glide.with(context)
        }
        // A new options object per call; each call below changes this same object, so their return
        // values are not kept.
        val options = RequestOptions()
        // Zero means no placeholder, matching the check above.
        if (placeholder != 0) {
            options.placeholder(placeholder)
        }
        // In Glide 4 dontAnimate also keeps animated sources such as GIFs static, which is why the
        // loadGif overloads pass animate = true.
        if (!animate) {
            options.dontAnimate()
        }
        if (centerCrop) {
            options.centerCrop()
        }
        // cache true keeps original and transformed data on disk; cache false bypasses both memory
        // and disk, so each load fetches the url again.
        if (cache) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
        } else {
            options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        // Applied after the centerCrop step, so both may be set on the same options.
        if (transformation != null) {
            options.transform(transformation)
        }

        // Null leaves Glide's default decode format; most overloads pass PREFER_RGB_565, which
        // drops alpha where possible to halve bitmap memory.
        if (format != null) {
            options.format(format)
        }

        val builder =
            manager.asDrawable().apply(options).load(url)
        // The listener must be attached before into starts the request, or it would miss the
        // result.
        if (listener != null) {
            builder.listener(listener)
        }
        // into binds the request to the view, so a later load into the same view replaces this
        // one.
        return builder
            .into(imageView)
    }

    /**
     * Same steps as the URL loader, with resource id 0 playing the role of an empty url.
     */
    override fun load(
        context: Context,
        @DrawableRes resId: Int,
        imageView: ImageView,
        @DrawableRes placeholder: Int,
        animate: Boolean,
        centerCrop: Boolean,
        cache: Boolean,
        transformation: BitmapTransformation?,
        format: DecodeFormat?,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {

        // A zero resId with a nonzero placeholder shows the placeholder directly and returns null
        // without touching Glide.
        if (resId == 0 && placeholder != 0) {
            imageView.setImageResource(placeholder)
            return null
        }
        // Checked after the placeholder shortcut, as in the URL loader.
        if (!isContextValid(context)) {
            KLog.d(TAG, "load error, context is invalid")
            return null
        }
        /* Glide */
        val manager: RequestManager = when (context) {
            is Fragment -> Glide.with(context as Fragment)
            is Activity -> Glide.with(context)
            else -> Glide.with(context)
        }
        val options = RequestOptions()
        if (placeholder != 0) {
            options.placeholder(placeholder)
        }
        if (!animate) {
            options.dontAnimate()
        }
        if (centerCrop) {
            options.centerCrop()
        }
        // Same cache rule as the URL loader: false skips memory and disk together.
        if (cache) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
        } else {
            options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        if (transformation != null) {
            options.transform(transformation)
        }

        if (format != null) {
            options.format(format)
        }

        // The resource id is the model here, so Glide resolves the drawable through the context
        // chosen above.
        val builder =
            manager.asDrawable().apply(options).load(resId)
        if (listener != null) {
            builder.listener(listener)
        }
        return builder
            .into(imageView)

    }


    /**
     * 加载 webp 图片
     */
    override fun loadWebp(
        context: Context,
        url: String,
        imageView: ImageView,
        @DrawableRes placeholder: Int,
        transformation: BitmapTransformation?,
        format: DecodeFormat?,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        // Same empty-url shortcut as load; with placeholder 0 an empty url still reaches Glide.
        if (TextUtils.isEmpty(url) && placeholder != 0) {
            imageView.setImageResource(placeholder)
            return null
        }
        if (!isContextValid(context)) {
            KLog.d(TAG, "loadWebp error, context is invalid")
            return null
        }

        /* Glide */
        val manager: RequestManager = when (context) {
            is Fragment -> Glide.with(context as Fragment)
            is Activity -> Glide.with(context)
            else -> Glide.with(context)
        }
        val options = RequestOptions()
        // DATA keeps only the original downloaded bytes on disk, not the decoded or transformed
        // result; this method has no animate, centerCrop or cache flags.
        options.diskCacheStrategy(DiskCacheStrategy.DATA)
        if (placeholder != 0) {
            options.placeholder(placeholder)
        }
        if (transformation != null) {
            options.transform(transformation)
        }

        if (format != null) {
            options.format(format)
        }
        val builder =
            manager.asDrawable().apply(options).load(url)
        if (listener != null) {
            builder.listener(listener)
        }
        return builder
            .into(imageView)

    }

    /**
     * Background fetch of a Drawable not tied to any view; the returned target comes from submit,
     * so the caller can wait on it or rely on the listener.
     */
    override fun download(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        animate: Boolean,
        centerCrop: Boolean,
        skipMemoryCache: Boolean,
        skipDiskCache: Boolean,
        transformation: BitmapTransformation?,
        format: DecodeFormat?,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {

        // No view exists to receive a placeholder, so an empty url simply returns null.
        if (TextUtils.isEmpty(url)) {
            return null
        }

        if (!isContextValid(context)) {
            KLog.d(TAG, "download error, context invalid")
            return null
        }

        /* Glide */
        val manager: RequestManager = when (context) {
            is Fragment -> Glide.with(context as Fragment)
            is Activity -> Glide.with(context)
            else -> Glide.with(context)
        }
        val options = RequestOptions()
        // Size is forced only when both sides are positive; the short overloads pass -1 and -1, so
        // nothing is overridden and submit asks for the original size.
        if (width > 0 && height > 0) {
            options.override(width, height)
        }
        if (!animate) {
            options.dontAnimate()
        }
        if (centerCrop) {
            options.centerCrop()
        }
        // Memory and disk skipping are separate flags here, unlike load where cache = false turns
        // off both.
        if (skipMemoryCache) {
            options.skipMemoryCache(true)
        }
        // skipDiskCache true gives NONE; false gives ALL, keeping source and transformed data.
        if (skipDiskCache) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
        }

        if (transformation != null) {
            options.transform(transformation)
        }

        if (format != null) {
            options.format(format)
        }
        val builder =
            manager.asDrawable().apply(options).load(url)
        if (listener != null) {
            builder.listener(listener)
        }
        // submit starts the request off the view system and returns a future-style target.
        return builder
            .submit()
    }

    /**
     * Same steps as download, but asBitmap makes Glide decode to a Bitmap, so both the listener
     * and the returned target are typed on Bitmap.
     */
    override fun downloadBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        animate: Boolean,
        centerCrop: Boolean,
        skipMemoryCache: Boolean,
        skipDiskCache: Boolean,
        transformation: BitmapTransformation?,
        format: DecodeFormat?,
        listener: RequestListener<Bitmap>?
    ): Target<Bitmap>? {

        if (TextUtils.isEmpty(url)) {
            return null
        }

        if (!isContextValid(context)) {
            KLog.d(TAG, "downloadBitmap error, context invalid")
            return null
        }


        /* Glide */
        val manager: RequestManager = when (context) {
            is Fragment -> Glide.with(context as Fragment)
            is Activity -> Glide.with(context)
            else -> Glide.with(context)
        }
        val options = RequestOptions()
        // As in download, e.g. 200 by 100 forces that size while -1 by -1 leaves it unset.
        if (width > 0 && height > 0) {
            options.override(width, height)
        }
        if (!animate) {
            options.dontAnimate()
        }
        if (centerCrop) {
            options.centerCrop()
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(true)
        }
        if (skipDiskCache) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
        }

        if (transformation != null) {
            options.transform(transformation)
        }

        if (format != null) {
            options.format(format)
        }
        val builder =
            manager.asBitmap().apply(options).load(url)
        if (listener != null) {
            builder.listener(listener)
        }
        // Returns the future target from submit; nothing is drawn anywhere.
        return builder.submit()
    }


    /**
     * Warms Glide's caches for a url without a view; the result is only decoded and held, and the
     * listener reports when it is ready.
     */
    override fun preload(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        animate: Boolean,
        centerCrop: Boolean,
        cache: Boolean,
        transformation: BitmapTransformation?,
        format: DecodeFormat?,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {

        if (TextUtils.isEmpty(url)) {
            return null
        }

        if (!isContextValid(context)) {
            KLog.d(TAG, "preload error, context inValid")
            return null
        }


        /* Glide */
        val manager: RequestManager = when (context) {
            is Fragment -> Glide.with(context as Fragment)
            is Activity -> Glide.with(context)
            else -> Glide.with(context)
        }
        val options = RequestOptions()
        // LOW priority lets requests at higher priority go ahead of this one.
        options.priority(Priority.LOW)
        // Both sides must be positive for a forced size; otherwise Glide's preload uses the
        // original size.
        if (width > 0 && height > 0) {
            options.override(width, height)
        }
        if (!animate) {
            options.dontAnimate()
        }
        if (centerCrop) {
            options.centerCrop()
        }

        if (cache) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
        }

        if (transformation != null) {
            options.transform(transformation)
        }

        if (format != null) {
            options.format(format)
        }
        // The options are applied before the model is set, like every other full method.
        val builder = manager.asDrawable().apply(options).load(url)
        if (listener != null) {
            builder.listener(listener)
        }
        // preload starts the request and returns its target without binding it to a view.
        return builder.preload()
    }

    /**
     * Shortest URL form: context from the view, no placeholder, no animation, cache on, RGB_565.
     * With a null url and placeholder 0, the call still reaches Glide.
     */
    override fun loadUrl(url: String?, imageView: ImageView): Target<Drawable>? {
        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            0,
            animate = false,
            centerCrop = false,
            cache = true,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = null
        )
    }

    /**
     * Same defaults as the shortest form plus a placeholder, which also turns an empty url into a
     * direct setImageResource.
     */
    override fun loadUrl(
        url: String?,
        imageView: ImageView,
        @DrawableRes placeholder: Int
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            placeholder,
            false,
            false,
            true,
            null,
            DecodeFormat.PREFER_RGB_565,
            null
        )
    }

    /**
     * Unlike the other loadUrl forms this one passes cache = false, so each call skips both memory
     * and disk caches.
     */
    override fun loadUrl(
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {

        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            placeholder,
            animate = false,
            centerCrop = false,
            cache = false,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = listener
        )
    }

    /**
     * Lets the caller choose centerCrop and cache; animation stays off and format stays RGB_565.
     */
    override fun loadUrl(
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        centerCrop: Boolean,
        cache: Boolean
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            placeholder,
            animate = false,
            centerCrop = centerCrop,
            cache = cache,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = null
        )
    }

    /**
     * As the previous form, with a listener added.
     */
    override fun loadUrl(
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        centerCrop: Boolean,
        cache: Boolean,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            placeholder,
            animate = false,
            centerCrop = centerCrop,
            cache = cache,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = listener
        )
    }

    /**
     * Forwards with placeholder 0, no transformation, RGB_565 and no listener; the DATA disk
     * strategy comes from the full loadWebp.
     */
    override fun loadWebp(context: Context, url: String, imageView: ImageView): Target<Drawable>? {
        return loadWebp(context, url, imageView, 0, null, DecodeFormat.PREFER_RGB_565, null)
    }

    /**
     * Adds a placeholder to the short form; the other defaults stay the same.
     */
    override fun loadWebp(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholder: Int
    ): Target<Drawable>? {
        return loadWebp(
            context,
            url,
            imageView,
            placeholder,
            null,
            DecodeFormat.PREFER_RGB_565,
            null
        )
    }

    /**
     * Adds a listener; transformation stays null and format RGB_565.
     */
    override fun loadWebp(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholder: Int,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        return loadWebp(
            context,
            url,
            imageView,
            placeholder,
            null,
            DecodeFormat.PREFER_RGB_565,
            listener
        )
    }

    /**
     * Keeps the caller's format, which may be null for Glide's default; only the transformation is
     * fixed to null.
     */
    override fun loadWebp(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholder: Int,
        format: DecodeFormat?,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        return loadWebp(context, url, imageView, placeholder, null, format, listener)
    }

    /**
     * animate = true keeps dontAnimate off so GIFs can play; format null leaves Glide's default,
     * and cache stays on.
     */
    override fun loadGif(url: String, imageView: ImageView): Target<Drawable>? {
        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            0,
            animate = true,
            centerCrop = false,
            cache = true,
            transformation = null,
            format = null,
            listener = null
        )
    }

    /**
     * As the short GIF form with a placeholder, which an empty url shows directly.
     */
    override fun loadGif(
        url: String,
        imageView: ImageView,
        placeholder: Int
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            placeholder,
            animate = true,
            centerCrop = false,
            cache = true,
            transformation = null,
            format = null,
            listener = null
        )
    }

    /**
     * Adds a listener to the GIF defaults.
     */
    override fun loadGif(
        url: String,
        imageView: ImageView,
        placeholder: Int,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context,
            url,
            imageView,
            placeholder,
            animate = true,
            centerCrop = false,
            cache = true,
            transformation = null,
            format = null,
            listener = listener
        )
    }

    /**
     * Routes to the resource-id loader by named arguments, so a zero resId with a nonzero
     * placeholder shows the placeholder and returns null.
     */
    override fun loadGif(
        @DrawableRes resId: Int,
        imageView: ImageView,
        @DrawableRes placeholder: Int,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context = context,
            resId = resId,
            imageView = imageView,
            placeholder = placeholder,
            animate = true,
            centerCrop = false,
            cache = true,
            transformation = null,
            format = null,
            listener = listener
        )
    }

    /**
     * Lets the caller turn caching off, which skips both memory and disk.
     */
    override fun loadGif(
        url: String,
        imageView: ImageView,
        placeholder: Int,
        cache: Boolean
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context = context,
            url = url,
            imageView = imageView,
            placeholder = placeholder,
            animate = true,
            centerCrop = false,
            cache = cache,
            transformation = null,
            format = null,
            listener = null
        )
    }

    /**
     * As the previous form, with a listener.
     */
    override fun loadGif(
        url: String,
        imageView: ImageView,
        placeholder: Int,
        cache: Boolean,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        val context = imageView.context
        return load(
            context = context,
            url = url,
            imageView = imageView,
            placeholder = placeholder,
            animate = true,
            centerCrop = false,
            cache = cache,
            transformation = null,
            format = null,
            listener = listener
        )
    }

    /**
     * Passes -1 for both sides so no size is forced; e.g. a 1920 by 1080 source comes back at full
     * size.
     */
    override fun download(
        context: Context,
        url: String,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        return download(
            context,
            url,
            -1,
            -1,
            animate = false,
            centerCrop = false,
            skipMemoryCache = false,
            skipDiskCache = false,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = listener
        )
    }

    /**
     * Forwards the size and sets centerCrop = true; a size of 0 or below on either side leaves
     * both unforced.
     */
    override fun download(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        return download(
            context,
            url,
            width,
            height,
            animate = false,
            centerCrop = true,
            skipMemoryCache = false,
            skipDiskCache = false,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = listener
        )
    }

    /**
     * Bitmap version of the short download: no forced size, no crop, both caches used.
     */
    override fun downloadBitmap(
        context: Context,
        url: String,
        listener: RequestListener<Bitmap>?
    ): Target<Bitmap>? {
        return downloadBitmap(
            context,
            url,
            -1,
            -1,
            animate = false,
            centerCrop = false,
            skipMemoryCache = false,
            skipDiskCache = false,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = listener
        )
    }

    /**
     * Bitmap version of the sized download, also with centerCrop on.
     */
    override fun downloadBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        listener: RequestListener<Bitmap>?
    ): Target<Bitmap>? {
        return downloadBitmap(
            context,
            url,
            width,
            height,
            animate = false,
            centerCrop = true,
            skipMemoryCache = false,
            skipDiskCache = false,
            transformation = null,
            format = DecodeFormat.PREFER_RGB_565,
            listener = listener
        )
    }

    /**
     * The positional false, false, false are animate, centerCrop and cache, with no transformation
     * and RGB_565.
     */
    override fun preload(
        context: Context,
        url: String,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        return preload(
            context,
            url,
            -1,
            -1,
            false, false, false, null,
            DecodeFormat.PREFER_RGB_565,
            listener
        )
    }

    /**
     * Here the positional flags give animate false, centerCrop true and cache false, so the forced
     * size is center-cropped.
     */
    override fun preload(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        listener: RequestListener<Drawable>?
    ): Target<Drawable>? {
        return preload(
            context, url, width, height,
            false, true, false, null, DecodeFormat.PREFER_RGB_565, listener
        )
    }
}
