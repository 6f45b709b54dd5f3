/*
 * Builds the IShareService implementation for the axis framework, making a new ShareServiceImpl on
 * every call.
 */
package tv.athena.share.api

import tv.athena.core.axis.AxisBinder
import tv.athena.share.impl.ShareServiceImpl

class `IShareService$$AxisBinder` : AxisBinder<IShareService> {
    override fun buildAxisPoint(clazz: Class<IShareService>): IShareService {
        return ShareServiceImpl()
    }
}
