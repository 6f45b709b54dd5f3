package tv.athena.share.impl

import tv.athena.share.api.IShareConfig

/**
 * 默认分享配置
 */
object DefaultShareConfig : IShareConfig {
}
