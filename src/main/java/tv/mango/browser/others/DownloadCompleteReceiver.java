/*
 * On a download-complete broadcast, looks the download up by its id in the system DownloadManager
 * and shows a short toast only when its status is STATUS_SUCCESSFUL, naming the file by the last
 * segment of its local URI; a failed or unknown download shows nothing.
 */
package tv.mango.browser.others;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import tv.mango.browser.R;

/**
 * Tells the user when a file that a page started downloading (system DownloadManager) is done.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is -1 when the extra is absent; no download has that id, so the query finds no
        // row and no toast is shown.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(
                    DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String file = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // E.g. a local URI ending in /movies/clip.mp4 gives clip.mp4 in the message.
                Toast.makeText(context, context.getString(R.string.browser_download_complete,
                        Uri.parse(file).getLastPathSegment()),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
