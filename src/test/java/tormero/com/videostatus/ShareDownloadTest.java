/*
 * Tests the share and download buttons of a main-grid cell against FeedServer. Each share button
 * must start a chooser around a plain-text send of the cell's URL, aimed at no package, at
 * WhatsApp or at Instagram. Download must first only ask for storage write permission. Once that
 * is granted, it must save the served bytes under VideoStatus in external storage, announce the
 * file to the media scanner and toast success. A file the server no longer has must instead end
 * with a failure toast and nothing saved.
 */
package tormero.com.videostatus;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void shareWhatsappAndInstagramOfferTheVideoUrl() throws Exception {
        server = Steps.serve(Steps.SAMPLES);
        MainActivity main = Steps.openMain().get();
        View cell = Steps.grid(main).getChildAt(1);
        // buttons and packages line up by index: the general share sets no package, the other two
        // target one app each.
        int[] buttons = {R.id.gridview_sher, R.id.gridview_whatsapp, R.id.gridview_insta};
        String[] packages = {null, "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < 3; i++) {
            cell.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The send intent travels inside the chooser as EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(packages[i], send.getPackage());
            assertEquals("http://feed.example/green.gif", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void downloadSavesTheServedBytes() throws Exception {
        server = Steps.serve(Steps.SAMPLES);
        MainActivity main = Steps.openMain().get();
        View download = Steps.grid(main).getChildAt(2).findViewById(R.id.gridview_download);
        download.performClick();
        // Without the permission, the first tap must only request it and show no toast.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download runs in the background; the dialog closing marks its end.
        Steps.waitFor(() -> !dialog.isShowing());
        assertEquals("Video is Complete Downloaded", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus").listFiles();
        assertEquals(1, saved.length);
        // Cell 2 is red.gif, so the single saved file must equal that sample byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Steps.SAMPLES, "red.gif").toPath()), Files.readAllBytes(saved[0].toPath()));
        List<Intent> broadcasts = shadowOf(main.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media-scan request for the saved file.
        assertEquals(Uri.fromFile(saved[0]), broadcasts.get(broadcasts.size() - 1).getData());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void downloadThatCannotBeFetchedEndsWithoutACrash() throws Exception {
        // The folder's only file is listed in the feed but deleted before the tap, so fetching it
        // gets a 404 from FeedServer.
        File video = folder.newFile("gone.gif");
        server = Steps.serve(folder.getRoot());
        MainActivity main = Steps.openMain().get();
        video.delete();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Steps.grid(main).getChildAt(0).findViewById(R.id.gridview_download).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        Steps.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("Video could not be Downloaded", ShadowToast.getTextOfLatestToast());
        // A failed download sends no broadcast. VideoStatus must still exist but be empty, since
        // listFiles on a missing folder gives null.
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().isEmpty());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus").listFiles();
        assertEquals(0, saved.length);
    }
}
