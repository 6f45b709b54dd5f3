/*
 * Callback pair reporting share success or failure for a given ShareProduct.
 */
package tv.athena.share.api

/**
 * 分享监听
 */
interface IShareListener {

    fun onSuccess(product: ShareProduct)

    fun onFailure(product: ShareProduct, fail: ShareFailResult)
}
