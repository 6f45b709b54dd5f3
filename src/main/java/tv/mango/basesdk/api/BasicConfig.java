/*
 * A single shared holder that the app fills through setAppContext before use; the other getters
 * derive their values from that context.
 */
package tv.mango.basesdk.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * App-wide settings of the base SDK: the application context, whether this build is debuggable,
 * and the log folder under the app's files.
 */
public class BasicConfig {
    private static final BasicConfig INSTANCE = new BasicConfig();

    /**
     * Null until setAppContext; getApplication, isDebuggable and getRootDir all read it.
     */
    private Context appContext;
    private String logDir;

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Application getApplication() {
        // Needs setAppContext first. The cast relies on the application context being the
        // Application.
        return (Application) appContext.getApplicationContext();
    }

    /**
     * Read from the debuggable flag of the installed app.
     */
    public boolean isDebuggable() {
        // Before setAppContext this returns false, even in a debuggable build.
        return appContext != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setLogDir(String dir) {
        logDir = dir;
    }

    /**
     * The app's files folder, or null before the context is set.
     */
    public File getRootDir() {
        return appContext == null ? null : appContext.getFilesDir();
    }
}
