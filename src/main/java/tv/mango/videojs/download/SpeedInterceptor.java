/*
 * Rebuilds each response body around a SpeedSource. SpeedSource times every read and, when the
 * body ends or a read fails, adds that body's bytes and read time to the SpeedTracker totals,
 * which can then change the download cap. Only time spent inside read counts, not the gaps between
 * reads.
 */
package tv.mango.videojs.download;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 功能描述：统计网络请求得下载速度, 并利用其结果调整线程池数量<br>
 */
public class SpeedInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // A null body stays null. newBuilder keeps the status, headers and the rest of the
        // response.
        RealResponseBody speedBody = null;
        if (null != responseBody) {
            MediaType mediaType = responseBody.contentType();
            // A missing content type becomes an empty string for RealResponseBody.
            String mediaTypeString = "";
            if (mediaType != null) {
                mediaTypeString = mediaType.toString();
            }
            speedBody = new RealResponseBody(mediaTypeString, responseBody.contentLength(),
                    Okio.buffer(new SpeedSource(responseBody.source())));
        }
        return response.newBuilder().body(speedBody).build();
    }


    private class SpeedSource extends ForwardingSource {

        private long bytesRead = 0;
        private long elapsedNanos = 0;

        SpeedSource(Source source) {
            super(source);
        }

        @Override public long read(Buffer sink, long byteCount) throws IOException {

            long startNanos = SystemClock.elapsedRealtimeNanos();

            long read;
            try {
                read = super.read(sink, byteCount);
            } catch (Throwable e) {
              //发生异常
                elapsedNanos += (SystemClock.elapsedRealtimeNanos() - startNanos);
                // A failed read still reports what was read so far, then rethrows the same error.
                SpeedTracker.getInstance().recordSpeed(bytesRead, elapsedNanos);
                throw e;
            }
            elapsedNanos += (SystemClock.elapsedRealtimeNanos() - startNanos);
            // A result of 0 or -1 is treated as the end of the body, and that is when the totals
            // are reported.
            if (read > 0) {
                bytesRead += read;
            } else {
                SpeedTracker.getInstance().recordSpeed(bytesRead, elapsedNanos);
            }
            return read;
        }
    }
}
