/*
 * Binds one grid cell on top of the view that Favourite's cell() builds. It shows the cell's
 * 1-based number and sets the heart from the "pos" set in the "fvrit" preferences. It then wires
 * two taps. A heart tap adds the cell's URL to "user" and its number to "pos". A picture tap opens
 * VideoActivity with the 0-based position as "bb", which only plays the right video while this
 * adapter's list and MainActivity.videos share indices.
 */
package tormero.com.videostatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class CustomAdapter extends Favourite {

    public CustomAdapter(Context c, ArrayList<String> videos) {
        super(c, videos);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The cast below needs cell() to have left a GridHolder as the view's tag.
        view = cell(position, view, viewGroup);
        GridHolder vh = (GridHolder) view.getTag();
        final SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("pos", new HashSet<String>());
        // Numbers are stored 1-based as strings, so position 0 is looked up as "1". With no saved
        // set, the empty default leaves every heart off.
        if (set.contains(String.valueOf(position + 1))) {
            vh.like.setBackgroundResource(R.drawable.heart);
        } else {
            vh.like.setBackgroundResource(R.drawable.heart_off);
        }
        vh.counttext.setText(String.valueOf(position + 1));
        vh.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add the video in the form Favourite reads: its URL to "user", its number to "pos"
                Set<String> uri = new HashSet<String>(prefs.getStringSet("user", new HashSet<String>()));
                // Both sets are copied because Android does not allow editing the instance
                // getStringSet returns. Liking a video twice changes nothing, since both are sets,
                // and nothing here ever removes an entry.
                Set<String> posi = new HashSet<String>(prefs.getStringSet("pos", new HashSet<String>()));
                uri.add(gridViewImageId.get(position));
                posi.add(String.valueOf(position + 1));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putStringSet("user", uri);
                editor.putStringSet("pos", posi);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the next getView already sees the number in "pos".
                editor.apply();
                v.setBackgroundResource(R.drawable.heart);
            }
        });
        vh.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                // "bb" carries the 0-based position, one less than the number kept in "pos".
                intent.putExtra("bb", position);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
