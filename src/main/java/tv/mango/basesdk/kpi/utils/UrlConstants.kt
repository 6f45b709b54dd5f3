/*
 * Private constants for the http: and https: prefixes and "force".
 */
package tv.mango.basesdk.kpi.utils

object UrlConstants {
  private const val HTTP_PREFIX = "http:"
  private const val HTTPS_PREFIX = "https:"
  private const val FORCE = "force"

}
