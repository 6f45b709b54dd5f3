package tv.athena.share.api

/**
 * 分享设置
 */
object ShareSettings {
}
