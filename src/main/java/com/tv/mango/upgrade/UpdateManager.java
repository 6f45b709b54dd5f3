/*
 * Singleton enum that turns UpdateResult values into dialog actions on the FragmentActivity given
 * to setActivity. Newest shows the newest dialog, and NeedDownload shows the core's note, version
 * and apk flag. DownloadSuccess hides the dialog, NeedInstall sends Install and hides it, and
 * Updating shows a toast. At most one UpdateDialogFragment is held: it is created on demand and
 * cleared whenever it is hidden.
 */
package com.tv.mango.upgrade;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.tv.mango.upgrade.api.IUpdateCore;
import com.tv.mango.upgrade.api.NewUpdateInfo;
import com.tv.mango.upgrade.api.UpdateRequest;
import com.tv.mango.upgrade.api.UpdateResult;

import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.mango.basesdk.api.BasicConfig;

public enum UpdateManager {

  INSTANCE;
  private static final String TAG = "UpdateManager";
  private UpdateDialogFragment mUpdateDialogFragment;

  public void onUpdateResult(UpdateResult updateResult, final boolean force2update) {
    // Fetched before the null check but used only by the NeedDownload case.
    NewUpdateInfo updateInfo = ServiceManager.INSTANCE.getService(IUpdateCore.class).getUpdateInfo();
    KLog.info(TAG, "upgrade onUpdateResult: " + updateResult + " ,isForceUpdate: " + force2update);
    if (null == updateResult) return;
    switch (updateResult) {
      case Newest:
        //已经是最新了
        showUpdateDialog(true, false, "", "", false);
        break;
      case NeedDownload:
        showUpdateDialog(updateInfo.isValidApk(), updateInfo.getNote(), updateInfo.getVersion(), force2update);
        break;
      case DownloadSuccess:
        hideUpdateDialog();
        break;
      case NeedInstall:
        // 有新版，并且已下载到本地
        ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.Install, force2update);
        hideUpdateDialog();
        break;
      case Updating:
        //下载过程中
        Toast.makeText(BasicConfig.getInstance().getAppContext(), BasicConfig.getInstance().getAppContext().getString(R.string.version_updating), Toast.LENGTH_SHORT).show();
        break;
    }
  }

  private void showUpdateDialog(boolean validApk, String desc, String version, final boolean force2update) {
    showUpdateDialog(false, validApk, desc, version, force2update);
  }

  private void showUpdateDialog(boolean isNewest, boolean validApk, String desc, String version, final boolean force2update) {
    // With no activity registered, nothing is shown and the result is dropped.
    if (null == mActivity) return;
    KLog.info(TAG, "upgrade showUpdateDialog isNewest: %b , vaildApk: %b , desc: %s , new_version: %s, isForce: %b",
        isNewest, validApk, desc, version, force2update);
    // A forced request replaces any visible dialog with a new one, so the force arguments take
    // effect. A non-forced request reuses the held fragment with its earlier arguments.
    if (force2update && null != mUpdateDialogFragment && mUpdateDialogFragment.isShowing()) {
      hideUpdateDialog();
    }
    if (mUpdateDialogFragment == null) {
      mUpdateDialogFragment = isNewest ? UpdateDialogFragment.newInstance(true) : UpdateDialogFragment.newInstance(validApk, desc, version, force2update);
      // Clearing the held reference on dismiss makes the next show build a fresh fragment.
      mUpdateDialogFragment.setCallback(new UpdateDialogFragment.DismissCallback() {
        @Override
        public void onDismissed() {
          hideUpdateDialog();
        }
      });
    }
    // Stops the same fragment from being shown twice while it is already visible.
    if (mUpdateDialogFragment != null && !mUpdateDialogFragment.isShowing()) {
      mUpdateDialogFragment.show(mActivity.getSupportFragmentManager(), "UpdateManager");
    }
  }

  private void hideUpdateDialog() {
    if (null != mUpdateDialogFragment) {
      // dismissAllowingStateLoss also works after the activity has saved its state, where a plain
      // dismiss would throw.
      mUpdateDialogFragment.dismissAllowingStateLoss();
      mUpdateDialogFragment = null;
    }
  }

  private FragmentActivity mActivity;

  /**
   * Activities that are not FragmentActivity are ignored, and any previously registered activity
   * is kept.
   */
  public void setActivity(Activity activity) {
    if (activity instanceof FragmentActivity) {
      mActivity = (FragmentActivity) activity;
    }
  }

}
