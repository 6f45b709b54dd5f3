/*
 * Decides whether the installed build must be upgraded, then hands the decision to the IUpdateCore
 * service. checkForceUpdateVersion arms a delayed main-thread runnable, and that runnable
 * subscribes to UpdateRepository on the RxJava IO scheduler. The JSON reply is read as a status
 * plus a "data" array of version strings. If the local version name equals any listed entry, the
 * core gets ManualCheck with force true. Every other outcome gets AutoCheck with force false:
 * another status, no data, a parse exception or a request error. The class also records the first
 * start time once and holds a main-class flag that callers set and read.
 */
package com.tv.mango.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import tv.mango.basesdk.api.util.json.JsonParser;
import com.tv.mango.upgrade.api.IForceUpdate;
import com.tv.mango.upgrade.api.IUpdateCore;
import com.tv.mango.upgrade.api.UpdateRequest;

import java.util.List;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.athena.util.VersionUtils;
import tv.mango.basesdk.api.BasicConfig;

/**
 * 强制更新类
 */
@ServiceRegister
public class ForceUpdateImpl implements IForceUpdate {

  // 主线程
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Written only by setMainClssState and read only by getMainClassState; no other code here
   * consults it.
   */
  private boolean mainClassState = false;

  private boolean forceState = false;

  @Override
  public boolean getForceState() {
    return forceState;
  }

  @Override
  public boolean getMainClassState() {
    return mainClassState;
  }

  @Override
  public void setForceUpdate(boolean force) {
  }

  @Override
  public void setMainClssState(boolean state) {
    this.mainClassState = state;
  }

  @Override
  public void recordFirstStartTime() {
    // A stored value of zero or less means no time was recorded, so only the first call saves one
    // and later calls keep the original.
    if (UpdatePreferences.getInstance().getFirstStartTime() <= 0) {
      //第一次启动时记录时间
      UpdatePreferences.getInstance().saveFirstStartTime();
    }
  }

  @Override
  public boolean isForceUpdate() {
    return false;
  }

  /**
   * Waits 5000 ms. A second call inside that window restarts the timer, because scheduleCheck
   * first removes any pending post.
   */
  @Override
  public void checkForceUpdateVersion() {
    // 5s后触发
    scheduleCheck(5000);
  }

  @Override
  public void reqUpdateCurrentVersion(Context context) {
  }

  /**
   * Held as a single instance so that removeCallbacks can find and drop an earlier pending post of
   * the same runnable.
   */
  private Runnable checkRunnable = new Runnable() {
    @Override
    public void run() {
      requestUpdateInfo();
    }
  };

  private void scheduleCheck(long delay) {
    KLog.info("ForceUpdateImpl", "upgrade checkAndSendRunnable delay: " + delay);
    // Removing before posting keeps at most one check queued. For example, calls at t=0 s and t=3
    // s produce a single request at t=8 s.
    mainHandler.removeCallbacks(checkRunnable);
    mainHandler.postDelayed(checkRunnable, delay);
  }

  private void requestUpdateInfo() {
    // No observeOn is applied, so the success and error callbacks run on whichever thread emits,
    // not on the main thread.
    UpdateRepository.getInstance()
        .fetchSessionToken()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(s -> handleUpdateResponse(s), e -> handleError(e));
  }

  private void handleUpdateResponse(String updateResult) throws Exception {
    KLog.info("ForceUpdateImpl", "upgrade httpRequestUpdateInfo updateResult: " + updateResult);
    try {
      JsonObject resultJson = new com.google.gson.JsonParser().parse(updateResult).getAsJsonObject();
      int status = resultJson.get("status").getAsInt();
      if (status != 1000) {
        ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.AutoCheck, false);
        return;
      }
      JsonArray dataArray = resultJson.getAsJsonArray("data");
      // getAsJsonArray returns null when the key is absent, and that case is routed to AutoCheck
      // without force.
      if (null == dataArray) {
        ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.AutoCheck, false);
        return;
      }

      List<String> updateList = JsonParser.parseList(dataArray, String.class);
      processUpdateInfo(updateList);
    } catch (final Exception e) {
      KLog.error("ForceUpdateImpl", "upgrade httpRequestUpdateInfo exception: ", e);
      ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.AutoCheck, false);
    }
  }

  /**
   * Mirrors the catch block in handleUpdateResponse, so a failed request still tells the core to
   * run an AutoCheck.
   */
  private static void handleError(Throwable t) throws Exception {
    KLog.error("ForceUpdateImpl", "upgrade httpRequestUpdateInfo throwable: ", t);
    ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.AutoCheck, false);
  }

  private void processUpdateInfo(List<String> versions) {
    // 获取current版本
    String currentVersion = VersionUtils.getLocalVersion(BasicConfig.getInstance().getAppContext()).getVersionName();
    KLog.info("ForceUpdateImpl", "upgrade processUpdateInfo currentVersion: " + currentVersion);

    boolean isForceVersion = false;

    for (String versionItem : versions) {
      //versionItem is string，e.g.1.1.1.0；currentVersion is string，e.g.1.1.1.0
      if (versionItem.equals(currentVersion)) {
        isForceVersion = true;
        //isForceVersion is bool，when true，it means the version is force update version
      }
    }

    if (isForceVersion) {
      // 手动升级
      ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.ManualCheck, true);
    } else {
      // 自动升级
      ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.AutoCheck, false);
    }
  }
}
