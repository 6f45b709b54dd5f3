/*
 * Holds three settings that are fixed at construction and read back through getters of the same
 * names. Nothing changes them afterwards.
 */
package tv.athena.imageloader.api

/**
 * Glide settings of the image loader: load timeout in ms, memory cache skipped or not, memory
 * cache size in bytes.
 */
class ImageloaderConfig(private val timeout: Int, private val skipMemoryCache: Boolean, private val memoryCacheSize: Long) {

    fun timeout(): Int = timeout

    fun skipMemoryCache(): Boolean = skipMemoryCache

    fun memoryCacheSize(): Long = memoryCacheSize
}
