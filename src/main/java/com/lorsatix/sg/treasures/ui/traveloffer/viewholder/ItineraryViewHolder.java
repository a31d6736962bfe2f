/*
 * Caches the views of one itinerary day row: day, date and location texts, then four text views
 * each paired with a LinearLayout of the same kind for flight, hotel, point of interest and limo.
 * All lookups happen once in the constructor, and the public fields are read directly whenever the
 * row is rebound.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

/**
 * Holds itinerary information.
 */
public class ItineraryViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout content;
    public TextView day;
    public TextView date;
    public TextView location;
    public TextView flight;
    public TextView hotel;
    public TextView poi;
    public TextView limo;
    public LinearLayout flightDetail;
    public LinearLayout hotelDetail;
    public LinearLayout poiDetail;
    public LinearLayout limoDetail;

    public ItineraryViewHolder(View view) {
        super(view);

        content = (RelativeLayout) view.findViewById(R.id.layout_content);
        day = (TextView) view.findViewById(R.id.text_view_day);
        date = (TextView) view.findViewById(R.id.text_view_date);
        location = (TextView) view.findViewById(R.id.text_view_location);

        flight = (TextView) view.findViewById(R.id.text_view_flight);
        hotel = (TextView) view.findViewById(R.id.text_view_hotel);
        poi = (TextView) view.findViewById(R.id.text_view_poi);
        limo = (TextView) view.findViewById(R.id.text_view_limo);

        // Each detail LinearLayout matches the text view of the same kind above, so the layout
        // must keep both ids of a pair or one of the two fields comes back null.
        flightDetail = (LinearLayout) view.findViewById(R.id.layout_flight_detail);
        hotelDetail = (LinearLayout) view.findViewById(R.id.layout_hotel_detail);
        poiDetail = (LinearLayout) view.findViewById(R.id.layout_poi_detail);
        limoDetail = (LinearLayout) view.findViewById(R.id.layout_limo_detail);
    }
}
