/*
 * Launch screen that starts a StartApp ad, preloads a Google interstitial, and opens MainActivity
 * when the start view is tapped while a network is active. The interstitial sits in a static
 * field, so it is shared process-wide and replaced on each onCreate; after being shown it is
 * reloaded at once so a later tap can find a ready ad.
 */
package tormero.com.videostatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class start extends AppCompatActivity{

    TextView startButton;
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The SDK is initialized before showAd, which depends on it.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showAd(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: until it finishes, isLoaded returns false and a tap opens
        // MainActivity with no ad.
        mInterstitialAd.loadAd(adRequest);

        startButton = (TextView) findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null result means no active network; the dialog only informs, leaving the user
                // on this screen.
                if (networkInfo == null) {
                    new AlertDialog.Builder(start.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage("Please Check your internet connectiion")
                        .setPositiveButton("OK", null)
                        .show();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        Intent i = new Intent(start.this,MainActivity.class);
                        startActivity(i);
                        mInterstitialAd.show();
                        // A shown interstitial cannot be shown again, so a new request is started.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    } else {
                        Intent i = new Intent(start.this,MainActivity.class);
                        startActivity(i);
                    }
                }
            }
        });
    }
}
