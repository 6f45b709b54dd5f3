package tv.mango.videojs.download;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.ad;
import okhttp3.ae;
import okhttp3.w;
import okhttp3.x;

import okio.o;

/**
 * 功能描述：统计网络请求得下载速度, 并利用其结果调整线程池数量<br>
 */
public class SpeedInterceptor implements w {

    /**
     * Wraps the body source in SpeedSource and keeps the content type and length, so bytes and
     * read time are counted as the body is consumed.
     */
    @Override
    public ad a(w.a chain) throws IOException {
        okhttp3.ab request = chain.a();
        ad response = chain.a(request);
        ae responseBody = response.h();
        okhttp3.internal.c.h responseBg = null;
        if (null != responseBody) {
            x mediaType = responseBody.a();
            // A missing media type becomes an empty string.
            String mediaTypeString = "";
            if (mediaType != null) {
                mediaTypeString = mediaType.toString();
            }
            responseBg = new okhttp3.internal.c.h(mediaTypeString, responseBody.b(),
                    o.a(new SpeedSource(responseBody.c())));
        }
        return response.i().a(responseBg).a();
    }


    private class SpeedSource extends okio.h {

        private long bytesRead = 0;
        private long elapsedNanos = 0;

        SpeedSource(okio.w source) {
            super(source);
        }

        @Override public long a(okio.c sink, long byteCount) throws IOException {

            // Only time spent inside read counts, not the caller's time between reads.
            long startNanos = SystemClock.elapsedRealtimeNanos();

            long read;
            try {
                read = super.a(sink, byteCount);
            } catch (Throwable e) {
              //发生异常
                elapsedNanos += (SystemClock.elapsedRealtimeNanos() - startNanos);
                // Partial totals are still reported when a read fails.
                SpeedTracker.getInstance().recordSpeed(bytesRead, elapsedNanos);
                throw e;
            }
            elapsedNanos += (SystemClock.elapsedRealtimeNanos() - startNanos);
            if (read > 0) {
                bytesRead += read;
            } else {
                // End of stream reports the totals. For example, 2 MB read over 4 s reports
                // 2097152 bytes and 4e9 ns.
                SpeedTracker.getInstance().recordSpeed(bytesRead, elapsedNanos);
            }
            return read;
        }
    }
}
