/*
 * Shows the hotels of one itinerary as a list of names. Tapping a row starts
 * TravelOfferHotelDetailActivity for that hotel. The click handler passes on the status id and
 * plan id given to the constructor, together with the hotel object and a traveller count taken
 * from the itinerary.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.ui.travelitinerary.holders.HotelViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferHotelDetailActivity;

import java.util.List;

public class HotelListAdapter extends RecyclerView.Adapter<HotelViewHolder> {

    private Context context;

    public List<SMHotel> hotels;

    public SMItinerary itinerary;

    private int statusId;

    private String planId;

    public HotelListAdapter(Context context, List<SMHotel> hotels, SMItinerary itinerary,int statusId, String planId) {
        this.context = context;
        this.hotels = hotels;
        this.statusId=statusId;
        this.planId = planId;
        this.itinerary = itinerary;
    }

    @Override
    public HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_holder_travel_itinerary_hotel_indicator, parent, false);
        return new HotelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HotelViewHolder holder, final int position) {
        holder.hotelNameText.setText(hotels.get(position).getHotelNm());

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int travelerNumber = 0;

                // The itinerary's adult, child and infant counts are added and sent as the
                // "traveller" extra, e.g. 2 + 1 + 1 gives 4. The sum is taken at click time, so
                // changes made to the itinerary after binding are seen.
                travelerNumber = itinerary.getTraveller().getAdult() + itinerary.getTraveller().getChildren() + itinerary.getTraveller().getInfant();

                Intent hotelIntent = new Intent(context, TravelOfferHotelDetailActivity.class);
                hotelIntent.putExtra("statusId", statusId);
                hotelIntent.putExtra("planId",planId);
                // The hotel object itself goes into the intent, so SMHotel must match one of the
                // putExtra overloads that Intent accepts.
                hotelIntent.putExtra("hotel", hotels.get(position));
                // isConfirmed is always sent as true from this list.
                hotelIntent.putExtra("isConfirmed", true);
                hotelIntent.putExtra("traveller", travelerNumber);
                context.startActivity(hotelIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }
}
