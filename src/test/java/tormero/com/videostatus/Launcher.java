/*
 * Runs the app once instead of asserting. After the main screen's feed has loaded, it prints each
 * grid item's URL and draws the whole window into a PNG. Native graphics mode makes Robolectric
 * render real pixels, so the saved image shows the actual layout.
 */
package tormero.com.videostatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// Starts the app in its host (mvn -B test -Dtest=Launcher): the feed stand-in serves FEED (default stubs/samples),
// `start` opens from the launcher intent, Start is tapped, and the main screen is saved to target/main.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        HttpServer server = Steps.serve(new File(System.getProperty("FEED", "stubs/samples")));
        try {
            MainActivity main = Steps.openMain().get();
            // A second of real time lets background loads progress before the main looper is idled
            // for 100 ms.
            Thread.sleep(1000);
            Steps.waitFor(() -> true);
            GridView grid = Steps.grid(main);
            // Items are printed 1-based, matching the numbers the cells show, beside
            // MainActivity.videos.get(i).
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                System.out.println("grid item " + (i + 1) + ": " + MainActivity.videos.get(i));
            }
            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to target/main.png");
        } finally {
            // The server is stopped even when a step throws, which frees port 80.
            server.stop(0);
        }
    }
}
