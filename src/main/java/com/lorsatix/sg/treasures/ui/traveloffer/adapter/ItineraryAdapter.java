/*
 * Renders a header row followed by one row per SMItinerary day, showing for each day whether a
 * flight, hotel, attractions and limo are chosen, declined or still open. Position 0 is the
 * header, and position n shows itineraries.get(n - 1). Binding a day row writes into the hosting
 * TravelOfferSummaryActivity. It adds one to pendingOfferCount for each category with a selection
 * and one to pendingSelectionCount for each category not requested. It sets a click that opens
 * offer selection for that day, then calls updateConfirmButton. isSummary only changes the header
 * text and the text for categories that are requested but have nothing chosen.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSummaryActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.HeaderViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.ItineraryViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ItineraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private TravelOfferSummaryActivity activity;

    private List<SMItinerary> itineraries;

    /**
     * Formats with abbreviated month, two-digit day and four-digit year, in the locale of the
     * context's current configuration.
     */
    private SimpleDateFormat dateFormat;

    private boolean isSummary;

    public ItineraryAdapter(Context context, List<SMItinerary> itineraries, boolean isSummary) {
        this.context = context;
        // The context must be a TravelOfferSummaryActivity, or this cast throws
        // ClassCastException. Binding updates that activity's counters and calls its
        // openOfferSelection and updateConfirmButton.
        this.activity = (TravelOfferSummaryActivity) context;
        this.itineraries = itineraries;
        this.isSummary = isSummary;

        dateFormat = new SimpleDateFormat("MMM dd yyyy", this.context.getResources().getConfiguration().locale);
    }

    /**
     * These must be compile-time constants to serve as case labels in onCreateViewHolder; they
     * only need to differ from each other.
     */
    private final int headerViewType = 100;
    private final int itemViewType = 101;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two below, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case headerViewType:
                View header = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_itinerary_header, parent, false);
                holder = new HeaderViewHolder(header);
                break;
            case itemViewType:
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_itinerary_item, parent, false);
                holder = new ItineraryViewHolder(item);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position 0 is the header, so itineraries start at position 1
        final int index = position - 1;

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // The summary screen and the selection screen use different header descriptions.
            if (isSummary) {
                headerHolder.description.setText(context.getResources()
                        .getString(R.string.travel_offer_summary_header_desc_2));
            } else {
                headerHolder.description.setText(context.getResources()
                        .getString(R.string.travel_offer_summary_header_desc_1));
            }
        } else if (holder instanceof ItineraryViewHolder) {
            ItineraryViewHolder itineraryHolder = (ItineraryViewHolder) holder;

            // Throws if itineraries is null, but then getItemCount reports only the header, so no
            // item row is bound.
            SMItinerary itinerary = itineraries.get(index);

            // The day number is the adapter position, so itinerary index 0 is day 1; for example,
            // position 3 shows itinerary index 2 as day 3.
            itineraryHolder.day.setText(String.format(
                    context.getResources().getString(R.string.travel_offer_summary_day), position));
            itineraryHolder.date.setText(dateFormat.format(itinerary.getDate()));
            itineraryHolder.location.setText(itinerary.getLoc().getLocNm());

            // When a flight isn't needed, the whole flight block is hidden and no counter changes.
            if (itinerary.getIsFlightNeeded().get()) {
                itineraryHolder.flightDetail.setVisibility(View.VISIBLE);

                // Only the first selected flight in list order is shown; any later selected
                // flights are ignored.
                SMFlight selectedFlight = null;
                for (int i = 0; i < itinerary.getFlightList().size(); i++) {
                    SMFlight flight = itinerary.getFlightList().get(i);

                    if (flight.getIsSelected()) {
                        selectedFlight = flight;
                        break;
                    }
                }

                if (selectedFlight != null) {
                    // The first route supplies the airline name; an empty route list would make
                    // get(0) throw.
                    SMFlightRoutes departure = selectedFlight.getFlightRoutes().get(0);
                    itineraryHolder.flight.setText(departure.getAirlineNm());

                    itineraryHolder.flight.setTextColor(activity.getResources().getColor(R.color.black_1));
                    activity.pendingOfferCount++;
                } else {
                    // Each category has three outcomes: something chosen (black text,
                    // pendingOfferCount), not requested (the don't-arrange text in black,
                    // pendingSelectionCount), or requested with nothing chosen (grey text, no
                    // counter).
                    if (!itinerary.getIsFlightArrangementRequested().get()) {
                        itineraryHolder.flight.setText(R.string.travel_offer_summary_dont_arrange);
                        itineraryHolder.flight.setTextColor(activity.getResources().getColor(R.color.black_1));
                        activity.pendingSelectionCount++;
                    } else {
                        if (isSummary) {
                            itineraryHolder.flight.setText(R.string.travel_offer_summary_no_flight);
                        } else {
                            itineraryHolder.flight.setText(R.string.travel_offer_summary_flight);
                        }

                        // Grey marks a requested category still waiting for a choice.
                        itineraryHolder.flight.setTextColor(activity.getResources().getColor(R.color.grey_4));
                    }
                }
            } else {
                itineraryHolder.flightDetail.setVisibility(View.GONE);
            }

            // The hotel block follows the same three-way pattern as the flight block, using the
            // first selected hotel's name.
            if (itinerary.getIsHotelNeeded().get()) {
                itineraryHolder.hotelDetail.setVisibility(View.VISIBLE);

                SMHotel selectedHotel = null;
                for (int i = 0; i < itinerary.getHotelList().size(); i++) {
                    SMHotel hotel = itinerary.getHotelList().get(i);

                    if (hotel.getIsSelected()) {
                        selectedHotel = hotel;
                        break;
                    }
                }

                if (selectedHotel != null) {
                    itineraryHolder.hotel.setText(selectedHotel.getHotelNm());

                    itineraryHolder.hotel.setTextColor(activity.getResources().getColor(R.color.black_1));
                    activity.pendingOfferCount++;
                } else {
                    if (!itinerary.getIsHotelArrangementRequested().get()) {
                        itineraryHolder.hotel.setText(R.string.travel_offer_summary_dont_arrange);
                        itineraryHolder.hotel.setTextColor(activity.getResources().getColor(R.color.black_1));
                        activity.pendingSelectionCount++;
                    } else {
                        if (isSummary) {
                            itineraryHolder.hotel.setText(R.string.travel_offer_summary_no_hotel);
                        } else {
                            itineraryHolder.hotel.setText(R.string.travel_offer_summary_hotel);
                        }

                        itineraryHolder.hotel.setTextColor(activity.getResources().getColor(R.color.grey_4));
                    }
                }
            } else {
                itineraryHolder.hotelDetail.setVisibility(View.GONE);
            }

            if (itinerary.getIsPoiNeeded().get()) {
                itineraryHolder.poiDetail.setVisibility(View.VISIBLE);

                // Unlike flights, hotels and limos, every selected attraction is collected, not
                // just the first.
                List<SMPoi> pois = new ArrayList<>();
                for (int i = 0; i < itinerary.getPoiList().size(); i++) {
                    SMPoi poi = itinerary.getPoiList().get(i);

                    if (poi.getIsSelected()) {
                        pois.add(poi);
                    }
                }

                if (pois.size() != 0) {
                    // Names are joined with ", " and no separator before the first, so selected
                    // attractions A, B and C show as "A, B, C".
                    String poiName = "";
                    for (int j = 0; j < pois.size(); j++) {
                        if (j != 0) {
                            poiName = poiName.concat(", ");
                        }

                        String name = pois.get(j).getAttNm();

                        poiName = poiName.concat(name);
                    }

                    itineraryHolder.poi.setText(poiName);

                    itineraryHolder.poi.setTextColor(activity.getResources().getColor(R.color.black_1));
                    // The offer count rises by one per day however many attractions are selected.
                    activity.pendingOfferCount++;
                } else {
                    if (!itinerary.getIsPoiArrangementRequested().get()) {
                        itineraryHolder.poi.setText(R.string.travel_offer_summary_dont_arrange);
                        itineraryHolder.poi.setTextColor(activity.getResources().getColor(R.color.black_1));
                        activity.pendingSelectionCount++;
                    } else {
                        if (isSummary) {
                            itineraryHolder.poi.setText(R.string.travel_offer_summary_no_poi);
                        } else {
                            itineraryHolder.poi.setText(R.string.travel_offer_summary_poi);
                        }

                        itineraryHolder.poi.setTextColor(activity.getResources().getColor(R.color.grey_4));
                    }
                }
            } else {
                itineraryHolder.poiDetail.setVisibility(View.GONE);
            }

            if (itinerary.getIsLimoNeeded().get()) {
                itineraryHolder.limoDetail.setVisibility(View.VISIBLE);

                SMTravelLimo selectedLimo = null;
                for (int i = 0; i < itinerary.getLimoList().size(); i++) {
                    SMTravelLimo limo = itinerary.getLimoList().get(i);

                    if (limo.getIsSelected()) {
                        selectedLimo = limo;
                        break;
                    }
                }

                if (selectedLimo != null) {
                    // A chosen limo shows a fixed string rather than a limo name. The same string
                    // is used below for a requested but unchosen limo off the summary screen, and
                    // only the text colour tells the two apart.
                    itineraryHolder.limo.setText(R.string.travel_offer_summary_limo);

                    itineraryHolder.limo.setTextColor(activity.getResources().getColor(R.color.black_1));
                    activity.pendingOfferCount++;
                } else {
                    if (!itinerary.getIsLimoArrangementRequested().get()) {
                        itineraryHolder.limo.setText(R.string.travel_offer_summary_dont_arrange);
                        itineraryHolder.limo.setTextColor(activity.getResources().getColor(R.color.black_1));
                        activity.pendingSelectionCount++;
                    } else {
                        if (isSummary) {
                            itineraryHolder.limo.setText(R.string.travel_offer_summary_no_limo);
                        } else {
                            itineraryHolder.limo.setText(R.string.travel_offer_summary_limo);
                        }

                        itineraryHolder.limo.setTextColor(activity.getResources().getColor(R.color.grey_4));
                    }
                }
            } else {
                itineraryHolder.limoDetail.setVisibility(View.GONE);
            }

            // index is final and captured per bind, so a recycled holder's listener is replaced
            // and always opens the day it currently shows.
            itineraryHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.openOfferSelection(index);
                }
            });

            // Called after this row has updated the counters, so the activity can read them when
            // it refreshes the button.
            activity.updateConfirmButton();
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the header row alone.
        if (itineraries == null) {
            return 1;
        } else {
            return itineraries.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every later position is an itinerary row.
        if (position == 0) {
            return headerViewType;
        }

        return itemViewType;
    }
}
