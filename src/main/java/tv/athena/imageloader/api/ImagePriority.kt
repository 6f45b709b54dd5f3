package tv.athena.imageloader.api

/**
 * 图片优先级
 */
enum class ImagePriority {

    // 立即
    IMMEDIATE,

    // 高
    HIGH,

    // 普通
    NORMAL,

    // 低
    LOW
}
