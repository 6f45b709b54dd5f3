// Stand-in for the maker's user-facing logger: a toast on the main thread, or a log line.
package tv.athena.util.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import tv.athena.util.RuntimeInfo;

public final class Logger {
    private Logger() {
    }

    public static void show(int textRes) {
        show(RuntimeInfo.sAppContext.getString(textRes), -1, 0, 0);
    }

    /**
     * A gravity of -1 keeps the toast's own place.
     */
    public static void show(String text, int gravity, int xOffset, int yOffset) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(RuntimeInfo.sAppContext, text, Toast.LENGTH_SHORT);
            if (gravity != -1) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
        });
    }

    public static void log(String text) {
        Log.i("Logger", text);
    }
}
