/*
 * Holder media type implementing ShareMedia, with an empty companion object.
 */
package tv.athena.share.api.model

class ShareMediaHolder : ShareMedia {

    companion object
}
