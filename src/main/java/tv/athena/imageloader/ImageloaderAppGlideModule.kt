/*
 * Sets Glide's app-wide defaults when Glide starts: the view tag id, request timeout, memory-cache
 * skipping and memory-cache size. These come from the config of the registered ImageloaderService,
 * with built-in fallbacks.
 */
package tv.athena.imageloader

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import tv.athena.core.service.ServiceManager
import tv.athena.imageloader.api.IImageloaderService

class ImageloaderAppGlideModule : AppGlideModule() {

    /**
     * Downsamples images to half their size, favouring quality.
     */
    class HalfScaleDownsampleStrategy : DownsampleStrategy() {

        /**
         * QUALITY rounding favours a decoded size at or above the scaled target.
         */
        override fun getSampleSizeRounding(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): DownsampleStrategy.SampleSizeRounding {
            return DownsampleStrategy.SampleSizeRounding.QUALITY
        }

        /**
         * Always half the source size, whatever size was requested.
         */
        override fun getScaleFactor(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): Float {
            return 0.5f
        }

        companion object {

            private val INSTANCE = HalfScaleDownsampleStrategy()
        }
    }


    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide keeps its request on views under this id, leaving the plain view tag free for app
        // code.
        ViewTarget.setTagId(R.id.glide_tag)

        // Null if the service is missing or is not this class, and then every default below
        // applies.
        val imageloaderService = ServiceManager.getService(IImageloaderService::class.java) as? ImageloaderService

        val requestOptions = RequestOptions()
        requestOptions.timeout(imageloaderService?.config?.timeout() ?: 10000)
        requestOptions.skipMemoryCache(imageloaderService?.config?.skipMemoryCache() ?: false)

        val calculator = MemorySizeCalculator.Builder(context).build()
        // The default is twice Glide's computed size, so a computed 40 MB gives an 80 MB LRU
        // cache.
        val defaultMemoryCacheSize = imageloaderService?.config?.memoryCacheSize()
                ?: (calculator.memoryCacheSize * 2).toLong()
        builder.setMemoryCache(LruResourceCache(defaultMemoryCacheSize))

        builder.setIsActiveResourceRetentionAllowed(false)

        builder.setDefaultRequestOptions(requestOptions)
    }

    override fun isManifestParsingEnabled() = false

}
