/*
 * Lazily opens and caches one writable database, mango_download.db at schema version 1, for the
 * application held in AppHolder. getSession is synchronized, so concurrent first calls open it
 * once, and it opens again whenever AppHolder.application is not the one used last time. Only when
 * the file is first created does onCreate build the JDownloadHistoryItem table through that
 * controller.
 */
package tv.mango.download.download.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tv.mango.download.app.AppHolder;
import tv.mango.download.download.db.tables.JDownloadHistoryItem;

/**
 * The download module's database, in the app's databases folder; its tables are made with it.
 * Opened on first use after DownloadManager2.init has set the application.
 */
public class DbSessionProvider {
    private static final String DB_NAME = "mango_download.db";

    private static Application application;
    private static DbSession session;

    public static synchronized DbSession getSession() {
        // A different application in AppHolder opens a new helper and session against it instead
        // of reusing the cached one.
        if (session == null || application != AppHolder.application) {
            application = AppHolder.application;
            SQLiteOpenHelper helper = new SQLiteOpenHelper(application, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    JDownloadHistoryItem.create(new DbSession(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            session = new DbSession(helper.getWritableDatabase());
        }
        return session;
    }
}
