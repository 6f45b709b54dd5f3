/*
 * Trims a URL string by dropping its last two path segments or, when no slash follows index 0, its
 * query.
 */
package tv.mango.basesdk.kpi.utils

object UrlUtils {


    fun stripPath(url: String): String {
        var stripUrl = url
        val firstIndex = url.lastIndexOf('/')

        if (firstIndex > 0) {
            val secondIndex = url.lastIndexOf('/', firstIndex - 1)
            if (secondIndex > 0) {
                stripUrl = url.substring(0, secondIndex)
            }
        } else {
            val queryIndex = url.indexOf('?')
            if (queryIndex > 0) {
                stripUrl = url.substring(0, queryIndex)
            }
        }

        return stripUrl
    }
}
