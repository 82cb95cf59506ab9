/*
 * Tests GridActivity, which receives three lists (gif, photo and msg), each with pictures, names
 * and package ids, plus two keys, gifkey and photokey, that choose which list it shows. For each
 * key pair the test waits until the second cell's picture has loaded. It then checks the shown
 * name and that tapping the picture opens the Play Store page for that package. Last, it checks
 * that Back finishes the screen and turns MainActivity.mInterstitialAd from loaded to not loaded.
 */
package tormero.com.videostatus;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
    HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void appGridShowsTheListOfItsKeyAndOpensTheStorePage() throws Exception {
        server = Steps.serve(Steps.SAMPLES);
        Steps.openMain();
        GridActivity apps = null;
        // Each row holds gifkey, photokey and the list expected: "1","2" shows gif, "0","2" shows
        // photo, "0","0" shows msg.
        String[][] keys = {{"1", "2", "gif"}, {"0", "2", "photo"}, {"0", "0", "msg"}};
        for (String[] key : keys) {
            Intent intent = new Intent().putExtra("gifkey", key[0]).putExtra("photokey", key[1]);
            for (String list : new String[] {"gif", "photo", "msg"}) {
                // Every list holds two entries, so cell 1 must show "<list> two" and link to
                // package "com.<list>.two".
                intent.putStringArrayListExtra(list, new ArrayList<>(Arrays.asList("red.gif", "blue.gif")));
                intent.putStringArrayListExtra(list + "name", new ArrayList<>(Arrays.asList(list + " one", list + " two")));
                intent.putStringArrayListExtra(list + "url", new ArrayList<>(Arrays.asList("com." + list + ".one", "com." + list + ".two")));
            }
            apps = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
            final GridView grid = (GridView) apps.findViewById(R.id.grid_view);
            // The picture arrives asynchronously, so the checks wait until cell 1's ImageView has
            // a drawable; waitFor gives up after about 10 s.
            Steps.waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.images)).getDrawable() != null);
            View cell = grid.getChildAt(1);
            assertEquals(key[2] + " two", ((TextView) cell.findViewById(R.id.appnames)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.images)).getDrawable());
            cell.findViewById(R.id.images).performClick();
            Intent store = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com." + key[2] + ".two", store.getDataString());
        }
        // InterstitialAd as built here stays loaded until show() is called, so the false
        // afterwards shows that Back called show().
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        apps.onBackPressed();
        assertTrue(apps.isFinishing());
        assertFalse(MainActivity.mInterstitialAd.isLoaded());
    }
}
