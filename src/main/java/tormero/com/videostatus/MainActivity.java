/*
 * Runs the main screen: it fetches the video list from a feed, shows it in a grid through
 * CustomAdapter and leads to the favourites screen. The static videos list is shared with other
 * screens, and Favourite looks videos up by their 1-based position in it. The banners task makes
 * the network request off the UI thread and replaces videos on the UI thread when it ends. A
 * static interstitial ad is created here, made again on restart, and also shown by other screens.
 */
package tormero.com.videostatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so other classes can reach these buttons.
     */
    public static Button fvrt, back;
    GridView gridview_imagetext1;
    /**
     * Used both as an intent extra key and as the value Favourite compares against.
     */
    public static final String EXTRA_RESPONSE = "1";
    TextView header;
    public static InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private banners load;
    public static ArrayList<String> videos = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Empties the shared list, which the task refills once the feed arrives.
        videos.removeAll(videos);
        fvrt = (Button) findViewById(R.id.fvrt);
        back = (Button) findViewById(R.id.back);
        header = (TextView) findViewById(R.id.appname);
        gridview_imagetext1 = (GridView) findViewById(R.id.gridview_imagetext1);
        header.setTypeface(Typeface.createFromAsset(getAssets(), "CinzelDecorative-Bold.ttf"));
        back.setVisibility(View.INVISIBLE);
        mAdView = (AdView) findViewById(R.id.ads1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
        // Loading starts here, and isLoaded stays false until the ad arrives; every caller checks
        // it before showing.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        fvrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites screen opens either way, and the ad is shown on top of it only if
                // it has loaded.
                if (mInterstitialAd.isLoaded()) {
                    Intent intent = new Intent(MainActivity.this, favourite_Activity.class);
                    // Extra key "1" with the int value 1.
                    intent.putExtra(EXTRA_RESPONSE, 1);
                    startActivity(intent);
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, favourite_Activity.class);
                    intent.putExtra(EXTRA_RESPONSE, 1);
                    startActivity(intent);
                }

            }
        });
        load = new banners();
        load.execute();
    }

    // A screen that is closed while the feed loads takes its dialog's window with it
    @Override
    protected void onDestroy() {
        super.onDestroy();
        load.pDialog.dismiss();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Rebuilds the grid from the list already loaded, without a new request.
        CustomAdapter adapter = new CustomAdapter(MainActivity.this, videos);
        gridview_imagetext1.setAdapter(adapter);

        gridview_imagetext1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A click shows that cell's URL in a toast.
                Toast.makeText(MainActivity.this, "GridView Item: " + videos.get(position), Toast.LENGTH_LONG).show();
            }
        });
    }

    private class banners extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        // The feed's list, handed to videos on the UI thread, so that the task of a screen that is recreated adds nothing twice
        private ArrayList<String> loaded = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // A dialog that cannot be cancelled covers the screen until onPostExecute dismisses
            // it.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please waiting...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        public String doInBackground(String... params) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // POST request with no body.
            HttpPost httppost = new HttpPost("http://feed.example/videos.php");

            HttpResponse response = null;
            try {

                // On an IOException the response stays null, the parse is skipped and videos ends
                // up empty.
                response = httpclient.execute(httppost);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null) {

                HttpEntity httpEntity = response.getEntity();
                try {
                    String result = EntityUtils.toString(httpEntity).trim();

                    // The feed must be a JSON array whose first element is an array of strings, so
                    // [["a","b"]] gives loaded a then b; a parse error keeps whatever was added
                    // before it.
                    JSONArray ja = new JSONArray(result);

                    JSONArray ja1 = ja.getJSONArray(0);
                    for (int i = 0; i < ja1.length(); i++) {

                        String ky = ja1.getString(i);
                        loaded.add(ky);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Releases the client's connections whether or not the request worked.
            httpclient.getConnectionManager().shutdown();

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread: videos is emptied and refilled from loaded, then a fresh
            // adapter is bound before the dialog closes.
            videos.removeAll(videos);
            videos.addAll(loaded);
            CustomAdapter adapter = new CustomAdapter(MainActivity.this, videos);
            gridview_imagetext1.setAdapter(adapter);
            pDialog.dismiss();


        }

    }


}
