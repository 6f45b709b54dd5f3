/*
 * Singleton that runs MediaStore image queries on TaskExecutor's pool and posts each result
 * through a main-looper Handler, so listeners are always called on the main thread. loadAlbums
 * groups all images into one AlbumInfo per bucket, and loadPhotos lists the images of one bucket.
 * Both sort by DATE_ADDED descending, which is what makes an album's first row its newest image.
 */
package tv.mango.feedbackui.photopick;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.mango.basesdk.yyframework.taskexecutor.TaskExecutor;

/**
 * Reads the device's images from MediaStore off the main thread, newest first, and hands the
 * result to the listener on the main thread.
 */
public class AlbumLoader {
    private static final AlbumLoader INSTANCE = new AlbumLoader();
    /**
     * Column positions are fixed: getString(0) reads the file path, getString(1) the bucket id and
     * getString(2) the bucket's display name.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    private final Handler main = new Handler(Looper.getMainLooper());

    public static AlbumLoader getInstance() {
        return INSTANCE;
    }

    /** The albums, one per bucket, in the order of their newest image. */
    public void loadAlbums(Context context, final AlbumDataListener listener) {
        // The application context is used so the background task keeps no reference to the calling
        // activity.
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        TaskExecutor.execute(() -> {
            // Insertion order is the order of each bucket's first, newest row, so albums come out
            // sorted by their newest image.
            Map<String, AlbumInfo> albums = new LinkedHashMap<>();
            try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, ORDER)) {
                // A null cursor leaves the map empty, and the empty result is still posted.
                while (cursor != null && cursor.moveToNext()) {
                    String bucketId = cursor.getString(1);
                    AlbumInfo album = albums.get(bucketId);
                    // Only a bucket's first row fills the album; later rows only raise count. E.g.
                    // rows in buckets A, B, A give A with count 2, then B with count 1.
                    if (album == null) {
                        album = new AlbumInfo();
                        album.bucketId = bucketId;
                        album.folder = cursor.getString(2);
                        album.image = cursor.getString(0);
                        albums.put(bucketId, album);
                    }
                    album.count++;
                }
            }
            final List<AlbumInfo> result = new ArrayList<>(albums.values());
            main.post(() -> listener.onAlbumInfos(result));
        });
    }

    /** The photos of one bucket, newest first. */
    public void loadPhotos(Context context, final String bucketId, final AlbumDataListener listener) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        TaskExecutor.execute(() -> {
            final List<Photo> photos = new ArrayList<>();
            try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId}, ORDER)) {
                while (cursor != null && cursor.moveToNext()) {
                    photos.add(new Photo(cursor.getString(0)));
                }
            }
            // Posted even when no image matched, so the listener always gets a list.
            main.post(() -> listener.onAlbumFolders(photos));
        });
    }
}
