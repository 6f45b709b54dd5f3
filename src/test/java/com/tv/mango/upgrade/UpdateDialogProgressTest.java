/*
 * Opens the dialog directly, then posts from a worker thread a String nobody listens for and a
 * DownloadProgressEvent of 42. The text is unchanged right after the worker joins and reads 42%...
 * only once the main looper idles, so delivery is posted to the main thread. After dismiss, a post
 * of 80 leaves 42%..., so the dismissed dialog no longer receives progress.
 */
package com.tv.mango.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.sly.Sly;

/** Download progress reaches the update dialog over the bus, through its generated binder. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogProgressTest {

    @Test
    public void progressArrivesOnTheMainThreadWhileTheDialogIsOpen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(false, "notes", "2.0.0", false);
        dialog.show(activity.getSupportFragmentManager(), "update");
        shadowOf(Looper.getMainLooper()).idle();
        TextView progress = dialog.getView().findViewById(R.id.update_progress);
        String idle = progress.getText().toString();

        Thread worker = new Thread(() -> {
            // The unrelated String comes first, and the progress that follows must still arrive.
            Sly.post("not listed");
            Sly.post(new DownloadProgressEvent(42));
        });
        worker.start();
        worker.join();
        assertEquals(idle, progress.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%...", progress.getText().toString());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Sly.post(new DownloadProgressEvent(80));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%...", progress.getText().toString());
    }
}
