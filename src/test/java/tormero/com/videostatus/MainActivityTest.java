/*
 * Tests the main screen against FeedServer. The three samples fill the grid, and a picture tap
 * plays the tapped video. A missing server or a non-JSON answer leaves the grid empty. A feed load
 * that completes after the screen was recreated and destroyed still fills MainActivity.videos
 * without a crash. After stop and restart, the grid still answers item taps.
 */
package tormero.com.videostatus;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;

    @After
    public void stop() {
        // The null check covers a test that fails before its server starts, as the second test
        // opens the main screen before serving.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void feedFillsTheGridAndATapPlaysThatVideo() throws Exception {
        server = Steps.serve(Steps.SAMPLES);
        MainActivity main = Steps.openMain().get();
        GridView grid = Steps.grid(main);
        // The feed lists the sample folder's files in sorted order; the test expects three, with
        // green.gif second, so cell 1 shows "2".
        assertEquals(3, grid.getAdapter().getCount());
        // The loading dialog must already be dismissed once the grid is set.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        // A typeface other than the default shows the app name's custom font was applied.
        assertNotEquals(Typeface.DEFAULT, ((TextView) main.findViewById(R.id.appname)).getTypeface());
        assertEquals("2", ((TextView) grid.getChildAt(1).findViewById(R.id.count)).getText().toString());

        grid.getChildAt(1).findViewById(R.id.gridview_image).performClick();
        VideoActivity video = Steps.next(main, VideoActivity.class);
        VideoView view = (VideoView) video.findViewById(R.id.videoview);
        assertEquals("http://feed.example/green.gif", shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void feedDownOrBadJsonLeavesAnEmptyGrid() throws Exception {
        // First no server runs at all. Then the folder's own videos.php answers HTML, which
        // FeedServer sends instead of its generated list. Both cases must still set an empty
        // adapter.
        assertEquals(0, Steps.grid(Steps.openMain().get()).getAdapter().getCount());
        Files.write(new File(folder.getRoot(), "videos.php").toPath(), "<html>busy</html>".getBytes());
        server = Steps.serve(folder.getRoot());
        assertEquals(0, Steps.grid(Steps.openMain().get()).getAdapter().getCount());
    }

    @Test
    public void screenRecreatedOrClosedWhileTheFeedLoads() throws Exception {
        server = Steps.serve(Steps.SAMPLES);
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued in loads instead of run, so the feed request finishes only
        // after the activity has been recreated and destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        main.pause().stop().destroy();
        // Destroying the screen must not leave the progress dialog showing.
        assertFalse(dialog.isShowing());
        // Running the held loads and idling the main looper delivers their results late; the
        // static video list must still end up with the three samples.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, MainActivity.videos.size());
    }

    @Test
    public void backOnMainSetsTheGridAgain() throws Exception {
        server = Steps.serve(Steps.SAMPLES);
        ActivityController<MainActivity> main = Steps.openMain();
        main.pause().stop().restart().start().resume();
        Steps.waitFor(() -> true);
        GridView grid = Steps.grid(main.get());
        // Item 2 is red.gif. performItemClick reaches the grid's item listener, which must be set
        // again after the restart for the toast to appear.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals("GridView Item: http://feed.example/red.gif", ShadowToast.getTextOfLatestToast());
    }
}
