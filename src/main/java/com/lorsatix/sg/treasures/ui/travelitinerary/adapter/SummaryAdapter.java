/*
 * Renders an itinerary as one flat list in which day title rows and event rows are interleaved in
 * the order of the events list. getItemViewType picks the header layout for events of type 99 and
 * the item layout for every other type, and onBindViewHolder uses the same test to cast the
 * holder. Event rows show start and end times and a name built from the flight, hotel, attraction
 * or limo data. Tapping a row opens the matching detail activity with the plan and status ids.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;
import com.lorsatix.sg.treasures.model.travelitinerary.SMItineraryEvent;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingLimoActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.holders.DayTitleViewHolder;
import com.lorsatix.sg.treasures.ui.travelitinerary.holders.EventViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferFlightDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferHotelDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferPOIDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions index straight into this list, so header rows must already be present in it as
     * type 99 entries.
     */
    private List<SMItineraryEvent> events;
    private final int TYPE_ITEM = 0;
    private final int TYPE_HEADER = 1;
    public Context context;
    private String planId;
    private int statusId;
    /**
     * Holds the value returned by AppPreferences' getUserProfId, which onBindViewHolder passes to
     * DateFormats.getTimeFormat to obtain the time pattern for event rows.
     */
    private String datePattern;

    public SummaryAdapter(List<SMItineraryEvent> events, Context context, int statusId, String planId) {
        this.events = events;
        this.context = context;
        this.statusId=statusId;
        this.planId = planId;
        datePattern = AppPreferences.getInstance(context).getUserProfId();
    }

    /**
     * Replaces the status id sent with the detail intents. The click listeners read the field when
     * tapped, so rows already bound pick up the new value without a rebind.
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_holder_travel_itinerary_summary_item, parent, false);
            return new EventViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_holder_travel_itinerary_summary_header, parent, false);
        return new DayTitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final SMItineraryEvent event = events.get(position);

        // event type 99 marks a day title row
        if (event.getEventType() == 99) {
            // Header rows show the event's start as weekday, month and day in the default locale;
            // the end time is not used.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd");
            DayTitleViewHolder dayTitleViewHolder = (DayTitleViewHolder) holder;
            dayTitleViewHolder.dayTitleText.setText(sdf.format(event.getStartAt()));

        } else {

            // Both start and end times use this formatter, built on each bind from the pattern
            // DateFormats returns.
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.getTimeFormat(datePattern));

            EventViewHolder eventViewHolder = (EventViewHolder) holder;

            eventViewHolder.startTimeText.setText(sdf.format(event.getStartAt()));
            eventViewHolder.endTimeText.setText(sdf.format(event.getEndAt()));

            // A flight row is named from the first route's flight number only, so an empty route
            // list throws here. Types outside 0 to 3 leave the name text as it was.
            if (event.getEventType() == 0) {
                eventViewHolder.eventNameText.setText("Flight " + event.getFlight().getFlightRoutes().get(0).getFlightNo());
            } else if (event.getEventType() == 1) {
                eventViewHolder.eventNameText.setText("Check-in, " + event.getHotel().getHotelNm());
            } else if (event.getEventType() == 2) {
                eventViewHolder.eventNameText.setText(event.getPoi().getAttNm());
            } else if (event.getEventType() == 3) {
                eventViewHolder.eventNameText.setText(context.getResources().getString(R.string.travel_offer_summary_limo));
            }

            eventViewHolder.eventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (event.getEventType()) {
                        case 0:
                            Intent flightIntent = new Intent(context, TravelOfferFlightDetailActivity.class);
                            Bundle bundleExtra = new Bundle();

                            // The routes are copied into an ArrayList because putSerializable
                            // needs a Serializable value, whatever list type getFlightRoutes
                            // returns.
                            ArrayList<SMFlightRoutes> routesList = new ArrayList<>();
                            routesList.addAll(event.getFlight().getFlightRoutes());

                            bundleExtra.putBoolean("planId", true);
                            bundleExtra.putInt("statusId", statusId);
                            bundleExtra.putSerializable("flightRoutes", routesList);
                            bundleExtra.putSerializable("flightObject", event.getFlight());
                            // All flight data travels in the nested Bundle under the "flight" key,
                            // not as top-level extras.
                            flightIntent.putExtra("flight", bundleExtra);
                            context.startActivity(flightIntent);
                            break;

                        case 1:

                            int travelerNumber = 0;

                            // Here the count comes from the event's own traveller data, e.g. 2
                            // adults, 1 child and 0 infants send 3.
                            travelerNumber = event.getTraveller().getAdult() + event.getTraveller().getChildren() + event.getTraveller().getInfant();

                            Intent hotelIntent = new Intent(context, TravelOfferHotelDetailActivity.class);
                            hotelIntent.putExtra("planId",planId);
                            hotelIntent.putExtra("statusId", statusId);
                            hotelIntent.putExtra("hotel", event.getHotel());
                            hotelIntent.putExtra("isConfirmed", true);
                            hotelIntent.putExtra("traveller", travelerNumber);
                            context.startActivity(hotelIntent);
                            break;

                        case 2:
                            Intent poiIntent = new Intent(context, TravelOfferPOIDetailActivity.class);
                            // Only the attraction id is passed, not the POI object.
                            poiIntent.putExtra("poi", event.getPoi().getAttId());
                            context.startActivity(poiIntent);
                            break;

                        case 3:
                            Intent limoIntent = new Intent(context, TravelArrangingLimoActivity.class);
                            // The event's limo data is sent under "limoList" with the plan and
                            // status ids.
                            limoIntent.putExtra("limoList", event.getLimo());
                            limoIntent.putExtra("planId",planId);
                            limoIntent.putExtra("statusId",statusId);
                            context.startActivity(limoIntent);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Type 99 maps to TYPE_HEADER and every other type to TYPE_ITEM. This decides both the
        // layout inflated in onCreateViewHolder and the holder cast in onBindViewHolder.
        SMItineraryEvent event = events.get(position);

        if (event.getEventType() == 99) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }
}
