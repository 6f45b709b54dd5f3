/*
 * Opens home the way the splash does, through IHomeNavigator, and checks the web-site grid loaded
 * from the backend, the tab pager, the drawer menu, launching onto a given tab, and the error view
 * with reload. It also provides the static helpers waitFor, openHome and site, which
 * HomeJourneysTest reuses. Grid items appear only after a background fetch, so tests look them up
 * with site inside waitFor.
 */
package tv.mango.homeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.tv.mango.backend.BackendStub;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.service.ServiceManager;
import tv.athena.util.pref.CommonPref;
import tv.mango.homeui.home.MangoHomeActivity;
import tv.mango.homeui.kpi.IHomeNavigator;

/** Home as the start opens it: the web-site grid from the backend, the tabs, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before the first test of this class.
        BackendStub.start();
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and then draining the main looper so results posted
     * from other threads get delivered. After about 5 s it returns quietly even if the condition
     * is still false, and the caller's next assertion reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Home through the navigator, as the splash opens it. */
    static Activity openHome() {
        // A bare Activity plays the splash; it is only a context that the navigator starts home
        // from.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IHomeNavigator.class).launchHome(splash);
        // Robolectric records the intent instead of launching it; building home from that intent
        // passes on whatever extras the navigator set.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MangoHomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MangoHomeActivity.class, intent).setup().get();
    }

    /**
     * Checks only the children currently laid out, so it returns null until the grid has bound the
     * item. contentEquals compares the label with the CharSequence in place, and rows without a
     * textView are skipped.
     */
    static View site(RecyclerView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.textView);
            if (text != null && label.contentEquals(text.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheBackendSitesAndASiteOpensTheBrowser() throws Exception {
        Activity home = openHome();
        RecyclerView grid = home.findViewById(R.id.group_recyclerView);
        // The grid fills only after the backend answers, so the test waits until the "Clips" item
        // is bound.
        waitFor(() -> site(grid, "Clips") != null);

        site(grid, "Clips").performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals("tv.mango.browser.ui.BrowserActivity", browser.getComponent().getClassName());
        // The site's page address reaches the browser as the "URL" extra.
        assertEquals("http://video.example/clips", browser.getStringExtra("URL"));
    }

    @Test
    public void tabsSwitchPagesAndTheDrawerOpensItsScreens() {
        Activity home = openHome();
        ((BottomNavigationBar) home.findViewById(R.id.bottomNavigation)).selectTab(1);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());

        // left_icon opens the drawer.
        home.findViewById(R.id.left_icon).performClick();
        // The drawer slides in as frames are drawn.
        View screen = home.getWindow().getDecorView();
        // Drawing the decor view into a bitmap of its own size is what advances the drawer's
        // slide: 20 frames at 50 ms, about 1 s in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        // Outside the developer environment the menu is Feedback, Update, About.
        ListView menu = home.findViewById(R.id.menuLv);
        assertEquals(3, menu.getAdapter().getCount());
        // Position 2 is About, the last of the three items.
        menu.performItemClick(null, 2, 2);
        assertEquals("tv.mango.homeui.about.AboutActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchHomeOnATabOpensItsPage() throws Exception {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument selects tab 1, and both the bottom bar and the pager must reflect
        // it.
        ServiceManager.getService(IHomeNavigator.class).launchHome(splash, 1);
        Activity home = Robolectric.buildActivity(MangoHomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(1, ((BottomNavigationBar) home.findViewById(R.id.bottomNavigation)).getCurrentSelectedPosition());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        // The web-sites page beside it loads too: its cache write ends here, not in another test.
        waitFor(() -> CommonPref.instance().getString("home_websites") != null);
    }

    @Test
    public void errorViewWhenNeitherBackendNorCacheGivesSitesAndReloadFetchesThem() throws Exception {
        // Clears the cached sites so that only the backend could provide them, and it is down.
        CommonPref.instance().putString("home_websites", null);
        // The property is cleared in finally, so a failure while opening home cannot leave the
        // backend down for later tests.
        System.setProperty("backend.down", "true");
        Activity home;
        try {
            home = openHome();
            // btn_reload can only be found once the error view is part of the hierarchy, so the
            // test waits for it.
            waitFor(() -> home.findViewById(R.id.btn_reload) != null);
        } finally {
            System.clearProperty("backend.down");
        }
        View error = home.findViewById(R.id.network_error_group);
        assertEquals(View.VISIBLE, error.getVisibility());

        // The property is already cleared, so the reload reaches a working backend and the grid
        // fills.
        home.findViewById(R.id.btn_reload).performClick();
        RecyclerView grid = home.findViewById(R.id.group_recyclerView);
        waitFor(() -> site(grid, "News") != null);
        assertFalse(error.isShown());
    }
}
