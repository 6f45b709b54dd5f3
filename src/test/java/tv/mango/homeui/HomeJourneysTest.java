/*
 * Drives three home-screen journeys under Robolectric as a user would take them. The drawer's
 * first two menu items open Feedback and the update check. The account header runs phone login, a
 * nickname edit and a confirmed logout. The downloads tab shows a finished task and plays its
 * file. Screens are never really launched: each click leaves a started intent on the shadow
 * activity, and the test builds the next activity from that intent. Waits use HomeTest.waitFor,
 * which polls up to 100 times at 50 ms and idles the main looper between polls.
 */
package tv.mango.homeui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.mango.homeui.HomeTest.openHome;
import static tv.mango.homeui.HomeTest.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.liulishuo.okdownload.StatusUtil;
import com.tv.mango.backend.BackendStub;
import com.tv.mango.upgrade.UpdateDialogFragment;
import com.tv.mango.upgrade.UpdateManager;
import com.tv.mango.upgrade.api.UpdateResult;

import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import tv.athena.auth.api.AuthModel;
import tv.athena.core.service.ServiceManager;
import tv.mango.auth.LoginFlowTest;
import tv.mango.auth.account.ModifyAccountActivity;
import tv.mango.auth.dialog.LoginDialogFragment;
import tv.mango.auth.view.PhoneLoginActivity;
import tv.mango.download.DownloadServiceTest;
import tv.mango.download.api.IDownloadService;
import tv.mango.feedbackui.ui.FeedbackActivity;
import tv.mango.homeui.home.MangoHomeActivity;
import tv.mango.play.SingleVideoPlayActivity;

/** What home's drawer, account header and downloads tab reach, as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeJourneysTest {
    private final LoginFlowTest login = new LoginFlowTest();

    @BeforeClass
    public static void startBackend() {
        // Runs once before the first test; the update check, the phone login and the download all
        // fetch from it.
        BackendStub.start();
    }

    @After
    public void closeLoginScreens() {
        // Runs after every test, failed ones included, so a login from the header test never
        // carries into the next test.
        login.logout();
    }

    @Test
    public void drawerOpensFeedbackAndTheUpdateCheckOffersTheNewVersion() throws Exception {
        FragmentActivity home = (FragmentActivity) openHome();
        ListView menu = home.findViewById(R.id.menuLv);
        // Position 0 is Feedback; the click only records an intent, which the next line reads.
        menu.performItemClick(null, 0, 0);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Position 1 starts the update check, whose dialog is added later, so the wait polls for
        // the fragment tagged "UpdateManager" for up to about 5 s.
        menu.performItemClick(null, 1, 1);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("UpdateManager") != null);
        UpdateDialogFragment dialog = (UpdateDialogFragment) home.getSupportFragmentManager().findFragmentByTag("UpdateManager");
        // The new version shown in the dialog comes from the backend's update answer.
        assertEquals("1.0.1", ((TextView) dialog.getView().findViewById(R.id.version_new)).getText().toString());
        // Reports a successful download with false to the UpdateManager singleton after the dialog
        // is checked; the singleton outlives this activity.
        UpdateManager.INSTANCE.onUpdateResult(UpdateResult.DownloadSuccess, false);
    }

    @Test
    public void headerLogsInByPhoneShowsAndEditsTheNameAndLogoutClearsIt() throws Exception {
        // Closed after the test: its login view model listens to every login while it lives.
        MangoHomeActivity home = login.open(MangoHomeActivity.class);
        TextView nick = home.findViewById(R.id.nickTv);
        // While logged out, a header click shows the login dialog; idling the looper lets that
        // fragment's transaction commit so the tag lookup finds it.
        home.findViewById(R.id.userView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment dialog = (LoginDialogFragment) home.getSupportFragmentManager().findFragmentByTag("LoginService");
        dialog.getDialog().findViewById(R.id.login_mobile).performClick();

        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The expected nickname is read from AuthModel's current account, so the check holds
        // whatever name the backend gives this phone number.
        login.loginByPhone("9800000031");
        assertEquals(AuthModel.INSTANCE.getCurrentAccount().getNickName(), nick.getText().toString());

        // Logged in, the header edits the nickname, and home shows the new one.
        home.findViewById(R.id.userView).performClick();
        // The edit screen is built from the intent home just started, so the activity under test
        // is the one the header asked for.
        ModifyAccountActivity edit = Robolectric.buildActivity(ModifyAccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.nickEt)).setText("Mia");
        edit.findViewById(R.id.submitBtn).performClick();
        // Submitting saves and finishes asynchronously; only after isFinishing turns true is the
        // home header expected to show the new name.
        waitFor(edit::isFinishing);
        assertEquals("Mia", nick.getText().toString());

        home.findViewById(R.id.logoutBtn).performClick();
        // Logout first asks for confirmation; idling after the positive button lets the logout's
        // main-thread work reset the header.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_click_to_login), nick.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.logoutBtn).getVisibility());
    }

    @Test
    public void downloadsTabShowsACompletedTaskAndPlaysItsFile() throws Exception {
        // Sets up the download environment the same way DownloadServiceTest does, before home is
        // built.
        DownloadServiceTest.setUpDevice();
        // The controller is kept, not just the activity, so the test can pause, stop and restart
        // home below.
        ActivityController<MangoHomeActivity> home = Robolectric.buildActivity(MangoHomeActivity.class).setup();
        ((BottomNavigationBar) home.get().findViewById(R.id.bottomNavigation)).selectTab(1);
        // The user leaves home, saves a video elsewhere, and is back as its download ends.
        home.pause().stop();
        // The same download service the tab lists from, looked up through ServiceManager.
        IDownloadService service = ServiceManager.getService(IDownloadService.class);
        String url = "http://media.example/v/tab.mp4";
        service.addDownloadTask(DownloadServiceTest.video(url, "tab"));
        // Back in the foreground, the tab lists the task again while the download may still be
        // running.
        home.restart().start().resume();
        // The file is done before the row is laid out: the row finds the task completed, and
        // okdownload's end of the task reaches the main thread after that.
        File file = new File(service.getDownloadItemByUrl(url).getLocalPath());
        // Polls okdownload's own status for up to 100 × 50 ms = 5 s, so the row is bound only
        // after the file is complete.
        for (int i = 0; i < 100 && !StatusUtil.isCompleted(url, file.getParent(), file.getName()); i++) {
            Thread.sleep(50);
        }
        RecyclerView list = home.get().findViewById(R.id.download_recyclerView);
        // One row whose size view is shown is the completed layout; a running row would show the
        // progress bar instead.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.view_download_size).isShown());
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.view_download_progressbar).getVisibility());
        assertEquals(1, service.getDownloadItemByUrl(url).getStatus());

        row.findViewById(R.id.tv_download_video_play).performClick();
        Intent play = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SingleVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the local file path in the "VIDEO_PATH" extra.
        assertEquals(file.getPath(), play.getStringExtra("VIDEO_PATH"));
        // Equal length to the sample file, resolved from the working directory, shows that the
        // whole body was written.
        assertEquals(new File("../stubs/backend/files/sample.mp4").length(), file.length());
    }
}
