/*
 * Static slot for the Application, filled by DownloadManager2.init and read for string resources.
 */
package tv.mango.download.app;

import android.app.Application;

public class AppHolder {

    public static Application application;

}
