/*
 * Wraps a response source. After each successful read it adds the bytes to a running count, seeded
 * with the bytes already on disk, and emits an integer percent of the total. An unknown total of 0
 * or below emits nothing.
 */
package tv.mango.videojs.download;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {

  private ObservableEmitter<DownloadProgress> observer;
  // 文件总长度
  long totalLength = 0;
  // 当前已下载长度
  long bytesRead = 0;

  public ProgressSource(ObservableEmitter<DownloadProgress> observer, long byteRead, long contentLength,Source delegate) {
    super(delegate);
    this.observer = observer;
    this.bytesRead = byteRead;
    this.totalLength = contentLength;
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    long read = super.read(sink, byteCount);
    // read() returns the number of bytes read, or -1 if this source is exhausted.
    if (read >= 0 && totalLength > 0) {
      bytesRead += read;
      // 计算已经下载的百分比
      int progress = (int) (bytesRead * 100 / totalLength);
      observer.onNext(new DownloadProgress(null, progress, false));
    }
    return read;
  }
}
