/*
 * Declares the image loading contract, built on Glide types, for displaying, preloading and
 * downloading images. Each group of overloads runs from a short form to a full form that accepts a
 * placeholder resource, animate, centerCrop, cache flags, a BitmapTransformation, a DecodeFormat
 * and a RequestListener. Every method returns a Glide Target, or null, which callers can hold on
 * to for the request. loadUrl and load accept a nullable url, while loadGif, loadWebp, preload and
 * download require one. The implementation comes from GlideImageService, which the AxisBinder in
 * this package builds.
 */
package tv.mango.basesdk.kpi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * loadUrl, loadGif and loadWebp fill an ImageView. loadUrl and loadGif take no Context argument,
 * and loadWebp and load take one explicitly. loadGif and load also have an overload that takes a
 * drawable resource id instead of a url. preload and download target no view and size the image by
 * width and height. preload exposes only skipMemoryCache, while download and downloadBitmap add
 * skipDiskCache. downloadBitmap is the only group typed on Bitmap instead of Drawable, so its
 * listener and Target deliver a Bitmap.
 */
interface IImageService {

    /**
     * 加载一个url图片
     */
    fun loadUrl(url: String?, imageView: ImageView): Target<Drawable>?

    fun loadUrl(url: String?, imageView: ImageView,
                @DrawableRes placeholderId: Int): Target<Drawable>?

    fun loadUrl(url: String?, imageView: ImageView,
                @DrawableRes placeholderId: Int,
                centerCrop: Boolean,
                cache: Boolean): Target<Drawable>?

    fun loadUrl(url: String?, imageView: ImageView,
                @DrawableRes placeholderId: Int,
                listener: RequestListener<Drawable>?): Target<Drawable>?

    fun loadUrl(url: String?, imageView: ImageView,
                @DrawableRes placeholderId: Int,
                centerCrop: Boolean,
                cache: Boolean,
                listener: RequestListener<Drawable>?): Target<Drawable>?

    /**
     * 加载GIF资源
     */
    fun loadGif(url: String, imageView: ImageView): Target<Drawable>?
    fun loadGif(url: String, imageView: ImageView, @DrawableRes placeholderId: Int): Target<Drawable>?
    fun loadGif(url: String, imageView: ImageView, @DrawableRes placeholderId: Int, cache: Boolean): Target<Drawable>?
    fun loadGif(url: String, imageView: ImageView, @DrawableRes placeholderId: Int, listener: RequestListener<Drawable>?): Target<Drawable>?
    fun loadGif(url: String, imageView: ImageView, @DrawableRes placeholderId: Int, cache: Boolean, listener: RequestListener<Drawable>?): Target<Drawable>?
    fun loadGif(@DrawableRes resId: Int, imageView: ImageView, @DrawableRes placeholderId: Int, listener: RequestListener<Drawable>?): Target<Drawable>?

    /**
     * 加载Webp资源
     */
    fun loadWebp(context: Context, url: String, imageView: ImageView): Target<Drawable>?
    fun loadWebp(context: Context, url: String, imageView: ImageView, @DrawableRes placeholderId: Int): Target<Drawable>?
    fun loadWebp(context: Context, url: String, imageView: ImageView, @DrawableRes placeholderId: Int, format: DecodeFormat?, listener: RequestListener<Drawable>?): Target<Drawable>?
    fun loadWebp(context: Context, url: String, imageView: ImageView, @DrawableRes placeholderId: Int, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?): Target<Drawable>?
    fun loadWebp(context: Context, url:String, imageView: ImageView, @DrawableRes placeholderId: Int, listener: RequestListener<Drawable>?): Target<Drawable>?

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId 占位图
     */
    fun load(context: Context, url: String?, imageView: ImageView,
             @DrawableRes placeholderId: Int,
             animate: Boolean,
             centerCrop: Boolean,
             cache: Boolean,
             transformation: BitmapTransformation?,
             format: DecodeFormat?,
             listener: RequestListener<Drawable>?): Target<Drawable>?

    fun load(context: Context, @DrawableRes resId: Int, imageView: ImageView,
             @DrawableRes placeholderId: Int,
             animate: Boolean,
             centerCrop: Boolean,
             cache: Boolean,
             transformation: BitmapTransformation?,
             format: DecodeFormat?,
             listener: RequestListener<Drawable>?): Target<Drawable>?

    /**
     * 预加载，将图片缓存起来
     *
     * @param context
     * @param url
     * @param listener 下载图片的监听
     */
    fun preload(context: Context, url: String,
                listener: RequestListener<Drawable>?): Target<Drawable>?

    fun preload(context: Context, url: String, width: Int, height: Int,
                listener: RequestListener<Drawable>?): Target<Drawable>?

    fun preload(context: Context, url: String, width: Int, height: Int,
                animate: Boolean,
                centerCrop: Boolean,
                skipMemoryCache: Boolean,
                transformation: BitmapTransformation?,
                format: DecodeFormat?,
                listener: RequestListener<Drawable>?): Target<Drawable>?

    /**
     * 下载图片
     *
     * @param context
     * @param url
     * @param listener 下载图片的监听
     */
    fun download(context: Context, url: String,
                 listener: RequestListener<Drawable>?): Target<Drawable>?

    fun download(context: Context, url: String, width: Int, height: Int,
                 listener: RequestListener<Drawable>?): Target<Drawable>?

    fun download(context: Context, url: String, width: Int, height: Int,
                 animate: Boolean,
                 centerCrop: Boolean,
                 skipMemoryCache: Boolean,
                 skipDiskCache: Boolean,
                 transformation: BitmapTransformation?,
                 format: DecodeFormat?,
                 listener: RequestListener<Drawable>?): Target<Drawable>?

    /**
     * 下载图片
     *
     * @param context
     * @param url
     * @param listener 下载图片的监听
     */
    fun downloadBitmap(context: Context, url: String,
                 listener: RequestListener<Bitmap>?): Target<Bitmap>?

    fun downloadBitmap(context: Context, url: String, width: Int, height: Int,
                 listener: RequestListener<Bitmap>?): Target<Bitmap>?

    fun downloadBitmap(context: Context, url: String, width: Int, height: Int,
                 animate: Boolean,
                 centerCrop: Boolean,
                 skipMemoryCache: Boolean,
                 skipDiskCache: Boolean,
                 transformation: BitmapTransformation?,
                 format: DecodeFormat?,
                 listener: RequestListener<Bitmap>?): Target<Bitmap>?
}
