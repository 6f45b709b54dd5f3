// Stand-in for the maker's third-party login products.
package tv.athena.thirdparty.api

enum class ThirdPartyProduct {
    NONE,
    FACEBOOK,
    GOOGLE
}
