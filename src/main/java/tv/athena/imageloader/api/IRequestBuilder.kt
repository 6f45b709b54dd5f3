package tv.athena.imageloader.api

/**
 * 图片加载器请求接口
 *
 * @param T 泛型
 */
interface IRequestBuilder<T> {

    /**
     * Options has no members, so instances carry no settings.
     */
    class Options
}
