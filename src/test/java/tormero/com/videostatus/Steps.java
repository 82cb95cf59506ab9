/*
 * Gives every test one path into the app. launch builds the activity named by the package's launch
 * intent. openMain taps Start and builds MainActivity from the intent Start recorded. waitFor
 * drives the main looper while background work finishes. Robolectric only records started intents,
 * so each next screen is built here from the recorded one.
 */
package tormero.com.videostatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

import static org.robolectric.Shadows.shadowOf;

// What a user does, through the app's own screens: start it from the launcher, tap, wait for what loads.
class Steps {
    /**
     * Resolved against the directory the tests run in.
     */
    static final File SAMPLES = new File("stubs/samples");

    static HttpServer serve(File folder) throws Exception {
        return FeedServer.start(folder);
    }

    static start launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent and is cast to start, so a different
        // launcher activity would fail the cast.
        Class<?> screen = Class.forName(launch.getComponent().getClassName());
        return (start) Robolectric.buildActivity(screen.asSubclass(Activity.class), launch).setup().get();
    }

    // Taps Start and opens the main screen; waits until the feed's answer has set the grid.
    static ActivityController<MainActivity> openMain() throws Exception {
        start start = launch();
        start.findViewById(R.id.start).performClick();
        final ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        // A null adapter means the feed's answer has not been handled yet. A failed feed still
        // sets an empty adapter, as the feed-down test expects.
        waitFor(() -> grid(main.get()).getAdapter() != null);
        return main;
    }

    static GridView grid(Activity screen) {
        // The main and favourites screens keep their grids under different ids; any screen other
        // than MainActivity gets the favourites id.
        return (GridView) screen.findViewById(screen instanceof MainActivity ? R.id.gridview_imagetext1 : R.id.gridview_favourite);
    }

    // Opens the screen that `from` started last.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds, each with 20 ms of looper time and 20 ms of real sleep, about
        // 10 s in all. The real sleep lets background threads such as HTTP calls progress. The
        // final 100 ms idle runs even when done is already true, so waitFor(() -> true) serves as
        // a plain idle.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
