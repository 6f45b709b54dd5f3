/*
 * Acts as the entry point of a host-to-IP resolving SDK. The static init stores the context, app
 * type, cache salt and user id in GlobalConfig, installs the thread provider, starts AsynTaskMgr
 * and creates the singleton; only the first call does this. Loading the cache and starting
 * monitors are put off until the first resolve, through ensureStarted. Resolution goes to
 * HostResolver, with dual-stack chosen per host by the optional hostFilter. The remaining setters
 * write process-wide flags in GlobalConfig.
 */
package com.yy.gslbsdk;

import android.content.Context;

import com.yy.gslbsdk.cache.CacheLoader;
import com.yy.gslbsdk.resolve.HostResolver;
import com.yy.gslbsdk.thread.AsynTaskMgr;
import com.yy.gslbsdk.thread.ThreadManager;
import com.yy.gslbsdk.util.GlobalConfig;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GslbManager {
    public interface HostFilter {
        boolean accept(String host);
    }

    private static GslbManager instance = null;
    private HostFilter hostFilter = null;

    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Double-checked locking on the AtomicBoolean: the flag is set only after init, load and
     * startMonitors finish, so concurrent callers wait on the lock until loading is done, and if
     * any step throws, the flag stays false and the next call retries.
     */
    private void ensureStarted() {
        //double check
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    // These steps use the GlobalConfig values that the static init sets, so
                    // GslbManager.init must come first.
                    CacheLoader.getInstance().init(GlobalConfig.appContext, GlobalConfig.userId);
                    CacheLoader.getInstance().load(GlobalConfig.appContext);
                    AsynTaskMgr.INSTANCE.startMonitors();
                    initialized.set(true);
                }
            }
        }
    }

    /**
     * Android端初始化
     *
     * @param context Application上下文
     */
    public static synchronized GslbManager init(Context context, String appType, ThreadManager.Provider provider, String cacheSalt, String userId) {
        // The first call wins; later calls return the same instance and ignore their new arguments
        // and provider.
        if (instance == null) {
            // Keeps the application context rather than the caller's context, so no shorter-lived
            // context is retained.
            GlobalConfig.appContext = context.getApplicationContext();
            GlobalConfig.appType = appType;
            GlobalConfig.cacheSalt = cacheSalt;
            GlobalConfig.userId = userId;
            instance = new GslbManager();
            ThreadManager.getInstance().setProvider(provider);
            AsynTaskMgr.INSTANCE.start();
        }
        return instance;
    }

    /**
     * 预解析接口
     *
     * @param hostList 预解析域名列表
     */
    public void prefetch(ArrayList<String> hostList) {
        // Passes the list to HostResolver with the flag true; this path does not go through
        // ensureStarted.
        HostResolver.getInstance().prefetch(hostList, true);
    }

    /**
     * 域名转换ip的接口，等同于 resolve(host, false)
     *
     * @param host 域名
     */
    public ResolveResult accept(String host) {
        return resolve(host, false);
    }

    /**
     * 域名转换ip的接口
     *
     * @param host 域名
     * @param sync 是否同步请求
     **/
    public ResolveResult resolve(String host, boolean sync) {
        ensureStarted();
        boolean dualStack = false;
        // dualStack stays false unless hostFilter is non-null and accepts this host.
        if( hostFilter != null ) {
            dualStack = hostFilter.accept(host);
        }
        // The two fixed false flags and the caller's sync flag go through unchanged; accept(host)
        // reaches here with sync false.
        return  HostResolver.getInstance().resolve(host, dualStack, false, false, sync);
    }

    /**
     * 是否开启上报功能
     *
     * @param enable  true开启 false不开启
     */
    public void setStatEnabled(boolean enable) {
        // GlobalConfig is static, so this affects every user of the SDK in the process.
        GlobalConfig.statEnabled = enable;
    }

    /**
     * 设置dns解析结果是否持久保存到本地
     * @param enable true开启 false不开启
     */
    public void setPersistEnabled(boolean enable) {
        GlobalConfig.persistEnabled = enable;
    }

    public void setEventListener(GslbEvent.MessageListener cb) {
        GslbEvent.INSTANCE.setListener(cb);
    }

    /**
     * Returns a fixed string that does not depend on configuration.
     */
    public String getVersion() {
        return "1.0.11-intl";
    }
}
