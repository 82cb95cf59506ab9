/*
 * Tests the favourites flow under Robolectric. Before each test, FeedServer serves the sample
 * folder and the main screen is opened through Start. The tests tap hearts and check three things:
 * what the "fvrit" preferences hold, what the hearts show after the screen returns, and how the
 * favourites screen lists, plays, shares and removes videos. Each server is stopped afterwards so
 * the next test can bind the same port.
 */
package tormero.com.videostatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    HttpServer server;
    ActivityController<MainActivity> main;

    @Before
    public void open() throws Exception {
        server = Steps.serve(Steps.SAMPLES);
        main = Steps.openMain();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Reads which drawable resource a cell's heart was set from, through Robolectric's shadow.
     * Children are counted from the first visible cell.
     */
    int heart(GridView grid, int cell) {
        return shadowOf(grid.getChildAt(cell).findViewById(R.id.gridview_like).getBackground()).getCreatedFromResId();
    }

    /**
     * Taps the main screen's fvrt button and builds the favourites activity from the intent it
     * recorded. waitFor(() -> true) only gives the main looper its final 100 ms idle.
     */
    favourite_Activity openFavourites() throws Exception {
        main.get().findViewById(R.id.fvrt).performClick();
        favourite_Activity favourites = Steps.next(main.get(), favourite_Activity.class);
        Steps.waitFor(() -> true);
        return favourites;
    }

    // The cell's number, the video it plays and the URL it shares are one video.
    void assertOneVideo(favourite_Activity favourites, View cell) {
        // The shown number is 1-based, so its URL sits at number - 1. The play tap must send that
        // index as "bb", and the share tap must carry the same URL as the text of the intent
        // inside the chooser.
        int number = Integer.parseInt(((TextView) cell.findViewById(R.id.count)).getText().toString());
        String url = MainActivity.videos.get(number - 1);
        cell.findViewById(R.id.gridview_image).performClick();
        assertEquals(number - 1, shadowOf(favourites).getNextStartedActivity().getIntExtra("bb", -1));
        cell.findViewById(R.id.gridview_sher).performClick();
        Intent share = shadowOf(favourites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void heartOnTheMainGridAddsAFavourite() throws Exception {
        GridView grid = Steps.grid(main.get());
        // Cell 1 is the second sample, green.gif, so liking it stores that URL and the number "2".
        assertEquals(R.drawable.heart_off, heart(grid, 1));
        grid.getChildAt(1).findViewById(R.id.gridview_like).performClick();
        SharedPreferences prefs = main.get().getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        assertEquals(new HashSet<>(Arrays.asList("http://feed.example/green.gif")), prefs.getStringSet("user", null));
        assertEquals(new HashSet<>(Arrays.asList("2")), prefs.getStringSet("pos", null));

        // Stopping and restarting rebuilds the cells, so the hearts are read back from
        // preferences: cell 1 on, cell 0 still off.
        main.pause().stop().restart().start().resume();
        Steps.waitFor(() -> true);
        grid = Steps.grid(main.get());
        assertEquals(R.drawable.heart, heart(grid, 1));
        assertEquals(R.drawable.heart_off, heart(grid, 0));
    }

    @Test
    public void favouritesPlayAndRemoveOneVideoPerCell() throws Exception {
        GridView grid = Steps.grid(main.get());
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.gridview_like).performClick();
        }
        favourite_Activity favourites = openFavourites();
        GridView list = Steps.grid(favourites);
        // With three favourites, the empty-list text must be hidden.
        assertEquals(View.GONE, favourite_Activity.write.getVisibility());
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertOneVideo(favourites, list.getChildAt(i));
        }
        // Removes favourites one by one by tapping the heart of the first favourites cell. After
        // each tap the grid must shrink to `left` cells, and every remaining cell must still match
        // in number, play and share.
        for (int left = 2; left >= 0; left--) {
            list.getChildAt(0).findViewById(R.id.gridview_like).performClick();
            Steps.waitFor(() -> true);
            assertEquals(left, list.getChildCount());
            for (int i = 0; i < left; i++) {
                assertOneVideo(favourites, list.getChildAt(i));
            }
        }
        // Once the last favourite is gone, the empty-list text must show again.
        assertEquals(View.VISIBLE, favourite_Activity.write.getVisibility());
    }

    @Test
    public void noFavouritesShowsTheText() throws Exception {
        favourite_Activity favourites = openFavourites();
        // With nothing liked, the favourites adapter has no items and the text reads "No
        // favourites yet".
        assertEquals(0, Steps.grid(favourites).getAdapter().getCount());
        assertEquals(View.VISIBLE, favourite_Activity.write.getVisibility());
        assertEquals("No favourites yet", favourite_Activity.write.getText().toString());
    }
}
