/*
 * Fills rows of saved or searched locations with a name, an address, an optional distance and a
 * favourite checkbox, for a location selection screen. Ticking the checkbox flags the location's
 * like state and passes it to the activity's updateFavourite. Tapping the row puts the location in
 * a result Intent, sets the stored result code and finishes the activity. The context must be a
 * LimoLocationSelectionActivity, because both listeners cast it to that class.
 */
package com.lorsatix.sg.treasures.ui.limo.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.model.limo.SearchedLocation;
import com.lorsatix.sg.treasures.ui.limo.user.LimoLocationSelectionActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FavouriteLocationAdapter extends ArrayAdapter<SearchedLocation> {

    /**
     * The row contents and the click result are both read from this list by position.
     */
    ArrayList<SearchedLocation> locations;
    /**
     * Passed to setResult when a row is tapped, so the caller can tell which selection this result
     * answers.
     */
    int resultCode;
    /**
     * Location ids that are currently favourites; a row's checkbox is ticked when its location id
     * is in this list.
     */
    ArrayList<String> favouriteIds;
    private Context context;
    /**
     * When false, the distance label is always left empty.
     */
    boolean showDistance;

    public FavouriteLocationAdapter(Context context, ArrayList<SearchedLocation> locations, int resultCode, ArrayList<String> favouriteIds, boolean showDistance) {
        super(context, R.layout.custom_location_favourite_row, locations);
        this.locations = locations;
        this.context = context;
        this.resultCode = resultCode;
        this.favouriteIds = favouriteIds;
        this.showDistance = showDistance;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LocationRowHolder holder = null;
        final SearchedLocation thisLocation;

        // A position past the end of the list gives a null location, so the row's text and
        // checkbox are not set, and a recycled row keeps what it showed before.
        if (locations.size() >= position + 1){
            thisLocation = locations.get(position);
        } else {
            thisLocation = null;
        }

        // A new row looks up its child views once and stores them in its tag; a recycled row takes
        // them back from the tag.
        if (view == null) {
            holder = new LocationRowHolder();
            LayoutInflater inflater = (LayoutInflater) super.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_location_favourite_row, parent, false);

            holder.nameView = (TextView) view.findViewById(R.id.textLocationName);
            holder.addressView = (TextView) view.findViewById(R.id.textLocationAddress);
            holder.distanceView = (TextView) view.findViewById(R.id.textDistance);
            holder.favouriteCheckBox = (CheckBox) view.findViewById(R.id.cbFavourite);

            view.setTag(holder);
        } else {
            holder = (LocationRowHolder) view.getTag();
        }

        // detach the listener of a recycled row before its check state is reset
        holder.favouriteCheckBox.setOnCheckedChangeListener(null);

        if (thisLocation != null) {
            holder.nameView.setText(thisLocation.getLocationName());
            holder.addressView.setText(thisLocation.getLocationAddress());

            // Rounds up to at most two decimals, so 1.231 shows as "1.24 km" and 2.0 as "2 km".
            DecimalFormat dFormat = new DecimalFormat("#.##");
            dFormat.setRoundingMode(RoundingMode.CEILING);

            if (showDistance) {
                // A distance of exactly zero is shown as an empty label rather than "0 km".
                if (thisLocation.getDistance() != 0) {
                    holder.distanceView.setText(String.valueOf(dFormat.format(thisLocation.getDistance()) + " km"));
                } else {
                    holder.distanceView.setText("");
                }
            } else {
                holder.distanceView.setText("");
            }

            holder.favouriteCheckBox.setChecked(favouriteIds.contains(thisLocation.getLocation().getLocId()));
        }

        final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changes the like flag on the location object itself, so the list entry reflects
                // the new state before the activity is told.
                if (thisLocation != null) {
                    SMLocation updateLocation = thisLocation.getLocation();
                    updateLocation.setLike(isChecked);

                    if (isChecked) {
                        ((LimoLocationSelectionActivity) context).updateFavourite(updateLocation, true);
                    } else {
                        ((LimoLocationSelectionActivity) context).updateFavourite(updateLocation, false);
                    }
                }
            }
        };

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location is read from the list by position at click time and stored under
                // the key "loc".
                final Bundle bundle = new Bundle();
                bundle.putSerializable("loc", locations.get(position).getLocation());
                ((LimoLocationSelectionActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        ((LimoLocationSelectionActivity) context).setResult(resultCode, intent);
                        ((LimoLocationSelectionActivity) context).finish();
                    }
                });
            }
        };

        // The listener is attached only after setChecked, so filling in the checkbox state never
        // calls updateFavourite.
        holder.favouriteCheckBox.setOnCheckedChangeListener(checkedListener);

        view.setOnClickListener(clickListener);

        return view;
    }

    /**
     * Caches the four child views of a row so a recycled row skips the findViewById lookups.
     */
    static class LocationRowHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView distanceView;
        private CheckBox favouriteCheckBox;
    }

}
