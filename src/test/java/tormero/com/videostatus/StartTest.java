/*
 * Tests the launcher screen `start`. It shows a Start button. Without an active network, a tap
 * only raises an alert and opens nothing. With a network, the tap opens MainActivity and loads the
 * screen's interstitial.
 */
package tormero.com.videostatus;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsStart() throws Exception {
        start start = Steps.launch();
        assertEquals("Start", ((TextView) start.findViewById(R.id.start)).getText().toString());
    }

    @Test
    public void startWithoutNetworkShowsTheAlertOnly() throws Exception {
        start start = Steps.launch();
        // Setting the active network info to null makes the connectivity check see no network.
        shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start.findViewById(R.id.start).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Video Status", shadowOf(alert).getTitle().toString());
        assertEquals("Please Check your internet connectiion", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void startWithNetworkOpensMainAndLoadsANewInterstitial() throws Exception {
        start start = Steps.launch();
        start.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // InterstitialAd as built here reports loaded once loadAd runs and until show(), so true
        // means the Start tap loaded one.
        assertTrue(start.mInterstitialAd.isLoaded());
    }
}
