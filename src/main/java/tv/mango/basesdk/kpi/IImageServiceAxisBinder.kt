/*
 * Supplies IImageService to axis lookup; each buildAxisPoint call returns a new GlideImageService
 * and ignores clazz.
 */
package tv.mango.basesdk.kpi

import tv.athena.core.axis.AxisBinder
import tv.mango.basesdk.GlideImageService

class `IImageService$$AxisBinder` : AxisBinder<IImageService> {
    override fun buildAxisPoint(clazz: Class<IImageService>): IImageService? {
        return GlideImageService()
    }
}
