/*
 * Opens FeedbackActivity through IFeedbackUI and seeds MediaStore with three small PNG images in
 * two buckets. It then walks album picker, photo picker and the results back to the feedback
 * screen, passing each result by hand because Robolectric starts no activities itself. Sending
 * goes to the server BackendStub starts. A sent message is found again by its unique text in the
 * folder the server keeps under target/backend-feedback. GraphicsMode NATIVE makes bitmap encoding
 * and decoding produce real PNG bytes, so the picture can be compared byte for byte.
 */
package tv.mango.feedbackui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tv.mango.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import tv.athena.core.service.ServiceManager;
import tv.athena.widget.photoview.PhotoView;
import tv.mango.feedbackui.kpi.IFeedbackUI;
import tv.mango.feedbackui.photopick.AlbumInfo;
import tv.mango.feedbackui.photopick.AlbumPickActivity;
import tv.mango.feedbackui.photopick.PhotoPickActivity;
import tv.mango.feedbackui.ui.FeedbackActivity;
import tv.mango.feedbackui.ui.R;

/** Feedback opened as home's drawer opens it, a picture picked from MediaStore's albums, and sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackPickTest {

    /** MediaStore's images table, as the album loader queries it. */
    public static class ImagesProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so each new provider starts
         * with an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore.Images.Media constants addImage fills, so the
            // album loader's projection and ordering find them.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query under the authority reads the one images table.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id from insert is appended to the request URI.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Path of the latest Camera image, which the pickers are expected to put first and return.
     */
    private String newest;

    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    @Before
    public void addImages() throws Exception {
        // Registered under MediaStore.AUTHORITY, so every resolver call on MediaStore URIs in the
        // test reaches this provider.
        Robolectric.setupContentProvider(ImagesProvider.class, MediaStore.AUTHORITY);
        // Camera, bucket 1, holds two images added at 10 and 30; Screenshots, bucket 2, holds one
        // added at 20.
        addImage("old.png", "1", "Camera", 10);
        addImage("shot.png", "2", "Screenshots", 20);
        newest = addImage("new.png", "1", "Camera", 30);
    }

    private static String addImage(String name, String bucketId, String bucket, long added) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 bitmap written as PNG gives each row a real, decodable file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, running due main-looper tasks each
        // round.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Home's drawer: the service from the registry opens the screen with the default config. */
    private static FeedbackActivity openFeedback() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IFeedbackUI.class).openFeedbackActivity(home, IFeedbackUI.Companion.defaultConfig());
        // The started intent is checked to target FeedbackActivity and is then used to build it,
        // extras included.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
    }

    private static AlbumPickActivity openAlbums(FeedbackActivity feedback) {
        feedback.findViewById(R.id.feedback_add_picture).performClick();
        // peek leaves the pick request queued, so the feedback screen's request can still be taken
        // later when handing the result back.
        Intent pick = shadowOf(feedback).peekNextStartedActivityForResult().intent;
        assertEquals(AlbumPickActivity.class.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(AlbumPickActivity.class, pick).setup().get();
    }

    /** The folder in which the backend stand-in kept the feedback of this text, or null. */
    private static File keptFeedback(String text) throws Exception {
        // listFiles returns null when the folder does not exist, which is treated as nothing kept.
        File[] kept = new File("target/backend-feedback").listFiles();
        for (File dir : kept == null ? new File[0] : kept) {
            File content = new File(dir, "content");
            // Matching on the whole content text, made unique with a UUID, keeps folders from
            // earlier runs from matching.
            if (content.isFile() && text.equals(new String(Files.readAllBytes(content.toPath()), StandardCharsets.UTF_8))) {
                return dir;
            }
        }
        return null;
    }

    @Test
    public void pictureFromAnAlbumShowsOnTheFeedbackScreenAndIsSentWithTheText() throws Exception {
        FeedbackActivity feedback = openFeedback();
        AlbumPickActivity albums = openAlbums(feedback);

        // One row per bucket, newest first, with its count.
        ListView list = albums.findViewById(R.id.listview);
        // Two rows, one per bucket; Camera comes first with a count of 2 and the image added at 30
        // as its cover.
        waitFor(() -> list.getAdapter().getCount() == 2);
        AlbumInfo camera = (AlbumInfo) list.getAdapter().getItem(0);
        assertEquals("Camera", camera.folder);
        assertEquals(2, camera.count);
        assertEquals(newest, camera.image);

        // The album's photos only; a tap returns the path.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult photosIntent = shadowOf(albums).getNextStartedActivityForResult();
        PhotoPickActivity photos = Robolectric.buildActivity(PhotoPickActivity.class, photosIntent.intent).setup().get();
        AdapterView<?> grid = photos.findViewById(R.id.gridview);
        // Only Camera's two photos are expected, not the Screenshots one; tapping the first sets
        // RESULT_OK with the newest path.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        Intent picked = shadowOf(photos).getResultIntent();
        assertEquals(newest, picked.getStringExtra(PhotoPickActivity.RESULT_PHOTO_PATH));

        // The album picker hands it on, and the feedback screen shows the image.
        shadowOf(albums).receiveResult(photosIntent.intent, Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        // This takes the request queued by openAlbums and answers it with whatever the album
        // picker set as its result.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent,
                shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // Running the looper lets the feedback screen act on the result before its image is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();
        PhotoView photo = feedback.findViewById(R.id.photo_container);
        // The image is decoded off the main thread in turn, so the test waits until the view holds
        // a BitmapDrawable.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

        // Send: the text and the picture reach the backend in one request, and the screen closes.
        String text = "Playback stops " + UUID.randomUUID();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        feedback.findViewById(R.id.feedback_send).performClick();
        // Success is shown by the screen finishing, with the feedback_sent toast.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        // The kept picture must equal the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(newest).toPath()),
                Files.readAllBytes(new File(keptFeedback(text), "picture").toPath()));
    }

    @Test
    public void emptyTextIsRefusedAndAFailedSendKeepsTheScreenAndItsText() throws Exception {
        FeedbackActivity feedback = openFeedback();
        // Sending with no text shows the feedback_empty toast and keeps the screen open.
        feedback.findViewById(R.id.feedback_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        String text = "Sent in an outage " + UUID.randomUUID();
        EditText content = feedback.findViewById(R.id.feedback_content);
        content.setText(text);
        // While backend.down is set, the send is expected to fail with the feedback_send_failed
        // toast.
        System.setProperty("backend.down", "true");
        try {
            feedback.findViewById(R.id.feedback_send).performClick();
            waitFor(() -> feedback.getString(R.string.feedback_send_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Clearing in finally keeps the property from reaching later tests in the same JVM,
            // even when the wait fails.
            System.clearProperty("backend.down");
        }
        // After the failure the screen stays open, the typed text remains, and nothing was kept
        // for it.
        assertFalse(feedback.isFinishing());
        assertEquals(text, content.getText().toString());
        assertNull(keptFeedback(text));
    }

    @Test
    public void cancelledPickShowsNoPicture() throws Exception {
        FeedbackActivity feedback = openFeedback();
        AlbumPickActivity albums = openAlbums(feedback);
        albums.findViewById(R.id.tv_right_button).performClick();

        // Cancel reports RESULT_OK without a photo.
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        // The feedback screen is handed the album picker's result as set by the cancel.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent,
                shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Without a photo path, photo_container is not in the view tree at all.
        assertNull(feedback.findViewById(R.id.photo_container));
    }
}
