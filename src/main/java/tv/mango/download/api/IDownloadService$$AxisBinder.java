/*
 * Returns a new DownloadServiceImpl on every call, whatever class is passed in.
 */
package tv.mango.download.api;

import tv.athena.core.axis.AxisBinder;
import tv.mango.download.DownloadServiceImpl;

public final class IDownloadService$$AxisBinder implements AxisBinder<IDownloadService> {
    @Override
    public IDownloadService buildAxisPoint(Class<IDownloadService> axisCls) {
        return new DownloadServiceImpl();
    }
}
