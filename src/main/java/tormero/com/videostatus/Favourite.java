/*
 * Backs the favourites grid, where each cell shows one saved video and lets the user unlike, play,
 * download or share it. Two lists run side by side: gridViewImageId holds the video URLs, and
 * numbers holds each video's 1-based position in MainActivity.videos. Both are kept in the "fvrit"
 * preferences under "user" and "pos". getView reloads numbers from "pos" on every bind. An unlike
 * writes both sets back, reads them again and rebuilds both lists in one order through
 * refreshEvents. A download passes its row to ProgressBack through the pos field.
 */
package tormero.com.videostatus;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.util.ByteArrayBuffer;

class Favourite extends BaseAdapter {

    public static int[] fvrtimgid;
    int ss;
    Context mContext;
    /**
     * Video URLs, one per cell. The constructor keeps the caller's list itself, so the removals
     * and refills below change that list too.
     */
    ArrayList<String> gridViewImageId = new ArrayList<>();
    private Resources resources;
    private Intent intent;
    Intent data;
    private Target mTarget;
    /**
     * Row of the latest download click, read by ProgressBack.doInBackground when it runs.
     */
    public int pos = 0;
    private static final int STORAGE_PERMISSION_CODE = 23;
    /**
     * 1-based positions in MainActivity.videos, matched index for index with gridViewImageId and
     * reloaded from the "pos" set on each bind.
     */
    private ArrayList<Integer> numbers = new ArrayList<>();
    /**
     * fvrt and poss hold the URLs and numbers rebuilt after an unlike, and refreshEvents copies
     * them into the displayed lists.
     */
    private ArrayList<String> fvrt = new ArrayList<>();
    ArrayList<Integer> poss = new ArrayList<>();
    /**
     * String form of numbers, rebuilt for each save.
     */
    ArrayList<String> tmpposs = new ArrayList<>();

    public Favourite(Context c, ArrayList<String> gridViewImageId) {
        mContext = c;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewImageId.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // cell inflates or reuses the view and binds the thumbnail, font and sharing buttons; only
        // the favourite-specific parts are added here.
        view = cell(position, view, viewGroup);
        GridHolder vh = (GridHolder) view.getTag();
        vh.like.setBackgroundResource(R.drawable.heart);



        // The set is read again on each bind, so numbers follows what was last saved; when nothing
        // is stored the previous list stays.
        SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("pos", null);
        if (set != null) {
            numbers = new ArrayList<>(set.size());
            for (String s : set) {
                numbers.add(Integer.valueOf(s));
            }
        }


        // Shows the video's 1-based number, which must exist for this position: numbers [3, 7]
        // puts "3" in cell 0 and "7" in cell 1.
        vh.counttext.setText(String.valueOf(numbers.get(position)));
        vh.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number minus one is the index in MainActivity.videos, so number 3 maps to
                // videos.get(2), the URL taken out of the grid.
                String uriurl = MainActivity.videos.get(numbers.get(position) - 1);
                gridViewImageId.remove(uriurl);
                // get returns an Integer, so this calls remove(Object) and drops the first equal
                // value, not an index: [3, 7] becomes [7].
                numbers.remove(numbers.get(position));
                v.setBackgroundResource(R.drawable.heart);


                // Store the remaining favourites and their positions
                Set<String> uri = new HashSet<String>();
                Set<String> posi = new HashSet<String>();
                // HashSets keep no order and no duplicates, so equal URLs or numbers are stored
                // once.
                uri.addAll(gridViewImageId);
                tmpposs.clear();
                for (int i = 0; i < numbers.size(); i++) {
                    tmpposs.add(String.valueOf(numbers.get(i)));
                }

                posi.addAll(tmpposs);
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // reads just below already see these sets.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE).edit();
                editor.putStringSet("user", uri);
                editor.putStringSet("pos", posi);
                editor.apply();

                SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                Set<String> set = prefs.getStringSet("user", null);
                Set<String> set1 = prefs.getStringSet("pos", null);
                // The numbers come back in the set's iteration order, not in grid order.
                poss = new ArrayList<>(set1.size());
                for (String s : set1) {
                    poss.add(Integer.valueOf(s));
                }
                // The URLs follow the numbers' order, so that each cell's URL and number stay one video
                fvrt = new ArrayList<>();
                for (int p : poss) {
                    fvrt.add(MainActivity.videos.get(p - 1));
                }
                // The arguments are not read; refreshEvents copies poss and fvrt, so those must be
                // filled before this call.
                refreshEvents(gridViewImageId, numbers);
                // Once no URL is left under "user", favourite_Activity.write is made visible.
                if (set == null || set.size() == 0) {
                    favourite_Activity.write.setVisibility(View.VISIBLE);
                }

            }
        });
        vh.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-based index of this video in MainActivity.videos, sent as "bb".
                int ret = numbers.get(position) - 1;
                // EXTRA_RESPONSE is the constant "1", so this test is always true; both branches
                // start VideoActivity with the same "bb" and "ss" = 1.
                if (MainActivity.EXTRA_RESPONSE.equals("1")) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("bb", ret);
                    intent.putExtra("ss", 1);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("bb", ret);
                    intent.putExtra("ss", 1);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    // The cell of one video: its thumbnail and the buttons that download and share it, the same on both grids.
    View cell(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        GridHolder vh = null;
        // A fresh view gets a new GridHolder stored as its tag; a recycled view hands back the
        // holder it already has.
        if (view == null) {
            view = inflater.inflate(R.layout.gridvideo, viewGroup, false);

            vh = new GridHolder();
            vh.gridimage = (ImageView) view.findViewById(R.id.gridview_image);
            vh.share = (Button) view.findViewById(R.id.gridview_sher);
            vh.like = (Button) view.findViewById(R.id.gridview_like);
            vh.whatsapp = (Button) view.findViewById(R.id.gridview_whatsapp);
            vh.insta = (Button) view.findViewById(R.id.gridview_insta);
            vh.download = (Button) view.findViewById(R.id.gridview_download);
            vh.counttext = (TextView) view.findViewById(R.id.count);

            view.setTag(vh);
        } else {
            vh = (GridHolder) view.getTag();
        }
        // Glide loads the URL as an animated GIF and keeps the downloaded source in its disk
        // cache.
        Glide.with(mContext).load(gridViewImageId.get(position)).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(vh.gridimage);
        // The font is loaded from assets again on every bind.
        vh.counttext.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "CinzelDecorative-Bold.ttf"));
        vh.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without write permission the click only asks for it and returns, so the user
                // must tap again once it is granted.
                if (!isWriteStorageAllowed()) {
                    requestStoragePermission();
                    return;
                }
                // pos must be set before execute, because the background step reads the row from
                // it.
                pos = position;
                new ProgressBack().execute("");
            }
        });
        vh.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the video URL as plain text through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                shareIntent.putExtra(Intent.EXTRA_TEXT, gridViewImageId.get(position));
                shareIntent.putExtra(Intent.EXTRA_TITLE, "titale");

                mContext.startActivity(Intent.createChooser(shareIntent, "Select your favourite network"));
            }
        });
        vh.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    // The intent is limited to one package; if nothing there can take it, the
                    // catch opens that app's store page instead.
                    waIntent.setPackage("com.whatsapp");
                    waIntent.setType("text/plain");
                    waIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                    waIntent.putExtra(Intent.EXTRA_TEXT, gridViewImageId.get(position));
                    waIntent.putExtra(Intent.EXTRA_TITLE, "titale");

                    mContext.startActivity(Intent.createChooser(waIntent, "Select your favourite network"));

                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en")));
                }
            }
        });
        vh.insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    // Same as the previous button, for a different fixed package.
                    waIntent.setPackage("com.instagram.android");
                    waIntent.setType("text/plain");
                    waIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                    waIntent.putExtra(Intent.EXTRA_TEXT, gridViewImageId.get(position));
                    waIntent.putExtra(Intent.EXTRA_TITLE, "titale");

                    mContext.startActivity(Intent.createChooser(waIntent, "Select your favourite network"));

                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                }
            }
        });
        return view;
    }

    public Intent getIntent() {
        return intent;
    }
/**
 * Empties both displayed lists (removeAll of a list by itself clears it) and refills them from
 * poss and fvrt. Each cell's URL and number then come from the same index, and
 * notifyDataSetChanged redraws the grid.
 */
@SuppressWarnings("unchecked")
    public void refreshEvents(ArrayList<String> events,ArrayList<Integer> positions) {
        numbers.removeAll(numbers);
        this.gridViewImageId.removeAll(this.gridViewImageId);
        this.numbers.addAll(this.poss);
        this.gridViewImageId.addAll(this.fvrt);

        notifyDataSetChanged();
    }

    private boolean isWriteStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when WRITE_EXTERNAL_STORAGE is granted.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    //Requesting permission
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        // mContext must be an Activity for these casts, and the answer to request code 23 goes to
        // that Activity's onRequestPermissionsResult, not to this adapter.
        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Keeps a cell's views so a recycled cell needs no new lookups.
     */
    public class GridHolder {
        ImageView gridimage;
        Button share;
        Button like;
        Button whatsapp;
        Button insta;
        Button download;
        TextView counttext;

    }

    /**
     * Downloads a URL into a new .mp4 under VideoStatus on external storage. Returns true on
     * success and false on any IOException; fileName is only logged.
     */
    public boolean DownloadFromUrl(String DownloadUrl, String fileName) {
        File file = null;
        try {
            // The file name is the local time to the second in this pattern, plus ".mp4".
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoStatus/");
            // Creates the folder and any missing parents, and does nothing if it already exists.
            root.mkdirs();

            URL url = new URL(DownloadUrl);
            file = new File(root, timeStamp + ".mp4");
            long startTime = System.currentTimeMillis();
            Log.d("VideoManager", "download begining");
            Log.d("VideoManager", "download url:" + url);
            Log.d("VideoManager", "downloaded file name:" + fileName);

            //Open a connection to that URL.
            URLConnection ucon = url.openConnection();

            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // The whole body is held in memory: the buffer starts at 50 bytes and grows as bytes
            // are appended.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);

            // Reads one byte per call from the buffered stream until read returns -1 at the end of
            // the stream.
            while (true) {
                int current = bis.read();
                if (current == -1) {
                    break;
                }
                baf.append((byte) current);
            }
            bis.close();

            // The file is opened only after the full body has been read, so a failed read creates
            // no file.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baf.toByteArray());
            } finally {
                fos.close();
            }
            long downloadTime = System.currentTimeMillis() - startTime;
            // Integer division gives whole seconds, so 2500 ms is logged as 2.
            Log.d("VideoManager", "download ready in" + downloadTime / 1000 + " sec");

        } catch (IOException e) {
            Log.d("VideoManager", "Error: " + e);
            return false;
        }
        // The media scan is requested only after a successful write, so the media store indexes
        // the new file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        mContext.sendBroadcast(intent);
        return true;
    }

    /**
     * Runs DownloadFromUrl off the UI thread behind a modal dialog.
     */
    private class ProgressBack extends AsyncTask<String, String, String> {
        ProgressDialog PD;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the work starts, and the user cannot cancel it.
            PD = ProgressDialog.show(mContext, null, "Video Downloading ...", true);
            PD.setCancelable(false);
            Toast.makeText(mContext, "Your Video is Downloading......", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads pos at the time the work runs and turns the boolean result into the toast
            // text.
            return DownloadFromUrl(gridViewImageId.get(pos), "a") ? "Video is Complete Downloaded" : "Video could not be Downloaded";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            // The dialog is dismissed on the UI thread whatever the result.
            PD.dismiss();
        }
    }
}
