/*
 * Empty singleton object in the share implementation package; it declares no members.
 */
package tv.athena.share.impl

object ShareSupport {
}
