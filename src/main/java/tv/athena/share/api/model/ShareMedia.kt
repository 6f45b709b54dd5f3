/*
 * Empty interface serving as the common type for share media models.
 */
package tv.athena.share.api.model

interface ShareMedia {
}
