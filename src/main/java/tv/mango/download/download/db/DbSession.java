/*
 * Wraps the SQLiteDatabase given at construction and returns it from getDb; it neither opens nor
 * closes it.
 */
package tv.mango.download.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open database that the table controllers read and write.
 */
public class DbSession {
    private final SQLiteDatabase db;

    public DbSession(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
