/*
 * Builds the favourites screen. It turns each 1-based number in the "pos" set of the "fvrit"
 * preferences into its URL in MainActivity.videos and hands that list to a Favourite adapter. The
 * write text shows only when the list is empty.
 */
package tormero.com.videostatus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class favourite_Activity extends AppCompatActivity {
    /**
     * Static, so it points at the view of whichever instance ran onCreate last; the tests read it
     * through the class.
     */
    public static TextView write;
    GridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        write = (TextView) findViewById(R.id.write);
        gridview = (GridView) findViewById(R.id.gridview_favourite);

        // The URLs follow the numbers in "pos", in the order Favourite reads them, so that each cell is one video
        SharedPreferences prefs = getSharedPreferences("fvrit", MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("pos", new HashSet<String>());
        ArrayList<String> fvrt = new ArrayList<>();
        for (String s : set) {
            // Number n maps to index n - 1: "2" gives MainActivity.videos.get(1).
            fvrt.add(MainActivity.videos.get(Integer.valueOf(s) - 1));
        }
        if (fvrt.isEmpty()) {
            write.setVisibility(View.VISIBLE);
        } else {
            write.setVisibility(View.GONE);
        }
        gridview.setAdapter(new Favourite(this, fvrt));
    }
}
