/*
 * Shows a grid of apps under a banner ad, with one of three sets of lists taken from the launching
 * intent. When "gifkey" is "1" the "gif" lists are used; otherwise "photokey" equal to "2" picks
 * the "photo" lists, and any other value picks the "msg" lists. Each set holds names, image names
 * and store ids, and they are passed to Gridapps.
 */
package tormero.com.videostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GridActivity extends AppCompatActivity {


    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        mAdView = (AdView) findViewById(R.id.ads1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final Bundle extras = getIntent().getExtras();
        // The intent must carry extras and "gifkey", and also "photokey" when "gifkey" is not "1",
        // or the equals calls below throw.
        String keys = extras.getString("gifkey");
        String keys3 = extras.getString("photokey");

        final GridView mGridView = (GridView) findViewById(R.id.grid_view);

        if (keys.equals("1")) {

            ArrayList<String> str = getIntent().getExtras().getStringArrayList("gif");
            ArrayList<String> strname = getIntent().getExtras().getStringArrayList("gifname");
            ArrayList<String> gridwurl = getIntent().getExtras().getStringArrayList("gifurl");
            // Gridapps takes names first, then image names, then ids, and counts its cells by the
            // names list.
            Gridapps mGridAdapter = new Gridapps(GridActivity.this, strname, str,gridwurl);
            mGridView.setAdapter(mGridAdapter);
        } else if (keys3.equals("2")) {
            ArrayList<String> str = getIntent().getExtras().getStringArrayList("photo");
            ArrayList<String> strname = getIntent().getExtras().getStringArrayList("photoname");
            ArrayList<String> gridwurl = getIntent().getExtras().getStringArrayList("photourl");
            Gridapps mGridAdapter = new Gridapps(GridActivity.this, strname, str,gridwurl);
            mGridView.setAdapter(mGridAdapter);

        } else {
            ArrayList<String> str = getIntent().getExtras().getStringArrayList("msg");
            ArrayList<String> strname = getIntent().getExtras().getStringArrayList("msgname");
            ArrayList<String> gridwurl = getIntent().getExtras().getStringArrayList("msgurl");
            Gridapps mGridAdapter = new Gridapps(GridActivity.this, strname, str,gridwurl);
            mGridView.setAdapter(mGridAdapter);

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the static interstitial created by MainActivity and shows it after this screen has
        // begun closing.
        if (MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
        }
    }
}
