/*
 * Bootstrap activity that makes sure secondary dex files are loaded and then hands control to the
 * splash screen. On devices below API 21 it shows a fixed-size, non-cancelable loading dialog,
 * runs MultiDex.install on a worker thread, and then restarts. On API 21 and above it restarts at
 * once. Both paths end in restartApp, and so does a new intent delivered to a live instance;
 * restartApp dismisses any dialog and posts launchSplash to the main thread.
 */
package com.tv.mango;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.Gravity;
import android.view.WindowManager;

import tv.athena.klog.api.KLog;

public class InstallMultiDexActivity extends Activity {
    /**
     * loading dialog
     */
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.info("InstallMultiDexActivity2", "检测华为是否再次启动该类,勿删！By Jane");
        // API 21 is LOLLIPOP; below it the runtime does not load extra dex files by itself, so the
        // install must run before the app continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //需要处理MutilDex
            installMultiDex();
        } else {
            //不需要处理，直接启动app
            restartApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        restartApp();
    }

    private void installMultiDex() {
        // 展示加载等待的view
        showLoadingDialog();
        new Thread("MultiDex.install()") {
            @Override
            public void run() {
                // Install runs off the main thread so the loading dialog can keep drawing while it
                // works; restart is requested only after it returns.
                MultiDex.install(InstallMultiDexActivity.this.getApplication());
                restartApp();
            }
        }.start();
    }

    /**
     * 显示loading dialog
     */
    private void showLoadingDialog() {
        //防止多次加载出多个dialog
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        loadingDialog = new Dialog(this, R.style.MiniLoadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.layout_install_loading);
        loadingDialog.show();
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        //获取屏幕密度
        float density = Resources.getSystem().getDisplayMetrics().density;
        //设置loadingDialog的宽度和高度
        int size = (int) (100 * density);
        lp.gravity = Gravity.CENTER;
        lp.height = lp.width = size;
        loadingDialog.getWindow().setAttributes(lp);
    }

    /**
     * dismiss loading dialog
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * 启动APP
     */
    protected void restartApp() {
        dismissLoadingDialog();
        runOnUiThread(this::launchSplash);
    }

    private void launchSplash() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.tv.mango.splash.SplashActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
        System.exit(0);
        System.gc();
    }
}
