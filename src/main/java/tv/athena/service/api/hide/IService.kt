/*
 * Declares the service contract: report connection status, bind a service id to an API class name
 * with a callback, and register token and unbind handlers.
 */
package tv.athena.service.api.hide

import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnbindCallback

interface IService {

    fun status(): ConnectStatus

    fun bind(serviceId: Long, serviceApiClass: String, bindCallback: IBindCallback)

    fun setTokenProvider(tokenProvider: ITokenProvider)

    fun setUnbindCallback(unbindCallback: IUnbindCallback)
}
