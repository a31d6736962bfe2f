/*
 * Lists recently used SMPlaceList entries with a recent-place icon and, when a row is tapped,
 * returns the chosen entry to the calling screen. The tap hides the keyboard, puts the whole entry
 * under "recentLoc", sets result code 113 and finishes the activity, so the context must be a
 * TravelSearchPlaceActivity. Rows are reused through the same view-holder pattern as
 * PlaceSelectAdapter.
 */
package com.lorsatix.sg.treasures.ui.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.travel.TravelSearchPlaceActivity;

import java.util.ArrayList;

public class RecentPlaceAdapter extends ArrayAdapter<SMPlaceList> {
    ArrayList<SMPlaceList> places;  
    private Context context;
    
    public RecentPlaceAdapter(Context context, ArrayList<SMPlaceList> modelsArrayList) {

        super(context, R.layout.custom_travel_place_search_row, modelsArrayList);
        
        this.context = context;
        places = modelsArrayList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        SMPlaceList place = null;
        // Out-of-range positions leave place null and the reused row unchanged.
        if (places.size() >= position + 1)
            place = places.get(position);
        else
            place = null;
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.custom_travel_place_search_row, parent, false);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.textLocationName);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgLocation);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }
        
       	if (place != null) {
       		holder.name.setText(place.getLocNm());
       		holder.icon.setImageResource(R.drawable.ico_recent);
       	}

       // Set again on each call so a recycled view reports the position it now shows.
       convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				// The entry itself goes into the bundle, so SMPlaceList must be Serializable.
				bundle.putSerializable("recentLoc", places.get(position));
				
				((TravelSearchPlaceActivity) context).runOnUiThread(new Runnable() {

					// Result code 113 differs from the -1 that PlaceSelectAdapter sets, so the two
					// kinds of pick return different codes.
					public void run() {
						KeyboardUtils.hideKeyboard(context, v);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						((TravelSearchPlaceActivity) context).setResult(113, intent);
						((TravelSearchPlaceActivity) context).finish();
					}
				});
            	
            }
          });
        
        return convertView;
    }

    static class ViewHolder {
        private TextView name;
        private ImageView icon;
    }
}
