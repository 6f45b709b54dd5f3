/*
 * Mixed media type implementing ShareMedia; nested MixMode lists Automatic, Image and Uri.
 */
package tv.athena.share.api.model

class ShareMixContent : ShareMedia {

    enum class MixMode {
        Automatic,
        Image,
        Uri
    }
}
