/*
 * Declares a nested Mode enum with Automatic, Native and Web values.
 */
package tv.athena.share.api.model

class ShareMediaContent {

    enum class Mode {
        Automatic,
        Native,
        Web
    }
}
