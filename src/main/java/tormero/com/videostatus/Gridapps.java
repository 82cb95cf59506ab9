/*
 * Fills a grid with one app per cell: a name, an icon fetched by Picasso, and a click that opens
 * the app's store page. Three parallel lists are read at the same position. The count comes from
 * the names list, so the other two lists must be at least as long.
 */
package tormero.com.videostatus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class Gridapps extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> gridViewString = new ArrayList<>();
    private ArrayList<String> gridViewImageId = new ArrayList<>();
    private ArrayList<String> gridViewurl = new ArrayList<>();
    public Gridapps(Context c, ArrayList<String> gridViewString, ArrayList<String> gridViewImageId,ArrayList<String> gridViewurl) {
        mContext = c;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
        this.gridViewurl = gridViewurl;
    }

    @Override
    public int getCount() {
        return gridViewString.size();
    }
     /**
      * Reset at the start of each getView call; it only carries the holder of the cell being
      * bound.
      */
     GridHolder holder;
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = null;

        // A new cell is inflated and given a holder as its tag; a recycled cell reuses its tag.
        if (view == null)
        {
            holder = new GridHolder();
            view = inflater.inflate(R.layout.gridlayout,viewGroup,false);
            holder.textViewAndroid = (TextView) view.findViewById(R.id.appnames);
            holder.imageViewAndroid = (ImageView) view.findViewById(R.id.images);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }
        holder.textViewAndroid.setText(gridViewString.get(position));
        // The icon URL is a fixed base with the file name added, and Picasso loads it into the
        // cell in the background.
        Picasso.with(mContext).load("http://images.example/"+gridViewImageId.get(position)).into(holder.imageViewAndroid);
        holder.imageViewAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's position, so a recycled view gets a new
                // listener for its new row.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + gridViewurl.get(position))));
            }
        });

        return view;
    }
/**
 * Keeps a cell's views so a recycled cell skips findViewById.
 */
public class GridHolder{
    ImageView imageViewAndroid;
    TextView textViewAndroid;

}
}
