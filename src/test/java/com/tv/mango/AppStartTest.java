/*
 * launch follows the chain of starts by hand: it builds each started activity through setup, idles
 * the main looper so that activity can start the next one, and takes the next started intent from
 * the shadow application until none is left. The exit trap is installed only for that chain and
 * restored in finally. The test then collects the visible text of the last screen's decor view,
 * draws that view into a bitmap, and checks that the chain ended at MangoHomeActivity.
 */
package com.tv.mango;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.tv.mango.backend.BackendStub;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

/**
 * The start, as Android runs it: the manifest's Application, the launcher activity, then each
 * activity that one starts. Prints the last screen's text and saves it as target/start.png.
 * The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Android's process restart (System.exit) becomes this exception; the start goes on. */
    static final class ExitTrap extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        /**
         * Every other permission check passes, so only exit is stopped.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }

    /** The backend stand-in starts first, before any HTTP client is made. */
    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    static Activity launch() throws Exception {
        // The chain starts at the launcher entry of the app's own package; if there is none, the
        // loop never runs and launch returns null.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        Activity last = null;
        try {
            while (intent != null) {
                // asSubclass throws ClassCastException if the named component is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("start: " + type.getName());
                try {
                    // When setup ends in the trap's exception, last keeps the screen before it, so
                    // a start that ends its process does not become the result.
                    last = Robolectric.buildActivity(type, intent).setup().get();
                } catch (SecurityException e) {
                    System.out.println("start: " + type.getSimpleName() + " ended its process (" + e.getMessage() + ")");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity removes the intent it returns, so each start is built
                // once and the loop ends when the queue is empty.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // As on a device, the last screen shows what its background work (the backend's
            // answers) delivers in the next moments.
            for (int i = 0; i < 30; i++) {
                // Thirty rounds of 100 ms give other threads about 3 s, running what they post to
                // the main thread after each round.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return last;
    }

    static void collectText(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        Activity screen = launch();
        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("screen: " + screen.getClass().getName() + "\n" + text);
        // The size is that of the laid-out root; createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create it.
        try (FileOutputStream png = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        assertEquals("tv.mango.homeui.home.MangoHomeActivity", screen.getClass().getName());
    }
}
