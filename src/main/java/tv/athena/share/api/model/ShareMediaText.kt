/*
 * Text media model type; implements ShareMedia and declares no members.
 */
package tv.athena.share.api.model

class ShareMediaText : ShareMedia {
}
