/*
 * Wraps a response source so that each read first checks whether the download's subscriber has
 * disposed. If it has, the read cancels the HTTP call and throws CancelDownloadException, which
 * ends DownloadTask's write loop.
 */
package tv.mango.videojs.download;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class CancelableSource extends ForwardingSource {

  private ObservableEmitter<DownloadProgress> observer;
  private okhttp3.Call call;

  public CancelableSource(ObservableEmitter<DownloadProgress> observer, okhttp3.Call call, Source delegate) {
    super(delegate);
    this.observer = observer;
    this.call = call;
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    if (observer.isDisposed()) {
      call.cancel();
      throw new CancelDownloadException();
    }//直接throw
    return super.read(sink, byteCount);
  }
}
