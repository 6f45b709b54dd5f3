/*
 * Receives a load's result on success; an error carries no detail.
 */
package tv.athena.imageloader.api

interface IImageCallBack<T> {

    fun onSuccess(result: T)

    fun onError()
}
