/*
 * Service with no work of its own: onStartCommand returns START_STICKY and onBind returns null, so
 * it can only be started, never bound.
 */
package tv.mango.download.wrapper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process running while downloads go on; restarted by the system if it is killed.
 */
public class DownloadKeepService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
