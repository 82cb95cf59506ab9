/*
 * Plays one video: the "bb" index picks a URL from MainActivity.videos, and the VideoView starts
 * it at once.
 */
package tormero.com.videostatus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

public class VideoActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.videoview);
        // Without the extra, index 0, the first video, is played.
        int bb = getIntent().getIntExtra("bb", 0);
        videoView.setVideoURI(Uri.parse(MainActivity.videos.get(bb)));
        videoView.start();
    }
}
