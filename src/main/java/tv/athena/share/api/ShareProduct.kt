/*
 * Enumerates share targets, each constant carrying a fixed string key, with the WeChat and QQ
 * variants listed as separate constants.
 */
package tv.athena.share.api

enum class ShareProduct(val key: String) {
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    WHATSAPP("whatsapp"),
    VK("vk"),
    INSTAGRAM("instagram"),
    LINE("line"),
    MESSENGER("messenger"),

    WECHAT_FRIENDS("wechat_friends"),
    WECHAT_MOMENTS("wechat_moments"),
    WECHAT_FAVORITE("wechat_favorite"),

    WEIBO("weibo"),

    QQ("qq"),
    QZONE("qzone"),

    COPY("copy"),
    SYSTEM("")
}
