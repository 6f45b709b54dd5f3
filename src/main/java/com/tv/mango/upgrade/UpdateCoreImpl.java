/*
 * Runs the app update as a small state machine driven by update requests. A check runs on an IO
 * thread, builds a NewUpdateInfo from the check reply and the update XML, and publishes it through
 * updateInfo. A download streams the APK into the update folder under the root dir and then
 * validates it by MD5. Install hands the validated file to the package installer. Every outcome
 * goes to KpiReporter and then to UpdateManager on the main thread.
 */
package com.tv.mango.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.tv.mango.upgrade.api.IUpdateCore;
import com.tv.mango.upgrade.api.NewUpdateInfo;
import com.tv.mango.upgrade.api.UpdateRequest;
import com.tv.mango.upgrade.api.UpdateResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import tv.athena.annotation.ServiceRegister;
import tv.athena.core.sly.Sly;
import tv.athena.klog.api.KLog;
import tv.athena.util.VersionUtils;
import tv.mango.basesdk.api.BasicConfig;
import tv.mango.basesdk.api.util.MD5Utils;
import tv.mango.basesdk.http.HttpClientHolder;
import tv.mango.basesdk.kpi.report.KpiReporter;

/**
 * Checks UpdateService for a newer version, downloads its APK (DownloadProgressEvent on the bus)
 * and hands it to the platform's installer. Results go to UpdateManager on the main thread.
 */
@ServiceRegister
public class UpdateCoreImpl implements IUpdateCore {
  private static final String TAG = "UpdateCoreImpl";

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Written by the check thread only after every field is set, so readers see either a whole
   * NewUpdateInfo or the previous one.
   */
  private volatile NewUpdateInfo updateInfo;
  /**
   * Reset by each check request, possibly raised to true by the check reply, and passed with every
   * posted result.
   */
  private volatile boolean force;
  // The running APK download; null when none.
  private volatile Call download;

  @Override
  public void postAndReportResult(UpdateResult result) {
    KpiReporter.INSTANCE.reportEvent("upgrade", result.name());
    postResult(result);
  }

  @Override
  public void postResult(final UpdateResult result) {
    // force is read now, on the posting thread, so a later check cannot change the flag of a
    // result already queued.
    final boolean forced = force;
    mainHandler.post(() -> UpdateManager.INSTANCE.onUpdateResult(result, forced));
  }

  @Override
  public NewUpdateInfo getUpdateInfo() {
    return updateInfo;
  }

  @Override
  public void update(UpdateRequest request, boolean force) {
    KLog.info(TAG, "upgrade update request: %s, force: %b", request, force);
    switch (request) {
      case ManualCheck:
      case AutoCheck:
      case Download:
        // A running download answers any check or download request with Updating instead of
        // starting anything.
        if (download != null) {
          postResult(UpdateResult.Updating);
        } else if (request == UpdateRequest.Download) {
          startDownload();
        } else {
          this.force = force;
          final boolean manual = request == UpdateRequest.ManualCheck;
          Schedulers.io().scheduleDirect(() -> check(manual));
        }
        break;
      case Install:
        install();
        break;
      case CancelDownload:
        // Cancelling makes the running call fail with an IOException. download then deletes the
        // partial file and posts nothing.
        Call call = download;
        if (call != null) call.cancel();
        break;
      default:
        break;
    }
  }

  /**
   * Runs on an IO thread: the check, then the update XML that names the APK and its MD5.
   */
  private void check(boolean manual) {
    try {
      String local = VersionUtils.getLocalVersion(BasicConfig.getInstance().getAppContext()).getVersionName();
      // blockingFirst waits for the reply on this IO thread. Any exception here or below ends in
      // NetworkError.
      UpdateInfo info = UpdateRepository.getInstance().checkForUpdate(local).blockingFirst();
      KLog.info(TAG, "upgrade check local: %s, result: %s", local, info);
      // An update is offered only when info.n is set and compareVersion ranks it above local.
      // Example: "2.1" against a local "2.10" compares 1 with 10, is negative and stops here.
      if (info.n == null || compareVersion(info.n, local) <= 0) {
        // Only a manual check tells that this is the newest version.
        postAndReportResult(manual ? UpdateResult.Newest : UpdateResult.Finish);
        return;
      }
      NewUpdateInfo newInfo = new NewUpdateInfo();
      newInfo.setVersion(info.n);
      newInfo.setCdnList(Collections.singletonList(info.cdnl));
      newInfo.setUpdateInfo(info.updateInfo);
      if (info.description != null) {
        newInfo.setNote(info.description.note);
        newInfo.setLink(info.description.link);
      }
      UpdateXmlInfo xml = UpdateRepository.getInstance().fetchUpdateXml(newInfo.getUpdateUrl()).blockingFirst();
      newInfo.setApkUrl(xml.mApkInfo.url);
      newInfo.setMd5(xml.mApkInfo.hash);
      // An APK already downloaded is offered for install.
      newInfo.setValidApk(isValidApk(newInfo));
      // A reply whose info.r equals "1" forces the update. Because of the |= assignment, a request
      // that was already forced stays forced whatever the reply holds.
      force |= "1".equals(info.r);
      updateInfo = newInfo;
      postAndReportResult(UpdateResult.NeedDownload);
    } catch (Exception e) {
      KLog.error(TAG, "upgrade check failed", e);
      postAndReportResult(UpdateResult.NetworkError);
    }
  }

  private void startDownload() {
    // Reads updateInfo once, so the URL, the file name and the validation all use the same info
    // even if a new check publishes another.
    final NewUpdateInfo info = updateInfo;
    final Call call = HttpClientHolder.getIns().getOkHttpClient(HttpClientHolder.TYPE_DOWNLOAD)
        .newCall(new Request.Builder().url(info.getApkDownloadUrl()).build());
    // Stored before scheduling, so a request that arrives meanwhile already gets Updating.
    download = call;
    Schedulers.io().scheduleDirect(() -> download(call, info));
  }

  /**
   * Runs on an IO thread; a cancelled download leaves no file and posts nothing.
   */
  private void download(Call call, NewUpdateInfo info) {
    File apk = apkFile(info);
    try (Response response = call.execute()) {
      if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
      long total = response.body().contentLength();
      apk.getParentFile().mkdirs();
      try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
        byte[] buffer = new byte[8192];
        long done = 0;
        int last = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, n);
          done += n;
          // Whole percent done, computed in long. Example: total 200000 and done 8192 give 819200
          // / 200000 = 4. When OkHttp reports the length as unknown (-1), progress stays 0 and no
          // event is posted.
          int progress = total > 0 ? (int) (done * 100 / total) : 0;
          // Posts only when the whole percent changes, not on every buffer.
          if (progress != last) {
            last = progress;
            Sly.post(new DownloadProgressEvent(progress));
          }
        }
      }
      // The MD5 decides the result, so a complete but corrupted file gives DownloadError.
      info.setValidApk(isValidApk(info));
      postAndReportResult(info.isValidApk() ? UpdateResult.NeedInstall : UpdateResult.DownloadError);
    } catch (IOException e) {
      KLog.error(TAG, "upgrade download failed", e);
      apk.delete();
      // A cancel also arrives here, hence the isCanceled check before reporting.
      if (!call.isCanceled()) postAndReportResult(UpdateResult.DownloadError);
    } finally {
      // Cleared on every exit, so later requests are no longer answered with Updating.
      download = null;
    }
  }

  /**
   * The platform's installer, given the APK through the app's FileProvider from Android 7 on.
   */
  private void install() {
    NewUpdateInfo info = updateInfo;
    // Validity is checked again by MD5, so a file removed or altered since the download gives
    // InstallError.
    if (info == null || !isValidApk(info)) {
      postAndReportResult(UpdateResult.InstallError);
      return;
    }
    Context context = BasicConfig.getInstance().getAppContext();
    File apk = apkFile(info);
    Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri = Uri.fromFile(apk);
    // From Android 7, a file URI handed to another app throws, so a content URI with a read grant
    // is used. The authority must match the FileProvider the app declares.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    context.startActivity(intent);
  }

  private static File apkFile(NewUpdateInfo info) {
    return new File(new File(BasicConfig.getInstance().getRootDir(), "update"), info.getApkFileName());
  }

  private static boolean isValidApk(NewUpdateInfo info) {
    File apk = apkFile(info);
    // Matching ignores case, so an upper-case hash still matches. A null MD5 or a missing file is
    // invalid.
    return apk.isFile() && info.getMd5() != null && info.getMd5().equalsIgnoreCase(MD5Utils.getFileMD5(apk));
  }

  /**
   * Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0.
   */
  private static int compareVersion(String a, String b) {
    // Example: "1.10" vs "1.9" compares 10 with 9 and is positive. "1.2" vs "1.2.0" gives 0, since
    // the missing part counts as 0.
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int d = Integer.compare(part(x, i), part(y, i));
      if (d != 0) return d;
    }
    return 0;
  }

  private static int part(String[] parts, int i) {
    try {
      return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
