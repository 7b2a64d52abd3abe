/*
 * Walks the app's own chain of screens from the splash screen. Each activity is built, made
 * visible and captured. The main looper is then moved six simulated seconds, and the activity that
 * was started is built from its intent. The loop ends when a screen starts nothing in that time,
 * and the ad server is stopped even if a step throws.
 */
package torlabex.zek.ptvdomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import adservice.AdListServer;

/**
 * Starts the app from its launcher as the device would, with no clicks of its own: each screen the app
 * opens is named and written to target/screens/. Run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdListServer server = DeviceStandIns.startAdServer();
        DeviceStandIns.registerMediaProvider();
        try {
            Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().visible().get();
            for (int screen = 1; activity != null; screen++) {
                String name = activity.getClass().getSimpleName();
                DeviceStandIns.screenshot(activity, new File("target/screens", screen + "_" + name + ".png"));
                System.out.println("Screen " + screen + ": " + name);
                // Running delayed posts such as a splash timer needs this time to pass. A screen
                // that waits longer than six seconds ends the run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The intent is passed on so the new activity sees its extras. Only intents that
                // name an Activity class can be followed this way.
                activity = next == null ? null : (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
            }
        } finally {
            server.stop();
        }
    }
}
