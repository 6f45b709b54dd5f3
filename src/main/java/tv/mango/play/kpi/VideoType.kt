package tv.mango.play.kpi

/**
 * NULL is an ordinary enum constant for "no type", not Kotlin null.
 */
enum class VideoType {
    /**
     * 什么都没有
     */
    NULL,

    /**
     * 在线
     */
    ONLINE,

    /**
     *离线
     */
    OFFLINE,

    /**
    * 下载
    */

    DOWNLOADING
}
