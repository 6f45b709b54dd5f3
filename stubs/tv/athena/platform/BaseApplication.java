// Stand-in for the maker's application base: seeds the context holders, then runs the delayed
// phase (onDelayCreate) on the main thread after onCreate.
package tv.athena.platform;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import tv.athena.util.RuntimeInfo;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        RuntimeInfo.sAppContext = this;
        super.onCreate();
        new Handler(Looper.getMainLooper()).post(this::onDelayCreate);
    }

    public void onDelayCreate() {
    }

    public abstract boolean isDebuggable();

    public abstract boolean isCrashReportEnabled();

    public abstract String getAppId();

    public abstract boolean isProcessIsolated();
}
