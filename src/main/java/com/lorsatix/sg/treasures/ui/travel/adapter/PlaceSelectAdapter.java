/*
 * Lists TravelLocationSelection entries as search result rows and, when a row is tapped, returns
 * that entry's location to the calling screen. The tap hides the keyboard, puts the location under
 * "selectedLoc", sets a result of -1 (Activity.RESULT_OK) and finishes the activity, so the
 * context must be a TravelSearchPlaceActivity.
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
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.travel.TravelSearchPlaceActivity;
import com.lorsatix.sg.treasures.ui.travel.model.TravelLocationSelection;

import java.util.ArrayList;

public class PlaceSelectAdapter extends ArrayAdapter<TravelLocationSelection> {
    ArrayList<TravelLocationSelection> places;  
    private Context context;
    
    
    public PlaceSelectAdapter(Context context, ArrayList<TravelLocationSelection> modelsArrayList) {

        super(context, R.layout.custom_travel_place_search_row, modelsArrayList);
        
        places = modelsArrayList;  
        this.context = context;
    } 

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        TravelLocationSelection place = null;
        // A position past the end leaves place null, so a recycled row keeps whatever text and
        // icon it last showed.
        if (places.size() >= position + 1)
            place = places.get(position);
        else
            place = null;        
        // Row views are inflated once and then reused; the ViewHolder kept in the tag saves
        // repeating the findViewById lookups.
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
       		holder.name.setText(place.getLocationName());
       		holder.icon.setImageResource(R.drawable.ico_location);
       	}

       // The listener is set on every call, because a recycled view may now stand for a different
       // position.
       convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				// The location is read from the list at tap time; putSerializable requires it to
				// be Serializable.
				bundle.putSerializable("selectedLoc", places.get(position).getLocation());
				
				((TravelSearchPlaceActivity) context).runOnUiThread(new Runnable() {

					// Click handlers already run on the UI thread, so runOnUiThread runs this
					// block straight away.
					public void run() {
						KeyboardUtils.hideKeyboard(context, v);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						((TravelSearchPlaceActivity) context).setResult(-1, intent);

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
