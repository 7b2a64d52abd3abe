/*
 * Checks the exit screen against the local ad-list server. The grid must fill with the five served
 * apps in order, and a tap must open a store link that the server counts. With only a browser able
 * to handle http, the tap must yield a web store link. The no button must go back home and the yes
 * button close the app. The second test runs with no server and expects an empty grid and no
 * crash. setUp empties the static ad list, so entries from one test cannot leak into the other.
 */
package torlabex.zek.ptvdomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adservice.AdListServer;
import unnamed.AdViewHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitScreenTest {
    /**
     * The order matters, because each title is compared with the tile at the same grid position.
     */
    private static final String[] SERVED = {"Color Splash", "Beat Pads", "Night Sky", "Quick Notes", "Puzzle Blocks"};
    private AdListServer server;

    @Before
    public void setUp() {
        Start_Activity.AdItem.setAdList(new ArrayList<Start_Activity.AdItem>());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Icons load asynchronously, so the grid counts as ready only when every child has a drawable
     * and the child count equals the served count. An empty grid fails on the count.
     */
    private static boolean iconsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((AdViewHolder) grid.getChildViewHolder(grid.getChildAt(i))).icon.getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() == SERVED.length;
    }

    @Test
    public void exitScreenShowsServedAppsCountsTheTapAndAnswersYesAndNo() throws Exception {
        server = DeviceStandIns.startAdServer();
        AdViewExit exit = Robolectric.buildActivity(AdViewExit.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view);
        // Each round sleeps 100ms of real time for background work and idles 100ms of looper time
        // for main-thread posts, up to about 60 seconds in all.
        for (int i = 0; i < 600 && !iconsShown(grid); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(iconsShown(grid));
        for (int i = 0; i < SERVED.length; i++) {
            AdViewHolder tile = (AdViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            assertEquals(SERVED[i], tile.title.getText().toString());
        }

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.beatpads", store.getDataString());
        // The tap is reported to the server off the main thread, so the count is polled rather
        // than read once.
        for (int i = 0; i < 600 && server.clickCount("com.example.beatpads") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, server.clickCount("com.example.beatpads"));

        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(exit.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(exit.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checks on, an intent that nothing resolves fails as on a device. Only the
        // added browser's http filter matches, so the third tile is expected to start the web
        // store URL.
        shadowOf(exit.getApplication()).checkActivities(true);
        grid.getChildAt(2).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.nightsky",
                shadowOf(exit).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.btnno).performClick();
        Intent back = shadowOf(exit).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to an existing home screen instead of stacking a new one on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        exit.findViewById(R.id.btnyes).performClick();
        // Index 0 is the first broadcast the application has sent in this test.
        assertEquals("ACTION_CLOSE", shadowOf(exit.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void serverDownLeavesTheGridEmptyWithoutCrash() throws Exception {
        AdViewExit exit = Robolectric.buildActivity(AdViewExit.class).setup().visible().get();
        final CountDownLatch fetchDone = new CountDownLatch(1);
        // Tasks on AsyncTask.SERIAL_EXECUTOR run one after another. This marker therefore runs
        // only after tasks queued there earlier, such as a fetch started during setup.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetchDone.countDown();
            }
        });
        assertTrue(fetchDone.await(60, TimeUnit.SECONDS));
        // Runs the main-thread posts left by the finished fetch before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view)).getAdapter());
        assertTrue(Start_Activity.AdItem.getAdList().isEmpty());
        assertFalse(exit.isFinishing());
    }
}
