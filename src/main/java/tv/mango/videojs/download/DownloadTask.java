/*
 * Downloads one URL into a temporary file next to the target and renames it to the target once the
 * byte count checks out. If the temporary file is non-empty, the download resumes from its length
 * with a Range header. execute runs on a dispatcher thread and makes a blocking OkHttp call. It
 * checks the status and length, streams the body through CancelableSource and ProgressSource, and
 * finally emits 100 with the file and completes. Disposing the emitter is the only way to cancel
 * the task.
 */
package tv.mango.videojs.download;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.mango.basesdk.http.HttpClientHolder;
import tv.mango.basesdk.kpi.IOkHttpClientMgrService;

class DownloadTask {

  private File saveFile;
  /**
   * The target's name plus _tmp, in the same directory. It is kept after most failures, so a later
   * task for the same path can resume from it.
   */
  private File tmpFile;

  private String url;
  private ObservableEmitter<DownloadProgress> observer;

  DownloadTask(String url, String path, ObservableEmitter<DownloadProgress> observer) {
    this.url = url;
    this.saveFile = new File(path);
    this.observer = observer;
    // The directory is created at subscribe time, even if this task then waits or is dropped as a
    // repeat URL.
    File parentFile = saveFile.getParentFile();
    if (!parentFile.exists()) {
      parentFile.mkdirs();
    }
    //newTmpName
    tmpFile = new File(parentFile, saveFile.getName() + "_tmp");
    KLog.info("Downloader", "Add Downloader %s URL %s , File: %s", hashCode(), url, saveFile.getName());
  }

  public String getUrl() {
    return url;
  }

  public File getSaveFile() {
    return saveFile;
  }

  /**
   * The cancel state is the emitter's disposed flag.
   */
  boolean isCanceled() {
    return observer.isDisposed();
  }

  void execute() {
    // A task disposed while waiting, or before its thread ran, returns here without making any
    // request.
    if (isCanceled()) return;

    long start = System.currentTimeMillis();

    // A first 0% event with no file tells subscribers the download has begun.
    observer.onNext(new DownloadProgress(null, 0, false));

    Request request = buildRequest(tmpFile, url);

    // This is a blocking call on the worker thread; the dispatcher's pool, not OkHttp's async
    // queue, provides the concurrency.
    Call localCall = ServiceManager.getService(IOkHttpClientMgrService.class)
            .getOkHttpClient(HttpClientHolder.TYPE_DOWNLOAD).newCall(request);
    try {
      Response response = localCall.execute();
      long responseTime = System.currentTimeMillis();
      KLog.info("Downloader", "Download response! Status Code: %s File: %s HttpTime: %s",
          response.code(), saveFile.getName(), responseTime - start);

      // A non-2xx code closes the body and reaches the catch below as an error.
      if (!response.isSuccessful()) {
        response.close();
        throw new IOException("Invalid Http Status Code:" + response.code());
      }

      // Example: a 206 with Content-Range "bytes 300-999/1000" gives 1000, the full size, while a
      // 200 gives the body length.
      long contentLength = getContentLength(response);

      checkContentLength(response, contentLength);

      writeResponse(observer, response, contentLength, localCall);

      notifyCompletion(observer, contentLength);

      KLog.info("Downloader", "Download Success! File: %s TotalSpeedTime: %s ",
          saveFile.getName(), System.currentTimeMillis() - start);
    } catch (Throwable throwable) {
      // Cancellation is not reported, since the disposed emitter has no subscriber left.
      if (throwable instanceof CancelDownloadException) {
        KLog.info("Downloader", "Download URL %s Canceled, Skip throw Exception", url);
      } else {
        KLog.warn("Downloader", "Download Error! File: %s TotalSpeedTime: %s Error: %s ",
            saveFile.getName(), System.currentTimeMillis() - start, throwable.getMessage());
        // On a disposed emitter, RxJava would route onError to its global error handler instead of
        // a subscriber, so the call is skipped.
        if (!isCanceled()) {
          observer.onError(throwable);
        }
      }
    }
  }

  private void checkContentLength(Response response, long contentLength) {
    if (response.code() == 206) { // 当前为断点续传的请求
      // For a resume, the full size must equal the bytes already on disk plus this body. Example:
      // 300 on disk plus a 700-byte body fits a total of 1000. An unknown body length (-1) also
      // fails this test. On a mismatch the temp file is deleted, so the next attempt starts from
      // zero.
      if (contentLength != response.body().contentLength() + tmpFile.length()) {
        KLog.error("Downloader", "URL: %s Response Size Error! Tmp Save File : %s Exist: %s", null, url, tmpFile.length(), tmpFile.exists());
        tmpFile.delete();
        response.close();  // 关闭当前请求
        throw new IllegalStateException("File Size Invalid! File: " + tmpFile.getName()); // 抛出异常
      }
    }
  }

  private void notifyCompletion(ObservableEmitter<DownloadProgress> observer, long contentLength) {
    if (observer.isDisposed()) {
      KLog.info("Downloader", "Had been Cancel! Skip notify Result!");
    } else {
      // -1 means the size is unknown, so any file length is accepted. Otherwise the temp file must
      // hold exactly the expected bytes.
      if (contentLength == -1 || tmpFile.length() == contentLength) {
        // Any previous target is removed before renameTo moves the finished temp file into place.
        // A failed rename leaves the temp file and reports an error.
        if (saveFile.exists()) {
          saveFile.delete();
        }
        if (tmpFile.renameTo(saveFile)) {
          observer.onNext(new DownloadProgress(saveFile, 100, true));
          observer.onComplete();
        } else {
          observer.onError(new IOException("Rename Failed!:" + saveFile.getName()));
        }
      } else {
        observer.onError(new IOException("Something Error?? File Not Completed?"));
      }
    }
  }

  private void writeResponse(ObservableEmitter<DownloadProgress> observer, Response response, long contentLength, Call call) throws IOException {
    BufferedSink sink = null;

    //206 断点续传时使用 append 模式
    try {
      // 206 appends to the partial temp file. Any other success overwrites it from byte 0, which
      // covers a server that ignores the Range header and sends 200.
      if (response.code() == 206) {

        sink = Okio.buffer(Okio.appendingSink(tmpFile));
      } else {
        sink = Okio.buffer(Okio.sink(tmpFile));
      }
      //包装 Call
      CancelableSource source = new CancelableSource(observer, call, response.body().source());

      //包装 WithProgress
      ProgressSource progressSource = new ProgressSource(observer, tmpFile.length(), contentLength, source);

      // The sink is opened before ProgressSource reads tmpFile.length(). So a 200 response sees
      // the truncated file as 0, and a resume reports its percent of the whole file. writeAll
      // pulls until the source ends or CancelableSource throws.
      sink.writeAll(progressSource);
      sink.flush();
    } finally {
      if (sink != null) {
        // close flushes buffered bytes even when reading fails, so the partial temp file is kept
        // for a later resume.
        sink.close();
      }
    }
  }

  private long getContentLength(Response response) {
    if (response.code() == 206) {
      return parseContentRange(response);
    } else if (response.code() == 200) {
      return response.body().contentLength();
    }
    // Other 2xx codes give an unknown size, so notifyCompletion accepts any file length.
    return -1;
  }

  /**
   * 解析返回的请求文件大小
   * @param response
   * @return
   */
  private long parseContentRange(Response response) {
    //Content-Range: bytes(unit first byte pos) - [end byte pos]/[entity legth]
    String contentRange = response.header("Content-Range");
    long contentLength = -1;
    try {
      String length = null;
      if (contentRange != null) {
        // Keeps the text after the last '/': "bytes 300-999/1000" gives 1000. A "*" total or a bad
        // header leaves -1.
        length = contentRange.substring(contentRange.lastIndexOf("/") + 1);
      }

      if (length != null) {
        contentLength = Long.parseLong(length);
      }
    } catch (Exception e) {
    }
    return contentLength;
  }

  /**
   * 如果文件存在走 断点续传机制
   * @param tmpFile File
   * @param url String
   * @return Request
   */
  private Request buildRequest(File tmpFile, String url) {
    Request.Builder builder = new Request.Builder().url(url);
    // A zero-length temp file is treated as absent, and a plain request is sent. FORCE_NETWORK
    // keeps a cached response from answering a Range request.
    if (tmpFile.exists() && tmpFile.length() > 0) { // 文件存在 走断点续传流程
      // Example: 4096 bytes on disk gives "Range: bytes=4096-", which asks for the rest.
      builder.header("Range", String.format("bytes=%s-", tmpFile.length()));
      KLog.info("Downloader", "URL: %s Save File Exist: Range: %s", url, tmpFile.length());
      builder.cacheControl(CacheControl.FORCE_NETWORK);
    }
    return builder.build();
  }
}
