/*
 * Checks the launch flow in Robolectric: the splash screen's timed hand-off to Start_Activity,
 * that leaving the splash cancels it, and where Start_Activity's button and back key lead. Time is
 * moved forward with the main looper's idleFor, so the tests do not wait in real time.
 */
package torlabex.zek.ptvdomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Returns the component class of the next started activity and takes it off the shadow's
     * queue. It throws a NullPointerException if nothing was started.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensStartScreenAfterSixSecondsOrWhenTheAdCloses() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waiting 5900 ms and then 100 ms more brackets the six-second delay: nothing has started
        // at 5.9 s, and Start_Activity has started at 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Start_Activity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());

        // Closing the ad is a second route to the same screen, and it still starts Start_Activity
        // after the timer already has.
        splash.new SplashAdListener().onAdClosed();
        assertEquals(Start_Activity.class.getName(), nextScreen(splash));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        controller.get().onBackPressed();
        // The activity is torn down before the clock reaches six seconds. A timer still pending
        // would therefore show up as a started activity by 7 s.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void startOpensHomeAndBackOpensExitScreen() {
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity_rainbow.class.getName(), nextScreen(start));
        start.onBackPressed();
        assertEquals(AdViewExit.class.getName(), nextScreen(start));
    }
}
