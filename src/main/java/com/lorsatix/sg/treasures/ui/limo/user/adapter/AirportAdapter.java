/*
 * Shows a list of airports grouped under country header rows, marks the previously chosen airport
 * with a checkmark, and returns the tapped airport to the calling screen. Each item's getCount
 * value picks its row type, and the same value is read again when the adapter creates and binds
 * rows, so a holder is always cast to the class built for its type. Tapping an airport row packs
 * that item's fields into a result Intent, sets RESULT_OK on the hosting Activity and finishes it.
 */
package com.lorsatix.sg.treasures.ui.limo.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.limo.user.LimoNewReservationActivity;
import com.lorsatix.sg.treasures.ui.limo.user.place.PlaceDetail;

import java.util.List;

public class AirportAdapter extends RecyclerView.Adapter {

    /**
     * Headers and airports share this one list, so positions index both kinds of row.
     */
    private List<PlaceDetail> airports;
    /**
     * Compared with each airport row's title to decide whether the checkmark shows; null means no
     * row is marked.
     */
    private String selectedName;

    public AirportAdapter(List<PlaceDetail> airports, String selectedName) {
        this.airports = airports;
        this.selectedName = selectedName;
    }

    public class BaseAirportViewHolder extends RecyclerView.ViewHolder {
        public BaseAirportViewHolder(View rowView) {
            super(rowView);
        }
    }

    public class AirportViewHolder extends BaseAirportViewHolder {
        TextView airportName;
        TextView airportCity;
        ImageView checkmark;

        public AirportViewHolder(View rowView) {
            super(rowView);

            airportName = (TextView) rowView.findViewById(R.id.airportName);
            airportCity = (TextView) rowView.findViewById(R.id.airportCity);
            checkmark = (ImageView) rowView.findViewById(R.id.imgCheckmark);
        }
    }

    public class AirportHeaderViewHolder extends BaseAirportViewHolder {
        TextView airportCountry;

        public AirportHeaderViewHolder(View rowView) {
            super(rowView);

            airportCountry = (TextView) rowView.findViewById(R.id.airportCountry);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAirportViewHolder viewHolder = createAirportViewHolder(parent, viewType);
        return viewHolder;
    }

    /**
     * Type 0 inflates the country header layout and type 1 the airport row layout, each wrapped in
     * its matching holder subclass.
     */
    public BaseAirportViewHolder createAirportViewHolder(ViewGroup parent, int viewType) {
        BaseAirportViewHolder viewHolder = null;
        View itemView = null;

        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_travel_airport_header, parent, false);
                viewHolder = new AirportHeaderViewHolder(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_travel_airport, parent, false);
                viewHolder = new AirportViewHolder(itemView);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseAirportViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the item's getCount value: 0 is a country header and 1 is an airport
        // row.
        return airports.get(position).getCount();
    }

    public void bindViewHolder(final BaseAirportViewHolder baseHolder, final int position) {

        // Switching on getItemViewType again keeps each cast in step with the holder that
        // createAirportViewHolder built for this position.
        switch (getItemViewType(position)) {
            case 0:
                AirportHeaderViewHolder headerHolder = (AirportHeaderViewHolder) baseHolder;
                headerHolder.airportCountry.setText(airports.get(position).getTitle());
                break;
            case 1:
                final AirportViewHolder holder = (AirportViewHolder) baseHolder;

                String location = "";

                // Builds the second line from subtitle and address: both empty gives "-", one
                // empty gives the other alone, and subtitle "Changi" with address "Singapore"
                // gives "Changi, Singapore".
                if (airports.get(position).getAddress().equals("") && airports.get(position).getSubtitle().equals("")) {
                    location = "-";
                } else if (airports.get(position).getSubtitle().equals("")) {
                    location = airports.get(position).getAddress();
                } else if (airports.get(position).getAddress().equals("")) {
                    location = airports.get(position).getSubtitle();
                } else {
                    location = airports.get(position).getSubtitle() + ", " + airports.get(position).getAddress();
                }

                holder.airportCity.setText(location);
                holder.airportName.setText(airports.get(position).getTitle());
                // The title was set just above, so this compares selectedName with the item's
                // title; a row holding the checkmark is hidden again when it is rebound to a
                // different airport.
                if(selectedName != null) {
                    if (selectedName.equals(holder.airportName.getText().toString())) {
                        holder.checkmark.setVisibility(View.VISIBLE);
                        holder.checkmark.setImageResource(R.drawable.ico_checkmark);
                    } else {
                        holder.checkmark.setVisibility(View.GONE);
                    }
                } else {
                    holder.checkmark.setVisibility(View.GONE);
                }

                // The listener keeps the position from bind time and reads the list at click time,
                // so the list must not change while the rows are shown.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == holder.itemView) {
                            // Hides the soft keyboard before the screen closes.
                            KeyboardUtils.hideKeyboard(holder.itemView.getContext(), v);
                            Intent intent = new Intent(holder.itemView.getContext(), LimoNewReservationActivity.class);
                            Bundle bundle = new Bundle();
                            // Each extra copies one getter of the tapped item under a fixed key,
                            // for example airportId from getDescription and utcOffset from
                            // getDistance; the receiving screen reads these same keys.
                            bundle.putSerializable("startLoc", airports.get(position).getPlace());
                            bundle.putString("airportName", airports.get(position).getTitle());
                            bundle.putString("airportId", airports.get(position).getDescription());
                            bundle.putString("airportCountryCode", airports.get(position).getPhone());
                            bundle.putInt("airportServiceType", airports.get(position).getRank());
                            bundle.putBoolean("isAmbNeeded", airports.get(position).isFavorite());
                            bundle.putBoolean("isLuggPassNeeded", airports.get(position).isEnabled());
                            bundle.putBoolean("isMeetUpLocNeeded", airports.get(position).isVisible());
                            bundle.putBoolean("isDriverNeeded", airports.get(position).isSelected());
                            bundle.putFloat("utcOffset", airports.get(position).getDistance());
                            // The host view's context must be an Activity, because the result is
                            // set on it and then it is finished.
                            intent.putExtras(bundle);

                            ((Activity) v.getContext()).setResult(Activity.RESULT_OK, intent);
                            ((Activity) v.getContext()).finish();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {

        // Counts header rows as well as airports.
        return airports.size();
    }

}
