/*
 * Checks the About screen and the developer settings. The About version text and privacy link are
 * checked first. The SMS switch and the environment choice are written to CommonPref, and choosing
 * an environment ends the process with status 0. A temporary SecurityManager turns System.exit
 * into a SecurityException the test catches, and it is restored afterwards.
 */
package tv.mango.homeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.util.pref.CommonPref;
import tv.mango.basesdk.kpi.envsetting.EnvSetting;
import tv.mango.homeui.about.AboutActivity;
import tv.mango.homeui.developer.DeveloperSettingActivity;

/** The drawer's screens: About and the developer settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutShowsTheVersionAndItsLinksOpenTheBrowser() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.aboutVersionTv)).getText().toString());

        about.findViewById(R.id.privacy).performClick();
        // The privacy link opens the browser with the page address in the "URL" extra.
        assertEquals("http://m.streamsite.example/help/service",
                shadowOf(about).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void environmentSwitchIsSavedThenTheAppRestarts() throws Exception {
        Activity settings = Robolectric.buildActivity(DeveloperSettingActivity.class).setup().get();
        settings.findViewById(R.id.smsSwitch).performClick();
        // The switch writes true under "open_sms_ap"; false is only the default used when the key
        // is missing.
        assertTrue(CommonPref.instance().getBoolean("open_sms_ap", false));

        settings.findViewById(R.id.rbUriSettingDev).performClick();
        // The chosen environment is stored as its enum ordinal, and -1 is returned only if nothing
        // was saved.
        assertEquals(EnvSetting.Developer.ordinal(), CommonPref.instance().getInt("ENV_SETTING_PREFERENCE", -1));

        // Kept so the JVM's own setting comes back in finally.
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, so System.exit fails with this exception instead of ending the test
        // JVM; checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // First runs one second of main-thread time, then 50 rounds of 20 ms sleeps and idles,
            // about 1 s of real time, for work posted from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            fail("the app did not restart");
        } catch (SecurityException e) {
            // The message carries the exit status, which must be 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
