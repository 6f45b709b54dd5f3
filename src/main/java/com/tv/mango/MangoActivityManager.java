/*
 * Process-wide singleton that remembers which activity is currently in front and passes it on to
 * UpdateManager. Tracking by lifecycle starts only once init is called with the Application. The
 * callbacks it registers record an activity when it is created or resumed, and clear the record
 * when that same activity is destroyed. Every change goes through setCurrentActivity, which
 * forwards the stored activity, or null, to UpdateManager.INSTANCE.
 */
package com.tv.mango;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tv.mango.upgrade.UpdateManager;

import tv.athena.klog.api.KLog;

/**
 *简易的的ActivityManager
 *使用者必须传进正确的Activity
 */
public enum MangoActivityManager {

    INSTANCE;//单例

    public static final String TAG = "MangoActivityManager";
    private Activity mActivity;

    public void init(Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                KLog.info(TAG, "activity onCreate: %s", activity);
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                KLog.info(TAG, "activity onResume: %s", activity);
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                KLog.info(TAG, "activity onPause: %s", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                KLog.info(TAG, "activity onDestroy: %s", activity);
                // Only the tracked activity clears the record; destroying an older activity after
                // a newer one resumed leaves the newer one in place.
                if (isCurrentActivity(activity)) {
                    setCurrentActivity(null);
                }
            }
        });
    }

    private boolean isCurrentActivity(Activity activity) {
        return activity == getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        if (mActivity == null) {
            return null;
        }
        return mActivity;
    }

    public void setCurrentActivity(Activity activity) {
        KLog.info(TAG, "set current activity: %s", activity);
        if (activity == null){
            this.mActivity = null;
        } else if (this.mActivity == null || this.mActivity != activity){
            this.mActivity = activity;
        }

        // Forwarded on every call, even when the stored activity did not change, so UpdateManager
        // stays in step with this field.
        UpdateManager.INSTANCE.setActivity(this.mActivity);
    }
}
