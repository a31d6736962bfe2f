/*
 * The adapter keeps no copy of the offers: offers() reads the itinerary's list again on every
 * call, so a row's position indexes straight into the model list, and the extra row sits after the
 * last offer. Taps reach toggle() or setDontArrange(). These change the offers' selected flags
 * through setSelected() and the section's shared arrangement flag. They also write the activity's
 * public counters directly. refresh() then has the parent adapter redo its section summary,
 * rebinds every row, redraws the activity's totals and calls its submitOffer(), so each tap ends
 * in that sequence.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingLimoActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferFlightDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferHotelDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferPOIDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSelectOfferActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.CheckBoxViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.FlightViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.HotelViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.LimoViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.PoiViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The offers of one section (1 flight, 2 hotel, 3 POI, 4 limo) of one itinerary day, as a
 * horizontal list. A flight or hotel is chosen alone; POIs and limos may be chosen together. After
 * the offers, an editable list has a "don't arrange" row that clears the section's choice and
 * marks its arrangement as not requested. Each change updates the activity's count, total and
 * missing count, and the section text of the parent adapter. Tapping an offer opens its detail.
 */
public class SelectOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type 0 cannot clash with an offer row, because offer rows use their section number (1
     * to 4) as their view type.
     */
    private static final int TYPE_DONT_ARRANGE = 0;

    private TravelOfferSelectOfferActivity activity;
    private boolean readOnly;
    private SMItinerary itinerary;
    private int section;
    /**
     * statusId and planId are not used for binding; openDetail() only passes them on to the detail
     * screens.
     */
    private int statusId;
    private String planId;
    private TravelOfferSelectOfferAdapter parent;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * dayCount carries the plan's status id and itineraryId the plan id, as the select-offer
     * screen hands them on.
     */
    public SelectOfferAdapter(TravelOfferSelectOfferActivity activity, boolean readOnly, List<SMItinerary> itineraries, int position,
                              SMItinerary itinerary, int section, int dayCount, String itineraryId, TravelOfferSelectOfferAdapter parent) {
        this.activity = activity;
        this.readOnly = readOnly;
        this.itinerary = itinerary;
        this.section = section;
        this.statusId = dayCount;
        this.planId = itineraryId;
        this.parent = parent;
        // Both formats are built once with the activity's locale. The time pattern also depends on
        // the user profile id stored in AppPreferences.
        dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat(), activity.getResources().getConfiguration().locale);
        timeFormat = new SimpleDateFormat(DateFormats.getTimeFormat(AppPreferences.getInstance(activity).getUserProfId()),
                activity.getResources().getConfiguration().locale);
    }

    /**
     * Returns the live model list, so flag changes made in toggle() show up at the next bind. A
     * null list, or a section outside 1 to 4, gives a new empty list, so the section shows no
     * offer rows.
     */
    private List<?> offers() {
        List<?> list = null;
        switch (section) {
            case 1: list = itinerary.getFlightList(); break;
            case 2: list = itinerary.getHotelList(); break;
            case 3: list = itinerary.getPoiList(); break;
            case 4: list = itinerary.getLimoList(); break;
        }
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Any section other than 1, 2 or 3 falls through to the limo flag. The AtomicBoolean belongs
     * to the itinerary, so calling set() on it changes the model in place.
     */
    private AtomicBoolean arrangementRequested() {
        switch (section) {
            case 1: return itinerary.getIsFlightArrangementRequested();
            case 2: return itinerary.getIsHotelArrangementRequested();
            case 3: return itinerary.getIsPoiArrangementRequested();
            default: return itinerary.getIsLimoArrangementRequested();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 hotels in an editable list make 4 rows: positions 0 to 2 are offers and 3
        // is the "don't arrange" row. A read-only list shows just the 3 offers.
        return offers().size() + (readOnly ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < offers().size() ? section : TYPE_DONT_ARRANGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new FlightViewHolder(inflater.inflate(R.layout.recycler_view_holder_travel_select_offer_flight, parent, false));
            case 2:
                return new HotelViewHolder(inflater.inflate(R.layout.recycler_view_holder_travel_select_offer_hotel, parent, false));
            case 3:
                return new PoiViewHolder(inflater.inflate(R.layout.recycler_view_holder_travel_select_offer_poi, parent, false));
            case 4:
                return new LimoViewHolder(inflater.inflate(R.layout.recycler_view_holder_travel_select_offer_limo, parent, false));
            default:
                return new CheckBoxViewHolder(inflater.inflate(R.layout.recycler_view_holder_travel_select_offer_checkbox, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        // On this row, checked means the arrangement is not requested. The change listener is
        // cleared first so that setChecked() cannot fire one.
        if (holder instanceof CheckBoxViewHolder) {
            CheckBoxViewHolder checkHolder = (CheckBoxViewHolder) holder;
            checkHolder.checkBox.setOnCheckedChangeListener(null);
            checkHolder.checkBox.setChecked(!arrangementRequested().get());
            checkHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDontArrange(!arrangementRequested().get());
                }
            });
            return;
        }

        // index is valid here because offer rows come before the extra row, so it equals the
        // position in offers(). offer is final because both listeners capture it.
        final Object offer = offers().get(index);
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(offer);
            }
        };
        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(offer);
            }
        };

        if (holder instanceof FlightViewHolder) {
            FlightViewHolder h = (FlightViewHolder) holder;
            SMFlight flight = (SMFlight) offer;
            List<SMFlightRoutes> routes = flight.getFlightRoutes();
            // The first leg gives the airline, origin and departure time, and the last leg gives
            // the destination and arrival time. For example, 3 legs give 2 stops, shown with the
            // plural resource; 1 leg is shown as direct. With no legs, only the price and the
            // selection are bound.
            if (routes != null && routes.size() > 0) {
                SMFlightRoutes first = routes.get(0);
                SMFlightRoutes last = routes.get(routes.size() - 1);
                h.airlineName.setText(first.getAirlineNm());
                h.departFrom.setText(first.getDepartFrom());
                h.departTo.setText(last.getDepartTo());
                h.departAt.setText(formatDateTime(first.getDepartAt()));
                h.arriveAt.setText(formatDateTime(last.getArriveAt()));
                int stops = routes.size() - 1;
                h.stops.setText(stops == 0 ? activity.getString(R.string.travel_offer_direct)
                        : activity.getResources().getQuantityString(R.plurals.travel_offer_stops, stops, stops));
            }
            // A null currency makes formatPrice show "$".
            h.price.setText(formatPrice(null, flight.getPrice()));
            bindSelection(h.checkBox, flight.getIsSelected(), selectListener);
            h.content.setOnClickListener(detailListener);
        } else if (holder instanceof HotelViewHolder) {
            HotelViewHolder h = (HotelViewHolder) holder;
            SMHotel hotel = (SMHotel) offer;
            h.hotelName.setText(hotel.getHotelNm());
            h.hotelDesc.setText(hotel.getHotelDesc());
            // The cast drops the fraction, so a star value of 4.5 shows as 4.
            h.star.setText(String.format(activity.getString(R.string.travel_offer_star), (int) hotel.getStar()));
            // The guest count is the whole itinerary's traveller total, not a per-hotel figure,
            // and it is 0 when the itinerary has no traveller.
            h.person.setText(activity.getResources().getQuantityString(R.plurals.travel_offer_guests, travellers(), travellers()));
            h.room.setText(activity.getResources().getQuantityString(R.plurals.travel_offer_rooms, hotel.getRoom(), hotel.getRoom()));
            if (hotel.getImage() != null && hotel.getImage().getThumbnail() != null) {
                h.hotelImage.setImageURI(hotel.getImage().getThumbnail());
            }
            h.price.setText(formatPrice(hotel.getCurrencyCode(), hotel.getPrice()));
            bindSelection(h.checkBox, hotel.getIsSelected(), selectListener);
            h.content.setOnClickListener(detailListener);
        } else if (holder instanceof PoiViewHolder) {
            PoiViewHolder h = (PoiViewHolder) holder;
            SMPoi poi = (SMPoi) offer;
            h.poiName.setText(poi.getAttNm());
            // The POI's start date goes into the description field. The time range shows only when
            // both the start and end are present.
            h.poiDesc.setText(poi.getStartAt() != null ? dateFormat.format(poi.getStartAt()) : "");
            if (poi.getStartAt() != null && poi.getEndAt() != null) {
                h.time.setText(timeFormat.format(poi.getStartAt()) + " - " + timeFormat.format(poi.getEndAt()));
            } else {
                h.time.setText("");
            }
            h.price.setText(formatPrice(null, poi.getPrice()));
            bindSelection(h.checkBox, poi.getIsSelected(), selectListener);
            h.content.setOnClickListener(detailListener);
        } else if (holder instanceof LimoViewHolder) {
            LimoViewHolder h = (LimoViewHolder) holder;
            SMTravelLimo limo = (SMTravelLimo) offer;
            h.carImage.setImageResource(R.drawable.img_card_limo);
            h.carType.setText(limo.getCarType());
            // Until a driver is assigned the row says the limo is being arranged.
            boolean hasDriver = limo.getDriverNm() != null && !limo.getDriverNm().equals("");
            h.driverName.setText(hasDriver ? limo.getDriverNm() : activity.getString(R.string.travel_arranging_default_driver_name));
            h.carPlate.setText(limo.getDriverPlate() != null && !limo.getDriverPlate().equals("")
                    ? limo.getDriverPlate() : activity.getString(R.string.travel_arranging_default_car_plate));
            // The "arranging" marker shows exactly when the row falls back to the default driver
            // name.
            h.limoArranging.setVisibility(hasDriver ? View.GONE : View.VISIBLE);
            h.price.setText(formatPrice(limo.getCurrencyCode(), limo.getPrice()));
            bindSelection(h.checkBox, limo.getIsSelected(), selectListener);
            h.content.setOnClickListener(detailListener);
        }
    }

    /**
     * In read-only mode the checkbox is disabled and gets no click listener, so no tap can change
     * the model or the activity's counters. The checked state is set before the listener is
     * attached.
     */
    private void bindSelection(android.widget.CheckBox checkBox, boolean selected, View.OnClickListener listener) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selected);
        checkBox.setEnabled(!readOnly);
        checkBox.setOnClickListener(readOnly ? null : listener);
    }

    private String formatDateTime(java.util.Date date) {
        // Gives a date and time joined by a space, or "-" when the date is null.
        return date != null ? dateFormat.format(date) + " " + timeFormat.format(date) : "-";
    }

    private String formatPrice(String currencyCode, double price) {
        // The currency code falls back to "$" when it is null or empty. The amount is grouped and
        // shown with 2 decimals in the default locale; for example, a null code and 1234.5 give "$
        // 1,234.50".
        return String.format("%1s %2$,.2f", currencyCode != null && !currencyCode.equals("") ? currencyCode : "$", price);
    }

    /**
     * Sums adults, children and infants; for example, 2 + 1 + 1 gives 4.
     */
    private int travellers() {
        if (itinerary.getTraveller() == null)
            return 0;
        return itinerary.getTraveller().getAdult() + itinerary.getTraveller().getChildren() + itinerary.getTraveller().getInfant();
    }

    /**
     * The last branch casts without checking, so any object that is not one of the four offer
     * types throws ClassCastException.
     */
    private boolean isSelected(Object offer) {
        if (offer instanceof SMFlight) return ((SMFlight) offer).getIsSelected();
        if (offer instanceof SMHotel) return ((SMHotel) offer).getIsSelected();
        if (offer instanceof SMPoi) return ((SMPoi) offer).getIsSelected();
        return ((SMTravelLimo) offer).getIsSelected();
    }

    private double price(Object offer) {
        if (offer instanceof SMFlight) return ((SMFlight) offer).getPrice();
        if (offer instanceof SMHotel) return ((SMHotel) offer).getPrice();
        if (offer instanceof SMPoi) return ((SMPoi) offer).getPrice();
        return ((SMTravelLimo) offer).getPrice();
    }

    /**
     * Sets an offer's flag and moves the activity's count and total with it.
     */
    private void setSelected(Object offer, boolean selected) {
        // Returning when the flag already matches keeps the counters from being counted twice.
        // This lets toggle() and setDontArrange() call it on every offer while only the offers
        // that really change move the totals.
        if (isSelected(offer) == selected)
            return;
        if (offer instanceof SMFlight) ((SMFlight) offer).setIsSelected(selected);
        else if (offer instanceof SMHotel) ((SMHotel) offer).setIsSelected(selected);
        else if (offer instanceof SMPoi) ((SMPoi) offer).setIsSelected(selected);
        else ((SMTravelLimo) offer).setIsSelected(selected);
        // For example, selecting a hotel priced 200 adds 1 to selectedCount and 200 to grandTotal,
        // and deselecting it takes both back.
        activity.selectedCount += selected ? 1 : -1;
        activity.grandTotal += selected ? price(offer) : -price(offer);
    }

    private void toggle(Object offer) {
        // Example: hotel A is selected and hotel B is tapped. The loop deselects A (count -1,
        // total -A's price), then B is selected. Tapping A itself only deselects it and skips the
        // loop. For POIs and limos only the tapped offer changes.
        boolean select = !isSelected(offer);
        // A flight or a hotel is one per day: choosing one drops the day's other choice.
        if (select && (section == 1 || section == 2)) {
            for (Object other : offers()) {
                setSelected(other, false);
            }
        }
        setSelected(offer, select);
        // Choosing an offer asks for the arrangement again.
        if (select && !arrangementRequested().get()) {
            arrangementRequested().set(true);
            activity.missingCount--;
        }
        refresh();
    }

    private void setDontArrange(boolean dontArrange) {
        // missingCount moves by one on every call without checking the flag's previous value, so
        // callers must pass the opposite of the current state. Clearing the offers through
        // setSelected() also takes their prices out of the activity's count and total.
        if (dontArrange) {
            for (Object offer : offers()) {
                setSelected(offer, false);
            }
            arrangementRequested().set(false);
            activity.missingCount++;
        } else {
            arrangementRequested().set(true);
            activity.missingCount--;
        }
        refresh();
    }

    /**
     * The hotel section recalculates the parent's day ranges instead of a text. The parent's
     * summary is updated before rows are rebound, and every selection change ends with a call to
     * submitOffer().
     */
    private void refresh() {
        switch (section) {
            case 1: parent.updateFlightText(); break;
            case 2: parent.recalculateDayRanges(); break;
            case 3: parent.updatePoiText(); break;
            case 4: parent.updateLimoText(); break;
        }
        notifyDataSetChanged();
        activity.showSelectionTotals();
        activity.submitOffer();
    }

    /**
     * Each detail screen expects its own set of extras. A flight goes inside a Bundle under
     * "flight", and a hotel passes readOnly as "isConfirmed" plus the traveller count. A POI
     * passes only its attraction id, and a limo passes the offer under "limoList". The receiving
     * activities read these keys.
     */
    private void openDetail(Object offer) {
        Intent intent;
        if (offer instanceof SMFlight) {
            SMFlight flight = (SMFlight) offer;
            intent = new Intent(activity, TravelOfferFlightDetailActivity.class);
            Bundle bundle = new Bundle();
            // The routes are copied into an ArrayList so the bundle gets a Serializable list. The
            // list is empty when the flight has no routes.
            ArrayList<SMFlightRoutes> routes = new ArrayList<>();
            if (flight.getFlightRoutes() != null)
                routes.addAll(flight.getFlightRoutes());
            // false: an offer, not a flight of a confirmed itinerary
            bundle.putBoolean("planId", false);
            bundle.putInt("statusId", statusId);
            bundle.putSerializable("flightRoutes", routes);
            bundle.putSerializable("flightObject", flight);
            intent.putExtra("flight", bundle);
        } else if (offer instanceof SMHotel) {
            intent = new Intent(activity, TravelOfferHotelDetailActivity.class);
            intent.putExtra("planId", planId);
            intent.putExtra("statusId", statusId);
            intent.putExtra("hotel", (SMHotel) offer);
            intent.putExtra("isConfirmed", readOnly);
            intent.putExtra("traveller", travellers());
        } else if (offer instanceof SMPoi) {
            intent = new Intent(activity, TravelOfferPOIDetailActivity.class);
            intent.putExtra("poi", ((SMPoi) offer).getAttId());
        } else {
            intent = new Intent(activity, TravelArrangingLimoActivity.class);
            intent.putExtra("limoList", (SMTravelLimo) offer);
            intent.putExtra("planId", planId);
            intent.putExtra("statusId", statusId);
        }
        // The detail screen is started from the activity, so its result does not flow back into
        // this adapter.
        activity.startActivity(intent);
    }
}
