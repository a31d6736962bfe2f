package com.lorsatix.sg.treasures.ui.travelitinerary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.travelitinerary.TravelItineraryBusinessController;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.model.travelitinerary.SMItineraryDay;
import com.lorsatix.sg.treasures.model.travelitinerary.SMItineraryEvent;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.adapter.SummaryAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetScheduleRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetScheduleResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Activity screen for displaying the summary of the selected travel offers
 * of the user.
 * <p>
 * This activity also has its own controller for calling respective API calls
 * for operations such as getting the travel plan details and current travel schedule.
 */
public class TravelItinerarySummaryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SummaryAdapter itineraryAdapter;

    private ArrayList<SMItinerary> itineraries;
    private GetScheduleResponse scheduleResponse;
    private TravelItineraryBusinessController serviceProxy;

    private List<SMItineraryEvent> itineraryEvents;
    private List<SMItineraryDay> itineraryDays;

    private double grandTotal;
    private int selectedOffer;
    private String planId;
    private int statusId;
    private String currencyCode;

    private TextView grandTotalView;
    private TextView selectedOfferView;

    private ArrayList<List<SMHotel>> hotelsByDay;

    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_travel_itinerary_summary);

        // initFields must run before setupLayout, because the adapter is built from
        // itineraryEvents, statusId and planId. setupLayout must run before updatePriceLabels,
        // because that method needs the label views.
        initFields();

        setupLayout();

        // An itinerary list passed in the intent is rendered directly, and an empty one shows
        // nothing without any request. With no list at all, the plan is fetched, then onPlanLoaded
        // fetches the schedule, and onScheduleLoaded builds the screen.
        if (itineraries != null) {
            if (itineraries.size() > 0) {

                updatePriceLabels();

                buildItineraryEvents();
            }
        } else
            requestPlan();

    }

    /**
     *
     * @param menu Menu component loaded from XML
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_itinerary_summary, menu);
        return true;
    }

    /**
     * Event handler when a menu item is selected
     * @param item Menu item selected by the user
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;

        switch (item.getItemId()) {
            case R.id.btn_switch:
                // Switching only happens when there is data to hand over. Otherwise the click
                // falls through to the superclass.
                if (itineraries != null && itineraries.size() > 0) {
                    intent = new Intent(this, TravelItineraryActivity.class);

                    Bundle bundle = new Bundle();
                    // All state is passed on because this activity finishes right after starting
                    // the other view.
                    bundle.putSerializable("itineraryList", itineraries);
                    bundle.putInt("statusId", statusId);
                    bundle.putInt("selectedOffer", selectedOffer);
                    bundle.putDouble("grandTotal", grandTotal);
                    bundle.putString("planId", planId);
                    bundle.putString("currencyCode", currencyCode);
                    bundle.putSerializable("itineraryHotelList", hotelsByDay);

                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();

                    return true;
                }
                break;
            case R.id.btn_travel_summary:
                intent = new Intent(this, TravelArrangingActivity.class);
                intent.putExtra("planId", planId);
                startActivity(intent);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_itinerary_summary, getResources().getString(R.string.travel_itinerary_toolbar_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        layoutManager = new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter is given the itineraryEvents list object. buildItineraryEvents and
        // onScheduleLoaded only add to and clear that same object before notifying, and never
        // reassign it.
        itineraryAdapter = new SummaryAdapter(itineraryEvents, this, statusId, planId);
        recyclerView = (RecyclerView) findViewById(R.id.itinerarySummaryRecyclerView);
        grandTotalView = (TextView) findViewById(R.id.tv_grand_total_value);
        selectedOfferView = (TextView) findViewById(R.id.tv_selected_item);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itineraryAdapter);
        loadingView = (LinearLayout) findViewById(R.id.itineraryLoading);
    }

    protected void initFields() {
        itineraryDays = new ArrayList<>();
        itineraryEvents = new ArrayList<>();

        scheduleResponse = new GetScheduleResponse();
        serviceProxy = new TravelItineraryBusinessController(getActivityContext());

        // This is null when the extra is absent, which makes onCreate fetch the plan instead.
        itineraries = (ArrayList<SMItinerary>) getIntent().getSerializableExtra("itineraryList");
        // Missing extras default to 0 or null. A statusId of 0 never matches the expired status
        // checked in showArrangingDialog.
        grandTotal = getIntent().getDoubleExtra("grandTotal", 0);
        selectedOffer = getIntent().getIntExtra("selectedOffer", 0);
        planId = getIntent().getStringExtra("planId");
        statusId = getIntent().getIntExtra("statusId", 0);
        currencyCode = getIntent().getStringExtra("currencyCode");
        hotelsByDay = (ArrayList<List<SMHotel>>) getIntent().getSerializableExtra("itineraryHotelList");
    }

    /**
     * Event handler when building the travel itinerary from the data object loaded.
     * This builder iterates through the list of itinerary day objects and its respective event objects.
     */
    protected void buildItineraryEvents() {
        SMItineraryDay day;
        SMItinerary itinerary;
        SMHotel displayedHotel = null;
        // Days are used in list order. Lists from the schedule are sorted by date, while lists
        // from the intent are used as given.
        for (int i = 0; i < itineraries.size(); i++) {
            itinerary = itineraries.get(i);

            day = new SMItineraryDay(
                itinerary.getDate()
            );

            itineraryDays.add(day);

            if (itinerary.getFlightList() != null && itinerary.getFlightList().size() > 0) {

                for (int j = 0; j < itinerary.getFlightList().size(); j++) {
                    SMFlight flight = itinerary.getFlightList().get(j);
                    List<SMFlightRoutes> flightRoutes = new ArrayList<>();
                    SMItineraryEvent tempEvent = new SMItineraryEvent();

                    if (flight.getIsSelected()) {
                        if (flight.getFlightRoutes() != null && flight.getFlightRoutes().size() > 0) {
                            tempEvent.setEventType(0); // flight

                            // This sorts the flight's own route list in place by departure. The
                            // first route's departure and the last route's arrival then span the
                            // whole flight, for example legs 08:00→10:00 and 12:00→15:00 give an
                            // event from 08:00 to 15:00.
                            Collections.sort(flight.getFlightRoutes(), new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareRoutes((SMFlightRoutes) o1, (SMFlightRoutes) o2);
                                }

                                public int compareRoutes(SMFlightRoutes route1, SMFlightRoutes route2) {
                                    Date depart1 = route1.getDepartAt();
                                    Date depart2 = route2.getDepartAt();

                                    if (depart1.before(depart2))
                                        return -1;
                                    else if (depart1.after(depart2))
                                        return 1;
                                    else
                                        return 0;
                                }
                            });

                            flightRoutes = flight.getFlightRoutes();
                            // The list is known to be non-empty from the size check above.
                            SMFlightRoutes flightRoute1 = flightRoutes.get(0); // start
                            SMFlightRoutes flightRoute2 = flightRoutes.get(flightRoutes.size() - 1); // end

                            tempEvent.setStartAt(flightRoute1.getDepartAt());
                            tempEvent.setEndAt(flightRoute2.getArriveAt());
                            tempEvent.setFlight(flight);
                            // itineraryDays.get(i) is only the day added above if itineraryDays
                            // was empty when the loop began. onScheduleLoaded clears it before
                            // rebuilding, and any new caller must do the same.
                            itineraryDays.get(i).getEventList().add(tempEvent);
                        }
                    }
                }
            }

            if (itinerary.getHotelList() != null && itinerary.getHotelList().size() > 0) {
                SMItineraryEvent tempEvent;
                boolean hasSelected = false;

                for (int j = 0; j < itinerary.getHotelList().size(); j++) {
                    SMHotel hotel = itinerary.getHotelList().get(j);
                    tempEvent = new SMItineraryEvent();

                    if (hotel.getIsSelected()) {
                        // displayedHotel carries across days, so a selected hotel with the same id
                        // as the previous selected hotel is not shown again. The flag is written
                        // onto the hotel object itself, so it stays on the model that is later
                        // handed to TravelItineraryActivity.
                        if (displayedHotel != null) {
                            if (displayedHotel.getHotelId().equals(hotel.getHotelId()))
                                hotel.setIsDisplayedNeeded(false);
                            else
                                hotel.setIsDisplayedNeeded(true);
                        }
                        else
                            hotel.setIsDisplayedNeeded(true);

                        if (hotel.getIsDisplayedNeeded()) {
                            tempEvent.setEventType(1); // hotel

                            // A hotel has only a start time here, so its event is given a one-hour
                            // span, for example a start of 14:00 gives an end of 15:00. Ordering
                            // uses the start alone.
                            Calendar cal = Calendar.getInstance(getResources().getConfiguration().locale);
                            cal.setTime(hotel.getStartAt());
                            cal.add(Calendar.HOUR_OF_DAY, 1);

                            tempEvent.setStartAt(hotel.getStartAt());
                            tempEvent.setEndAt(cal.getTime());
                            tempEvent.setHotel(hotel);
                            tempEvent.setTraveller(itineraries.get(i).getTraveller());
                            itineraryDays.get(i).getEventList().add(tempEvent);
                        }

                        // This is updated even when the hotel is not displayed. With two selected
                        // hotels in one day, the later one in list order is what the next day
                        // compares against.
                        displayedHotel = hotel;
                        hasSelected = true;
                    }
                }

                // The carry-over is only reset when a day has hotels but none of them is selected.
                // A day whose hotel list is null or empty keeps the previous hotel, so a same-id
                // hotel after such a day is still suppressed.
                if (!hasSelected)
                    displayedHotel = null;
            }

            if (itinerary.getPoiList() != null && itinerary.getPoiList().size() > 0) {
                for (int j = 0; j < itinerary.getPoiList().size(); j++) {
                    SMPoi poi = itinerary.getPoiList().get(j);
                    SMItineraryEvent tempEvent = new SMItineraryEvent();

                    if (poi.getIsSelected()) {
                        tempEvent.setEventType(2); // point of interest
                        tempEvent.setStartAt(poi.getStartAt());
                        tempEvent.setEndAt(poi.getEndAt());
                        tempEvent.setPoi(poi);
                        itineraryDays.get(i).getEventList().add(tempEvent);
                    }
                }
            }

            if (itinerary.getLimoList() != null && itinerary.getLimoList().size() > 0) {
                for (int j = 0; j < itinerary.getLimoList().size(); j++) {
                    SMTravelLimo travelLimo = itinerary.getLimoList().get(j);
                    SMItineraryEvent tempEvent = new SMItineraryEvent();

                    if (travelLimo.getIsSelected()) {
                        Date pickUpDate = travelLimo.getPickUpAt();
                        Calendar cal = Calendar.getInstance(getResources().getConfiguration().locale);
                        cal.setTime(pickUpDate);
                        // Limousine events get the same one-hour span from pick-up, for example a
                        // 09:30 pick-up ends at 10:30.
                        cal.add(Calendar.HOUR_OF_DAY, 1);
                        tempEvent.setEventType(3); // limousine
                        tempEvent.setStartAt(pickUpDate);
                        tempEvent.setEndAt(cal.getTime());
                        tempEvent.setLimo(travelLimo);
                        itineraryDays.get(i).getEventList().add(tempEvent);
                    }
                }
            }
            // Events are ordered by start time only. Collections.sort is stable, so events with
            // equal starts keep their insertion order: flights, hotels, points of interest, then
            // limousines.
            Collections.sort(itineraryDays.get(i).getEventList(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareEvents((SMItineraryEvent) o1, (SMItineraryEvent) o2);
                }

                public int compareEvents(SMItineraryEvent itineraryEvent1, SMItineraryEvent itineraryEvent2) {
                    Date start1 = itineraryEvent1.getStartAt();
                    Date start2 = itineraryEvent2.getStartAt();

                    if (start1.before(start2))
                        return -1;
                    else if (start1.after(start2))
                        return 1;
                    else
                        return 0;
                }
            });
        }

        //Build items to be displayed from itineraryDays
        for (int i = 0; i < itineraryDays.size(); i++) {
            SMItineraryDay day1 = itineraryDays.get(i);

            // Days with no selected events get no header row (type 99) and so disappear from the
            // list.
            if (day1.getEventList().size() > 0) {
                SMItineraryEvent eventDay = new SMItineraryEvent();
                eventDay.setStartAt(day1.getDate());
                eventDay.setEventType(99); // day header
                itineraryEvents.add(eventDay);

                for (int j = 0; j < day1.getEventList().size(); j++) {
                    SMItineraryEvent itineraryEvent = day1.getEventList().get(j);
                    itineraryEvents.add(itineraryEvent);
                }
            }
        }

        (recyclerView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Event handler to update grand total price and selected offer label
     */

    private void updatePriceLabels() {
        // Example: currencyCode "SGD" and 1234.5 give "SGD 1234.50". A null or empty code shows "$
        // 1234.50". String.format uses the default locale, so the decimal separator may differ.
        if (currencyCode != null && !currencyCode.equals(""))
            grandTotalView.setText(currencyCode + " " + String.format("%.2f", grandTotal));
        else
            grandTotalView.setText("$ " + String.format("%.2f", grandTotal));

        // Counts of 0 and 1 both use the singular string.
        if (selectedOffer > 1)
            selectedOfferView.setText(Integer.toString(selectedOffer) + " " + getResources().getString(R.string.selected_offer_plural));
        else
            selectedOfferView.setText(Integer.toString(selectedOffer) + " " + getResources().getString(R.string.selected_offer_singular));
    }

    /**
     * Event handler to call API for getting the current travel schedule
     * of the user.
     */
    private void requestSchedule() {
        Object[] objects = {new GetScheduleRequest(), planId};
        serviceProxy.scheduleTask.invoke(objects);
    }

    /**
     * Event handler to call API for getting the current travel plan
     * details. This is required in order to get the latest plan status
     * from the server.
     */
    private void requestPlan() {
        // The overlay is hidden again when the schedule call succeeds or fails, or when the plan
        // call fails.
        showLoadingOverlay(true, loadingView, -1);
        Object[] objects = {new GetPlanRequest(), planId};
        serviceProxy.planTask.invoke(objects);
    }

    /**
     * Event handler when get schedule API call has been successful
     * @param responseData Travel schedule response data object
     */
    public void onScheduleLoaded(GetScheduleResponse responseData) {
        if (responseData != null) {
            Log.d("Success", "Get Schedule Success");
            scheduleResponse = responseData;
            currencyCode = scheduleResponse.getCurrencyCode();

            if (itineraries != null)
                itineraries.clear();

            // The schedule's list, when present, is copied into a new ArrayList. Sorting and grouping must come
            // before building the events, because buildItineraryEvents indexes days in this sorted
            // order and hotelsByDay is rebuilt to match.
            if (responseData.getItineraryList() != null)
                itineraries = new ArrayList<>(responseData.getItineraryList());
            else
                itineraries = null;
            sortAndGroupHotels();

            if (itineraries != null) {
                // An empty schedule always ends in showArrangingDialog, and every path out of that
                // dialog finishes this activity.
                if (itineraries.size() == 0)
                    showArrangingDialog();
                else {
                    // These are reset because computeSelectionTotals only adds to them. Without
                    // the reset, a second load would double the figures.
                    grandTotal = 0;
                    selectedOffer = 0;
                    computeSelectionTotals();
                    updatePriceLabels();

                    if (itineraryDays != null)
                        itineraryDays.clear();

                    if (itineraryEvents != null)
                        itineraryEvents.clear();

                    buildItineraryEvents();
                }
            } else
                showArrangingDialog();
        }

        showLoadingOverlay(false, loadingView, -1);
    }

    /**
     * Event handler when get schedule API call has failed
     * @param responseData Travel schedule response data object
     */
    public void onScheduleFailed(GetScheduleResponse responseData) {
        Log.d("Failed", "Get Schedule Failed");
        if (responseData == null)
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        else {
            // Only the first status entry is read. Status code 504 produces no toast.
            if (responseData.getStatusList().get(0).getStatusCode() != 504)
                showToast(this, responseData.getStatusList().get(0).getStatusDesc());
        }

        showLoadingOverlay(false, loadingView, -1);
    }

    /**
     * Event handler when get plan API call has been successful
     * @param responseData Travel plan response data object
     */
    public void onPlanLoaded(GetPlanResponse responseData) {
        if (responseData != null) {
            Log.d("Success", "Get Plan Success");
            // The server's plan status is stored before the schedule is requested. This way the
            // adapter and showArrangingDialog both use it.
            statusId = responseData.getStatusId();
            itineraryAdapter.setStatusId(statusId);
            itineraryAdapter.notifyDataSetChanged();
            requestSchedule();
        }
    }

    /**
     * Event handler called when the get plan API call has a failure.
     * @param responseData Travel plan response data object
     */
    public void onPlanFailed(GetPlanResponse responseData) {
        Log.d("Failed", "Get Plan Failed");
        if (responseData == null)
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        else {
            if (responseData.getStatusList().get(0).getStatusCode() != 504)
                showToast(this, responseData.getStatusList().get(0).getStatusDesc());
        }

        showLoadingOverlay(false, loadingView, -1);
    }

    /**
     * Event handler to sort and group the respective hotels that will be shown as day items
     * under the travel itinerary
     */
    private void sortAndGroupHotels() {
        // sorting the Itinerary list
        if (itineraries == null || itineraries.size() == 0)
            return;

        Collections.sort(itineraries, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItineraries((SMItinerary) o1, (SMItinerary) o2);
            }

            public int compareItineraries(SMItinerary o1, SMItinerary o2) {
                Date date1 = o1.getDate();
                Date date2 = o2.getDate();

                if (date1.before(date2))
                    return -1;
                else if (date1.after(date2))
                    return 1;
                else
                    return 0;
            }
        });

        // create the list of arrays that stores the hotels by day
        this.hotelsByDay = new ArrayList<>();
        for (int i=0; i<this.itineraries.size(); i++) {
            ArrayList<SMHotel> hotelByDay = new ArrayList<>();
            this.hotelsByDay.add(hotelByDay);
        }

        // loop through each day and create list of hotels provided by the user
        for (int i=0; i<this.itineraries.size(); i++) {
            SMItinerary itinerary = this.itineraries.get(i);
            SMHotel hotel;

            if (itinerary.getHotelList() != null && itinerary.getHotelList().size() > 0) {
                for (int j=0; j<itinerary.getHotelList().size(); j++) {
                    hotel = itinerary.getHotelList().get(j);
                    if (hotel.getIsSelected()) {
                        hotelsByDay.get(i).add(hotel);
                    }
                }
            }

        }
        // removal flag is used to determine whether the adjacent hotel can be
        // copied to the next day in order to avoid double display
        boolean removalFlag = false;

        // loop through each day in respect to the hotels selected by the user
        // for that particular day only. This is done to determine whether
        // there are days with back-to-back stay
        for (int i=0; i<this.itineraries.size(); i++) {
            // Each pass reads hotelsByDay.get(i) after earlier passes may have added to it, so a
            // carried-over hotel changes how the day is treated. Example: days A:[H1], B:[H2] with
            // different ids make B [H1, H2] at i=0, and at i=1 B counts as a two-hotel day and
            // offers H2 to day C. Days with three or more hotels, and the last day, match neither
            // branch and are left alone.
            List<SMHotel> hotels = this.hotelsByDay.get(i);

            // Note: This algorithm only support minimum of 0 to 2 hotels per day only

            // For day with one hotel only, if the hotel in the next day is the same
            // as the hotel in the current day, we cannot add this hotel to the list. And if it is not the same,
            // add it to the next day.
            if (hotels.size() == 1 && i != this.hotelsByDay.size()-1) {
                List<SMHotel> nextDayHotels = this.hotelsByDay.get(i+1);
                // next day has one hotel as well, so check for any duplicates
                if (nextDayHotels.size() == 1) {
                    SMHotel hotelInThisDay = hotels.get(0);
                    SMHotel hotelInNextDay = nextDayHotels.get(0);

                    // check for duplicate hotel stay
                    if (!hotelInThisDay.getHotelId().equals(hotelInNextDay.getHotelId())) {
                        // The carried hotel goes in at index 0 so that it comes before the next
                        // day's own hotel. The two-hotel branch below relies on this when it
                        // treats index 1 as the onward hotel.
                        this.hotelsByDay.get(i+1).add(0, hotelInThisDay);
                    }
                }
                // next day has no hotel stay, so copy this hotel stay to the next date
                // unless the previous day was already copied
                else if (nextDayHotels.size() == 0) {
                    // removalFlag is shared by both branches and only flips when the next day is
                    // empty. Example: A:[H1], B:[], C:[] gives B [H1] and sets the flag at i=0. At
                    // i=1, B now holds one hotel and C is empty, so the flag is cleared and C
                    // stays empty. A hotel is therefore carried into at most one following empty
                    // day.
                    if (!removalFlag) {
                        SMHotel hotelInThisDay = hotels.get(0);
                        this.hotelsByDay.get(i+1).add(0, hotelInThisDay);
                        removalFlag = true;
                    } else {
                        removalFlag = false;
                    }
                }
            }

            // For days with two hotels, 2nd hotel is the next day destination, which will most often be the
            // possible candidate to be duplicated in the next day destination (1st hotel will be the current
            // day destination). If any of the 2nd hotel is the same as the next day destination, we cannot add
            // this hotel to the list. If the next day has one hotel, and it is not the same as 2nd hotel in the
            // current day, we shall add 2nd hotel to the next day's list. If the next day has no hotel into the list,
            // check if removal flag is checked or not, if no, then copy the hotel from this day to the next day list
            else if (hotels.size() == 2 && i != this.hotelsByDay.size()-1) {
                List<SMHotel> nextDayHotels = this.hotelsByDay.get(i+1);

                // Next day, there's only one hotel, so check for duplicates
                if (nextDayHotels.size() == 1) {
                    SMHotel hotelInSecondIndex = hotels.get(1);
                    SMHotel hotelInNextDay = nextDayHotels.get(0);

                    if (!hotelInSecondIndex.getHotelId().equals(hotelInNextDay.getHotelId())) {
                        this.hotelsByDay.get(i+1).add(0, hotelInSecondIndex);
                    }
                } else if (nextDayHotels.size() == 0) {
                    if (!removalFlag) {
                        SMHotel hotelInSecondIndex = hotels.get(1);
                        this.hotelsByDay.get(i+1).add(0, hotelInSecondIndex);
                        removalFlag = true;
                    } else {
                        removalFlag = false;
                    }
                }
            }
        }
    }

    /**
     * Event handler to compute for grand total of the selected travel offers
     * base on the retrieved travel schedule and count of selected items.
     */
    private void computeSelectionTotals() {
        // Every selected flight, hotel, point of interest and limousine on every day counts as one
        // offer and adds its price. A hotel selected on several days is therefore counted and
        // priced once per day.
        for (int i = 0; i < itineraries.size(); i++) {
            List<SMFlight> flights = itineraries.get(i).getFlightList();
            if (flights != null && flights.size() > 0) {
                for (int j = 0; j < flights.size(); j++) {
                    SMFlight flight = flights.get(j);
                    if (flight.getIsSelected()) {
                        selectedOffer++;
                        grandTotal += flight.getPrice();
                    }
                }
            }

            List<SMHotel> hotels = itineraries.get(i).getHotelList();
            if (hotels != null && hotels.size() > 0) {
                for (int j = 0; j < hotels.size(); j++) {
                    SMHotel hotel = hotels.get(j);
                    if (hotel.getIsSelected()) {
                        selectedOffer++;
                        grandTotal += hotel.getPrice();
                    }
                }
            }

            List<SMPoi> pois = itineraries.get(i).getPoiList();
            if (pois != null && pois.size() > 0) {
                for (int j = 0; j < pois.size(); j++) {
                    SMPoi poi = pois.get(j);
                    if (poi.getIsSelected()) {
                        selectedOffer++;
                        grandTotal += poi.getPrice();
                    }
                }
            }

            List<SMTravelLimo> travelLimoList = itineraries.get(i).getLimoList();
            if (travelLimoList != null && travelLimoList.size() > 0) {
                for (int j = 0; j < travelLimoList.size(); j++) {
                    SMTravelLimo travelLimo = travelLimoList.get(j);
                    if (travelLimo.getIsSelected()) {
                        selectedOffer++;
                        grandTotal += travelLimo.getPrice();
                    }
                }
            }
        }
    }

    /**
     * Event handler to display dialog box that will inform the user of the current
     * travel plan status.
     */
    private void showArrangingDialog() {
        // 10000: plan has expired
        if (statusId == 10000) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setMessage(getResources().getString(R.string.travel_plan_expired));
            builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivityContext(), TravelArrangingActivity.class);
                    intent.putExtra("planId", planId);
                    startActivity(intent);
                    finish();
                }
            });

            // This finishes the activity on any close, including back or an outside tap, not only
            // the OK button.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            builder.show();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setMessage(getResources().getString(R.string.travel_offer_itinerary_arranging));
            builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            builder.show();
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

}
