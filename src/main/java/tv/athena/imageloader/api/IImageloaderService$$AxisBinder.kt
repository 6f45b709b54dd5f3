/*
 * Builds the IImageloaderService implementation for the axis framework, making a new
 * ImageloaderService on every call.
 */
package tv.athena.imageloader.api

import tv.athena.core.axis.AxisBinder
import tv.athena.imageloader.ImageloaderService

class `IImageloaderService$$AxisBinder` : AxisBinder<IImageloaderService> {
    override fun buildAxisPoint(clazz: Class<IImageloaderService>): IImageloaderService {
        return ImageloaderService()
    }
}
