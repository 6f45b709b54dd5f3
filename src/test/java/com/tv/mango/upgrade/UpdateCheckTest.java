/*
 * Each test builds a bare FragmentActivity, starts a check through a service from ServiceManager,
 * and waits for UpdateManager to add its dialog under the tag UpdateManager. The installed
 * versionName, changed in the shadow package manager, selects the case: left as is for the offer,
 * 1.0.1 for the up-to-date notice, 0.9.0 for the forced offer. await keeps running the main looper
 * because the check and the download run on other threads and post their results back.
 */
package com.tv.mango.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tv.mango.backend.BackendStub;
import com.tv.mango.upgrade.api.IForceUpdate;
import com.tv.mango.upgrade.api.IUpdateCore;
import com.tv.mango.upgrade.api.UpdateRequest;
import com.tv.mango.upgrade.api.UpdateResult;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import tv.athena.core.service.ServiceManager;

/** The update check against the backend stand-in (1.0.1 offered, 0.9.0 forced), through UpdateManager's dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    @After
    public void hideDialog() {
        // Reports a finished download, which closes the dialog as the first test shows, so no
        // dialog is left for the next test to find.
        UpdateManager.INSTANCE.onUpdateResult(UpdateResult.DownloadSuccess, false);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedWithProgressAndInstalled() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceManager.getService(IUpdateCore.class).update(UpdateRequest.ManualCheck, false);
        UpdateDialogFragment dialog = awaitDialog(activity);
        assertEquals("1.0.1", text(dialog, R.id.version_new));
        // A plain offer shows the close button; the forced case below needs it gone.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.version_close).getVisibility());

        TextView progress = dialog.getView().findViewById(R.id.update_progress);
        dialog.getView().findViewById(R.id.version_update).performClick();
        // The install intent marks the end of the download; peek leaves it queued so the next line
        // can take it.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("100%...", progress.getText().toString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI from the app's file provider, not as a file
        // path.
        assertEquals("content://com.tv.mango.fileprovider/update/mango.apk", install.getData().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNewestVersionGetsTheNotice() throws Exception {
        // The installed version now equals the offered 1.0.1, so the dialog shows the
        // newest-version notice and no update button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tv.mango").versionName = "1.0.1";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceManager.getService(IUpdateCore.class).update(UpdateRequest.ManualCheck, false);
        UpdateDialogFragment dialog = awaitDialog(activity);
        assertEquals(activity.getString(R.string.version_newest), text(dialog, R.id.version_newest));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.version_update).getVisibility());
    }

    @Test
    public void aVersionInTheForceListGetsTheOfferWithoutClose() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tv.mango").versionName = "0.9.0";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceManager.getService(IForceUpdate.class).checkForceUpdateVersion();
        // Advances the main looper's clock by five seconds, running anything the force check posts
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        UpdateDialogFragment dialog = awaitDialog(activity);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.version_close).getVisibility());
        // A forced offer also cannot be cancelled.
        assertFalse(dialog.isCancelable());
    }

    private static UpdateDialogFragment awaitDialog(FragmentActivity activity) throws InterruptedException {
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateManager") != null));
        return (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateManager");
    }

    /** Runs the main looper until the condition holds while the IO threads work; false after 10 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The looper is idled before each check, so a condition met by already posted work returns
        // without sleeping.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static String text(UpdateDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
