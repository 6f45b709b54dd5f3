/*
 * Empty singleton object in the share API package; it holds no members.
 */
package tv.athena.share.api

object ShareDefaults {
}
