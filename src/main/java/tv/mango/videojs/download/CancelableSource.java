package tv.mango.videojs.download;

import io.reactivex.ab;

import java.io.IOException;

import okio.w;

class CancelableSource extends okio.h {

  private ab<DownloadProgress> observer;
  private okhttp3.e call;

  public CancelableSource(ab<DownloadProgress> observer, okhttp3.e call, w delegate) {
    super(delegate);
    this.observer = observer;
    this.call = call;
  }

  /**
   * Runs before every read, so disposing the observer stops the transfer at the next chunk, which
   * DownloadTask treats as a quiet cancel.
   */
  @Override public long a(okio.c sink, long byteCount) throws IOException {
    if (observer.isDisposed()) {
      call.c();
      throw new CancelDownloadException();
    }//直接throw
    return super.a(sink, byteCount);
  }
}
