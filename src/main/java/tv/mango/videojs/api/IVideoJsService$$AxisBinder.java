/*
 * Builds the service point by returning a new VideoJsService on each call and ignoring the passed
 * class.
 */
package tv.mango.videojs.api;

import tv.athena.core.axis.AxisBinder;
import tv.mango.videojs.VideoJsService;

public final class IVideoJsService$$AxisBinder implements AxisBinder<IVideoJsService> {


    @Override
    public IVideoJsService buildAxisPoint(Class<IVideoJsService> interfaceClass) {
        return new VideoJsService();
    }
}
