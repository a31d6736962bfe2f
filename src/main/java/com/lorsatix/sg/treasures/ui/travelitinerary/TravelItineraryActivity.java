/*
 * Shows a day-by-day itinerary timeline, one day at a time under a sliding calendar, for the
 * SMItinerary days passed in the launching Intent. readExtrasAndBuildEventRows turns each day's
 * selected flights, hotels, points of interest and limos into start-ordered events. It splits any
 * event that runs past the next day's midnight and groups overlapping events into the nested lists
 * held in eventRows. setupLayout binds these to three RecyclerViews; choosing a date swaps that
 * day's data into the adapters and scrolls the schedule to its first event. The options menu hands
 * the same extras on to TravelItinerarySummaryActivity.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DisableVerticalScrollLinearLayoutManager;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.model.travelitinerary.SMItineraryEvent;
import com.lorsatix.sg.treasures.ui.slidingcalendar.SlidingCalendarView;
import com.lorsatix.sg.treasures.ui.travelitinerary.adapter.HotelListAdapter;
import com.lorsatix.sg.treasures.ui.travelitinerary.adapter.TimeScaleAdapter;
import com.lorsatix.sg.treasures.ui.travelitinerary.adapter.TimelineAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TravelItineraryActivity extends BaseActivity {

    private SlidingCalendarView slidingCalendar;
    private TextView locationTextView;
    private TextView grandTotalView;
    private TextView selectedOfferView;
    /**
     * backgroundRecycler shows the TimeScaleAdapter, foregroundRecycler the selected day's
     * eventRows entry, and hotelIndicatorRecycler the selected day's hotels.
     */
    private RecyclerView backgroundRecycler;
    private RecyclerView foregroundRecycler;
    private RecyclerView hotelIndicatorRecycler;
    private ScrollView scheduleScrollView;
    private LinearLayoutManager backgroundLayoutManager;
    private DisableVerticalScrollLinearLayoutManager foregroundLayoutManager;
    private LinearLayoutManager hotelIndicatorLayoutManager;
    private TimeScaleAdapter backgroundAdapter;
    private TimelineAdapter foregroundAdapter;
    private HotelListAdapter hotelIndicatorAdapter;

    /**
     * One entry per day; onCreate sorts it by date after the event lists are built.
     */
    private ArrayList<SMItinerary> itineraries;
    /**
     * Per itinerary position, that day's events sorted by start time, with tails split off to the
     * next day already applied.
     */
    private List<List<SMItineraryEvent>> dailyEvents;
    /**
     * Per day, a list of groups, each group a list of events from the same dailyEvents entry that
     * overlap.
     */
    private List<List<List<SMItineraryEvent>>> eventRows;
    /**
     * Hotels for the day on screen; it starts as an empty list and onDateChanged replaces it with
     * an itineraryHotels entry.
     */
    private List<SMHotel> selectedDayHotels;
    private double grandTotal;
    /**
     * Read from the Intent and passed to both adapters and to the summary screen.
     */
    public int statusId;
    /**
     * Count of selected offers; bindSummaryText picks the singular or plural label from it.
     */
    private int selectedOffer;
    private String planId;
    private String currencyCode;
    /**
     * Per-day hotel lists, matched by position to itineraries.
     */
    private ArrayList<List<SMHotel>> itineraryHotels;


    /**
     * Position shared by itineraries, dailyEvents, eventRows and itineraryHotels for the day on
     * screen; it starts at 0.
     */
    private int selectedIndex;
    /**
     * Formats to day, month and year only, so dates that differ only by time of day compare equal
     * as strings.
     */
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_itinerary);
        // Runs first because setupLayout builds its adapters from eventRows, itineraries and
        // selectedDayHotels at selectedIndex 0, which this call fills.
        readExtrasAndBuildEventRows();
        setupLayout();
        sortItinerariesByDate();
        // Needs slidingCalendar from setupLayout and the sorted order from sortItinerariesByDate for the
        // first and last dates.
        setCalendarDateRange();
        // Needs the views found in setupLayout and the totals read from the extras.
        bindSummaryText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_itinerary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Repacks the values read in readExtrasAndBuildEventRows under the same keys, so the
        // summary screen receives what this screen received.
        if (id == R.id.btn_switch) {
            Intent intent = new Intent(this, TravelItinerarySummaryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("itineraryList", itineraries);
            bundle.putInt("statusId", statusId);
            bundle.putInt("selectedOffer", selectedOffer);
            bundle.putDouble("grandTotal", grandTotal);
            bundle.putString("planId", planId);
            bundle.putString("currencyCode", currencyCode);
            bundle.putSerializable("itineraryHotelList", itineraryHotels);
            intent.putExtras(bundle);
            startActivity(intent);
            // Closes this screen once the summary starts, so it is not left on the back stack.
            finish();
        }

        // Reached for every item, including btn_switch.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_itinerary, getResources().getString(R.string.travel_itinerary_toolbar_title), true);
        getToolbar().setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backgroundLayoutManager = new LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false);
        foregroundLayoutManager = new DisableVerticalScrollLinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false);
        hotelIndicatorLayoutManager = new LinearLayoutManager(getActivityContext(), RecyclerView.HORIZONTAL, false);
        backgroundAdapter = new TimeScaleAdapter(this);
        // Both adapters start on the day at selectedIndex 0, so itineraryList must hold at least
        // one day or these get(0) calls throw.
        foregroundAdapter = new TimelineAdapter(eventRows.get(selectedIndex), itineraries.get(selectedIndex), getActivityContext(), statusId, planId);
        // Starts with the empty selectedDayHotels list; itineraryHotels is only read once
        // onDateChanged finds a matching day.
        hotelIndicatorAdapter = new HotelListAdapter(this, selectedDayHotels, itineraries.get(selectedIndex), statusId, planId);
        slidingCalendar = (SlidingCalendarView) findViewById(R.id.slidingCalendar);
        backgroundRecycler = (RecyclerView) findViewById(R.id.itineraryBackground);
        foregroundRecycler = (RecyclerView) findViewById(R.id.itineraryForeground);
        locationTextView = (TextView) findViewById(R.id.locationTextView);
        scheduleScrollView = (ScrollView) findViewById(R.id.scheduleScrollView);
        grandTotalView = (TextView) findViewById(R.id.tv_grand_total_value);
        selectedOfferView = (TextView) findViewById(R.id.tv_selected_item);
        hotelIndicatorRecycler = (RecyclerView) findViewById(R.id.rv_hotel_indicator);
        backgroundRecycler.setLayoutManager(backgroundLayoutManager);
        backgroundRecycler.setAdapter(backgroundAdapter);
        foregroundRecycler.setLayoutManager(foregroundLayoutManager);
        foregroundRecycler.setAdapter(foregroundAdapter);
        hotelIndicatorRecycler.setLayoutManager(hotelIndicatorLayoutManager);
        hotelIndicatorRecycler.setAdapter(hotelIndicatorAdapter);

        slidingCalendar.setSlidingCalendarListener(new SlidingCalendarView.DateChangeListener() {
            @Override
            public void onDateChanged(Date date) {
                // Compares dd/MM/yyyy strings, so an itinerary dated 10:00 matches a calendar date
                // at 18:00 on the same day.
                String dateString = dateFormat.format(date);
                if (itineraries != null && itineraries.size() != 0) {
                    // The loop does not stop at a match, so if two itineraries share a date the
                    // later position wins; with no match, selectedIndex and selectedDayHotels keep
                    // their previous values.
                    for (int i = 0; i < itineraries.size(); i++) {
                        if (dateString.equals(dateFormat.format(itineraries.get(i).getDate()))) {
                            selectedIndex = i;
                            selectedDayHotels = itineraryHotels.get(i);
                            locationTextView.setText(itineraries.get(i).getLoc().getLocNm());
                        }
                    }
                }
                // size() is read without a null check, so each itineraryHotels entry must be a
                // list, even an empty one.
                if (selectedDayHotels.size() == 0) {
                    hotelIndicatorRecycler.setVisibility(View.GONE);
                } else {
                    hotelIndicatorRecycler.setVisibility(View.VISIBLE);
                }
                // The adapters' public fields are replaced in place instead of creating new
                // adapters; notifyDataSetChanged makes the lists redraw with the new day.
                foregroundAdapter.itinerary = itineraries.get(selectedIndex);
                foregroundAdapter.events = eventRows.get(selectedIndex);
                foregroundAdapter.notifyDataSetChanged();
                hotelIndicatorAdapter.hotels = selectedDayHotels;
                hotelIndicatorAdapter.itinerary = itineraries.get(selectedIndex);
                hotelIndicatorAdapter.notifyDataSetChanged();
                // Scrolls only after the new day's data is in place, because scrollToFirstEvent reads
                // selectedIndex.
                scrollToFirstEvent();
            }
        });
    }

    protected void readExtrasAndBuildEventRows() {
        // Created here because onDateChanged formats with it and this method runs before
        // setupLayout.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", getResources().getConfiguration().locale);
        eventRows = new ArrayList<>();
        selectedDayHotels = new ArrayList<>();
        // The loop below and setupLayout index this list, so the itineraryList extra must be
        // present and non-empty.
        itineraries = (ArrayList<SMItinerary>) getIntent().getSerializableExtra("itineraryList");
        // Missing numeric extras fall back to 0.
        grandTotal = getIntent().getDoubleExtra("grandTotal", 0);
        selectedOffer = getIntent().getIntExtra("selectedOffer", 0);
        planId = getIntent().getStringExtra("planId");
        statusId = getIntent().getIntExtra("statusId", 0);
        currencyCode = getIntent().getStringExtra("currencyCode");
        itineraryHotels = (ArrayList<List<SMHotel>>) getIntent().getSerializableExtra("itineraryHotelList");
        dailyEvents = new ArrayList<>();
        // Carries the split-off tails of events from one day into the next day's list; it is
        // cleared as soon as they are copied.
        List<SMItineraryEvent> overflowEvents = new ArrayList<>();
        for (int i = 0 ; i < itineraries.size(); i ++) {
            SMItinerary itinerary = itineraries.get(i);
            Date nextDayDate = null;
            // These formatters pull year, month and day out as integers so a Calendar can rebuild
            // the date at a chosen time of day.
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", getResources().getConfiguration().locale);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM", getResources().getConfiguration().locale);
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", getResources().getConfiguration().locale);

            //get next day's date
            if (i < itineraries.size() - 1) {
                // Midnight at the start of the next position's date in list order; Calendar months
                // are zero-based, hence the -1. nextDayDate stays null for the last position, so
                // nothing is split there.
                Calendar nextDayCalendar = Calendar.getInstance();
                nextDayCalendar.set(Integer.parseInt(yearFormat.format(itineraries.get(i + 1).getDate())),
                        Integer.parseInt(monthFormat.format(itineraries.get(i + 1).getDate())) - 1,
                        Integer.parseInt(dayFormat.format(itineraries.get(i + 1).getDate())), 0, 0, 0);
                nextDayDate = nextDayCalendar.getTime();
            }

            //get current date as end of day
            Calendar endOfDayCalendar = Calendar.getInstance();
            endOfDayCalendar.set(Integer.parseInt(yearFormat.format(itineraries.get(i).getDate())),
                    Integer.parseInt(monthFormat.format(itineraries.get(i).getDate())) - 1,
                    Integer.parseInt(dayFormat.format(itineraries.get(i).getDate())), 23, 59, 59);
            Date endOfDay = endOfDayCalendar.getTime();

            //create new events list and add all overflows from previous day
            List<SMItineraryEvent> events = new ArrayList<>();
            events.addAll(overflowEvents);
            overflowEvents.clear();

            // Only selected flights with at least one route become events, with type 0.
            if (itinerary.getFlightList() != null && itinerary.getFlightList().size() > 0) {
                for(int j = 0; j < itinerary.getFlightList().size(); j ++) {
                    SMFlight flight = itinerary.getFlightList().get(j);
                    SMItineraryEvent event = new SMItineraryEvent();
                    List<SMFlightRoutes> flightRoutes = new ArrayList<>();
                    if (flight.getIsSelected() && flight.getFlightRoutes() != null && flight.getFlightRoutes().size() > 0) {
                        event.setEventType(0);
                        // Sorts the flight's own route list in place by departure, so a flight
                        // with routes departing 08:00 and 13:00 runs from 08:00 to the arrival
                        // time of the 13:00 route.
                        Collections.sort(flight.getFlightRoutes(), new Comparator(){
                            public int compare(Object o1, Object o2) {
                                SMFlightRoutes r1 = (SMFlightRoutes) o1;
                                SMFlightRoutes r2 = (SMFlightRoutes) o2;
                                return compareDepartTimes(r1, r2);
                            }
                            public int compareDepartTimes(SMFlightRoutes r1, SMFlightRoutes r2) {
                                return r1.getDepartAt().before(r2.getDepartAt()) ? -1: r1.getDepartAt().after(r2.getDepartAt()) ? 1:0 ;
                            }
                        });
                        flightRoutes = flight.getFlightRoutes();
                        SMFlightRoutes depFlightRoute = flightRoutes.get(0);
                        SMFlightRoutes retFlightRoute = flightRoutes.get(flightRoutes.size() - 1);
                        event.setStartAt(depFlightRoute.getDepartAt());
                        event.setEndAt(retFlightRoute.getArriveAt());
                        event.setFlight(flight);

                        //split events running into the next day and carry the rest over to overflowEvents
                        if (i < itineraries.size() - 1 && nextDayDate != null && event.getEndAt().after(nextDayDate)) {
                            // The copy is taken before event.setEndAt(endOfDay), so the clip
                            // applies only to the current day's event.
                            SMItineraryEvent overflowEvent = new SMItineraryEvent(event);
                            overflowEvent.setStartAt(nextDayDate);
                            event.setEndAt(endOfDay);
                            overflowEvents.add(overflowEvent);
                        }
                        events.add(event);
                    }
                }
            }
            // A hotel counts only if it is both selected and getIsDisplayedNeeded, and it becomes
            // a one-hour block of type 1 from its start: 14:00 gives 14:00 to 15:00, while 23:30
            // gives 23:30 to 00:30 and is split.
            if (itinerary.getHotelList() != null && itinerary.getHotelList().size() > 0) {
                for(int j = 0; j < itinerary.getHotelList().size(); j ++) {
                    SMHotel hotel = itinerary.getHotelList().get(j);
                    SMItineraryEvent event = new SMItineraryEvent();
                    if (hotel.getIsSelected() && hotel.getIsDisplayedNeeded()) {
                        event.setEventType(1);
                        Calendar newEndTime = Calendar.getInstance(getResources().getConfiguration().locale);
                        newEndTime.setTime(hotel.getStartAt());
                        newEndTime.add(Calendar.HOUR_OF_DAY, 1);
                        event.setStartAt(hotel.getStartAt());
                        event.setEndAt(newEndTime.getTime());
                        event.setHotel(hotel);

                        //split events running into the next day and carry the rest over to overflowEvents
                        if (i < itineraries.size() - 1 && nextDayDate != null && event.getEndAt().after(nextDayDate)) {
                            SMItineraryEvent overflowEvent = new SMItineraryEvent(event);
                            overflowEvent.setStartAt(nextDayDate);
                            event.setEndAt(endOfDay);
                            overflowEvents.add(overflowEvent);
                        }
                        events.add(event);
                    }
                }
            }
            // Points of interest keep their own start and end times and get type 2.
            if (itinerary.getPoiList() != null && itinerary.getPoiList().size() > 0) {
                for(int j = 0; j < itinerary.getPoiList().size(); j ++) {
                    SMPoi poi = itinerary.getPoiList().get(j);
                    SMItineraryEvent event = new SMItineraryEvent();
                    if (poi.getIsSelected()) {
                        event.setEventType(2);
                        event.setStartAt(poi.getStartAt());
                        event.setEndAt(poi.getEndAt());
                        event.setPoi(poi);

                        //split events running into the next day and carry the rest over to overflowEvents
                        if (i < itineraries.size() - 1 && nextDayDate != null && event.getEndAt().after(nextDayDate)) {
                            SMItineraryEvent overflowEvent = new SMItineraryEvent(event);
                            overflowEvent.setStartAt(nextDayDate);
                            event.setEndAt(endOfDay);
                            overflowEvents.add(overflowEvent);
                        }
                        events.add(event);
                    }
                }
            }

            // A limo becomes a one-hour block of type 3 from its pickup time, split like the
            // others if it crosses the next midnight.
            if (itinerary.getLimoList() != null && itinerary.getLimoList().size() > 0) {
                for(int j = 0; j < itinerary.getLimoList().size(); j ++) {
                    SMTravelLimo limo = itinerary.getLimoList().get(j);
                    SMItineraryEvent event = new SMItineraryEvent();
                    if (limo.getIsSelected()) {
                        Date pickUpAt = limo.getPickUpAt();
                        Calendar newEndTime = Calendar.getInstance(getResources().getConfiguration().locale);
                        newEndTime.setTime(pickUpAt);
                        newEndTime.add(Calendar.HOUR_OF_DAY, 1);
                        event.setEventType(3);
                        event.setStartAt(pickUpAt);
                        event.setEndAt(newEndTime.getTime());
                        event.setLimo(limo);

                        //split events running into the next day and carry the rest over to overflowEvents
                        if (i < itineraries.size() - 1 && nextDayDate != null && event.getEndAt().after(nextDayDate)) {
                            SMItineraryEvent overflowEvent = new SMItineraryEvent(event);
                            overflowEvent.setStartAt(nextDayDate);
                            event.setEndAt(endOfDay);
                            overflowEvents.add(overflowEvent);
                        }
                        events.add(event);
                    }
                }
            }

            // Sort all events after adding from all 4 lists
            Collections.sort(events, new Comparator(){
                public int compare(Object o1, Object o2) {
                    SMItineraryEvent e1 = (SMItineraryEvent) o1;
                    SMItineraryEvent e2 = (SMItineraryEvent) o2;
                    return compareEventStart(e1, e2);
                }
                public int compareEventStart(SMItineraryEvent e1, SMItineraryEvent e2) {
                    // Ascending by start time; Collections.sort is stable, so equal starts keep
                    // insertion order: carried-over events, then flights, hotels, points of
                    // interest and limos.
                    return e1.getStartAt().before(e2.getStartAt()) ? -1: e1.getStartAt().after(e2.getStartAt()) ? 1:0 ;
                }
            });
            dailyEvents.add(events);
        }

        // Example: events 09:00-10:00, 09:30-11:00 and 12:00-13:00 produce one group holding the
        // first two and a second group holding the third.
        for (int i = 0; i < dailyEvents.size(); i++) {
            //Create segmented array loop here: an event joins the last row if it overlaps it, else starts a new row
            List<SMItineraryEvent> dailyEvent = dailyEvents.get(i);
            List<List<SMItineraryEvent>> currentRow = new ArrayList<>();
            for (int j = 0; j < dailyEvent.size(); j++) {
                SMItineraryEvent candidateEvent = dailyEvent.get(j);
                boolean isFull = false;
                boolean isFit = false;
                if (currentRow.size() == 0) {
                    List<SMItineraryEvent> smItineraryEvents = new ArrayList<>();
                    smItineraryEvents.add(candidateEvent);
                    currentRow.add(smItineraryEvents);
                } else {
                    int currentRowToAdd = 0;
                    int currentRowSize = currentRow.size();
                    for (int k = 0; k < currentRowSize; k++) {
                        List<SMItineraryEvent> rowToCheck = currentRow.get(k);
                        int segmentSize = rowToCheck.size();
                        for (int l = 0; l < segmentSize; l++) {
                            SMItineraryEvent existingEvent = rowToCheck.get(l);

                            // before and after are strict, so touching ends count as overlapping:
                            // an event ending at 10:00 and one starting at 10:00 go into the same
                            // group.
                            if (candidateEvent.getEndAt().before(existingEvent.getStartAt()) || candidateEvent.getStartAt().after(existingEvent.getEndAt())) {
                                isFull = false;
                            } else {
                                currentRowToAdd = k;
                                isFull = true;
                                break;
                            }
                        }
                        // isFit is overwritten for every group checked, so after the loop it holds
                        // the result for the last group, and currentRowToAdd holds the last group
                        // index where an overlap was found.
                        isFit = isFull;
                    }
                    if (isFit) {
                        currentRow.get(currentRowToAdd).add(candidateEvent);
                    } else {
                        List<SMItineraryEvent> smItineraryEvents = new ArrayList<>();
                        smItineraryEvents.add(candidateEvent);
                        currentRow.add(smItineraryEvents);
                    }
                }
            }

            // One entry per day, at the same position as its dailyEvents entry.
            eventRows.add(currentRow);
        }
    }

    /**
     * Reorders itineraries in place, ascending by date with ties kept in order; dailyEvents,
     * eventRows and itineraryHotels are not touched here.
     */
    private void sortItinerariesByDate() {
        if (itineraries != null && itineraries.size() != 0) {
            Collections.sort(itineraries, new Comparator(){
                public int compare(Object o1, Object o2) {
                    SMItinerary s1 = (SMItinerary) o1;
                    SMItinerary s2 = (SMItinerary) o2;
                    return compareItineraryDates(s1, s2);
                }
                public int compareItineraryDates(SMItinerary s1, SMItinerary s2) {
                    return s1.getDate().before(s2.getDate()) ? -1: s1.getDate().after(s2.getDate()) ? 1:0 ;
                }
            });
        }
    }

    /**
     * After the sort, position 0 holds the earliest date and the last position the latest; an
     * empty or null list leaves the calendar unset.
     */
    private void setCalendarDateRange() {
        if (itineraries != null && itineraries.size() != 0) {
            Date firstDate = itineraries.get(0).getDate();
            Date lastDate = itineraries.get(itineraries.size()-1).getDate();
            slidingCalendar.setDates(firstDate, firstDate, firstDate, lastDate);
        }
    }

    public void scrollToFirstEvent() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // A day with no events scrolls to 480 dp, the same position the branch below gives an
        // event at 08:00.
        if (dailyEvents.get(selectedIndex).size() == 0) {
            scheduleScrollView.setScrollY((int)(displayMetrics.density * 480.0F));
        } else {
            Date eventDate = itineraries.get(selectedIndex).getDate();
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", getResources().getConfiguration().locale);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM", getResources().getConfiguration().locale);
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", getResources().getConfiguration().locale);
            // 23:30 on the day before; Calendar is lenient by default, so day 0 rolls back to the
            // last day of the previous month.
            Calendar previousDayCalendar = Calendar.getInstance();
            previousDayCalendar.set(Integer.parseInt(yearFormat.format(eventDate)),
                    Integer.parseInt(monthFormat.format(eventDate)) - 1,
                    Integer.parseInt(dayFormat.format(eventDate)) - 1, 23, 30, 0);
            Date previousDayDate = previousDayCalendar.getTime();
            // Minutes from 23:30 on the previous day to the day's first event, which is the
            // earliest after the start-time sort.
            long offSet = (dailyEvents.get(selectedIndex).get(0).getStartAt().getTime() - previousDayDate.getTime()) / 1000 / 60;

            // Subtracting 30 leaves minutes since midnight at one dp per minute: an 08:00 first
            // event gives 510 - 30 = 480 minutes, so 480 × density pixels; an overflow event at
            // 00:00 gives 0.
            int scrollOffSet = (int)((offSet - 30) * displayMetrics.density);
            scheduleScrollView.setScrollY(scrollOffSet);
        }

    }

    private void bindSummaryText() {
        if (currencyCode != null && !currencyCode.equals("")) {
            // Prefixes the currency code when one is given, else "$ "; %.2f rounds to two decimals
            // using the default locale, so 1234.5 with "USD" shows "USD 1234.50".
            grandTotalView.setText(currencyCode + " " + String.format("%.2f", grandTotal));
        } else {
            grandTotalView.setText("$ " + String.format("%.2f", grandTotal));
        }
        // 0 and 1 both take the singular label; only counts of 2 or more use the plural.
        if (selectedOffer > 1) {
            selectedOfferView.setText(Integer.toString(selectedOffer) + " "+ getResources().getString(R.string.selected_offer_plural));
        } else {
            selectedOfferView.setText(Integer.toString(selectedOffer) + " " + getResources().getString(R.string.selected_offer_singular));
        }
    }

    /**
     * setupLayout uses this context to build its layout managers and the TimelineAdapter.
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }
}
