/*
 * Shows one day of a multi-day travel itinerary at a time, with a running count and price of
 * selected offers, and saves the whole itinerary through a web-service controller. onCreate reads
 * the launch extras and builds one per-day selection, note and comment entry per itinerary day,
 * then builds the views and tallies the selections. The tally is used both to show the totals and
 * to enable the save button. When the sliding calendar reports a date, the matching day is found
 * and the list adapter is rebuilt for it. Vertical flings on the list collapse or expand the
 * calendar, and a successful save returns the itinerary list and total to the caller.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.TravelOfferSelectOfferBusinessController;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.ui.slidingcalendar.SlidingCalendarView;
import com.lorsatix.sg.treasures.ui.traveloffer.adapter.TravelOfferSelectOfferAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelOfferSelectOfferActivity extends BaseActivity {

    private TextView locationText;
    private SlidingCalendarView slidingCalendar;
    private Button previousDayButton, nextDayButton, saveDraftButton;
    private LinearLayout loadingLayout, calendarLayout;
    private RecyclerView rootRecycler;

    private LinearLayoutManager layoutManager;
    private GestureDetector gestureDetector;
    private TravelOfferSelectOfferAdapter adapter;
    private TravelOfferSelectOfferBusinessController itineraryService;
    /**
     * Days in the order received from the launch extras. Index i here lines up with index i of
     * perDaySelections, perDayNotes and perDayComments.
     */
    private ArrayList<SMItinerary> itineraries;
    public SMItinerary selectedItinerary;
    private Date selectedDate, startDate, endDate;
    /**
     * isAnimating blocks a second collapse or expand while one is running; isCollapsed records
     * which of the two finished last.
     */
    private boolean isCollapsed, isAnimating;
    private String currencyCode, logTag = TravelOfferSelectOfferActivity.class.getSimpleName();
    public double grandTotal;
    /**
     * selectedCount and missingCount start at zero and are only ever increased, by
     * computeSelectionTotals.
     */
    public int selectedCount, missingCount, statusId, selectedDayIndex;
    public String planId;
    /**
     * One entry per itinerary day, created in readIntentExtras and handed to every adapter built
     * in this activity.
     */
    public ArrayList<SparseIntArray> perDaySelections;
    public ArrayList<String> perDayNotes, perDayComments;
    private TextView selectedItemText;
    private TextView grandTotalText;
    /**
     * Values stored in the per-day SparseIntArrays; every day starts with both keys set to
     * unselectedValue.
     */
    private final int unselectedValue = 0, selectedValue = 1;
    public boolean isConfirmed;
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_select_offer);

        // Reads the launch extras and builds the per-day lists. It must run before setupLayout,
        // because the adapter made there takes these lists. computeSelectionTotals must run before
        // showSelectionTotals and submitOffer, which read the counts and total it fills in.
        readIntentExtras();
        setupLayout();
        computeSelectionTotals();
        submitOffer();
        showSelectionTotals();
        setupCalendar();
    }

    /**
     * Needs a non-empty "itineraryList" extra, because the first and last entries are read
     * straight away to set startDate and endDate. An empty list would throw before anything is
     * shown.
     */
    protected void readIntentExtras() {
        Bundle receiver = getIntent().getExtras();

        gestureDetector = new GestureDetector(this, new FlingGestureListener());
        itineraries = (ArrayList<SMItinerary>) receiver.getSerializable("itineraryList");
        selectedDate = (Date) receiver.getSerializable("date");
        currencyCode = receiver.getString("currencyCode");
        isConfirmed = receiver.getBoolean("isConfirmed");
        statusId = receiver.getInt("statusId");
        planId = receiver.getString("planId");
        startDate = itineraries.get(0).getDate();
        endDate = itineraries.get(itineraries.size() - 1).getDate();

        // Day-level pattern, so dates are later compared by calendar day only, ignoring the time
        // of day.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", getResources().getConfiguration().locale);
        itineraryService = new TravelOfferSelectOfferBusinessController(getActivityContext());

        // Create initialization arraylists for each adapter and seed per-day structures.
        perDaySelections = new ArrayList<>();
        perDayNotes = new ArrayList<>();
        perDayComments = new ArrayList<>();
        // Builds one entry per itinerary day so the adapter can index all four lists by the same
        // day index. Keys 0 and 1 are set with append, which is fine on an empty SparseIntArray
        // with ascending keys.
        for (int i = 0; i < itineraries.size(); ++i) {
            perDaySelections.add(new SparseIntArray(2));
            perDaySelections.get(i).append(0, unselectedValue);
            perDaySelections.get(i).append(1, unselectedValue);
            perDayNotes.add("");
            perDayComments.add("");
        }
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_offer_select_offer, getResources().getString(R.string.travel_offer_select_offer_toolbar_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        calendarLayout = (LinearLayout) findViewById(R.id.layout_calendar);
        slidingCalendar = (SlidingCalendarView) findViewById(R.id.sc_calendar);
        locationText = (TextView) findViewById(R.id.tv_location);
        grandTotalText = (TextView)findViewById(R.id.tv_grand_total_value);
        selectedItemText = (TextView)findViewById(R.id.tv_selected_item);
        previousDayButton = (Button) findViewById(R.id.btn_previous_day);
        nextDayButton = (Button) findViewById(R.id.btn_next_day);
        saveDraftButton = (Button) findViewById(R.id.btn_save_draft);
        rootRecycler = (RecyclerView) findViewById(R.id.rv_root);

        // Apply the RecyclerView layout manager.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rootRecycler.setLayoutManager(layoutManager);

        // Apply the RecyclerView adapter.
        adapter = new TravelOfferSelectOfferAdapter(this, isConfirmed, itineraries, selectedDayIndex, selectedItinerary, statusId, planId, perDayNotes, perDaySelections, perDayComments);
        rootRecycler.setAdapter(adapter);
        rootRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Every touch reaching the list is also fed to the fling detector. Returning false
                // never intercepts, so the list still scrolls and its items still receive touches.
                gestureDetector.onTouchEvent(motionEvent);

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) { }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        });

        // Set the StateListAnimators to null for the buttons.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            saveDraftButton.setStateListAnimator(null);
            previousDayButton.setStateListAnimator(null);
            nextDayButton.setStateListAnimator(null);
        }

        saveDraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });

        // Disable the button for confirmed itineraries.
        if(isConfirmed == true) {
            saveDraftButton.setEnabled(false);
            saveDraftButton.setText("");
            // ARGB colour: white at about 30% opacity, used throughout to make the save button
            // look disabled.
            saveDraftButton.setTextColor(0x4DFFFFFF);
        }

        // Both day buttons only move the calendar; the list does not change here.
        previousDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingCalendar.previousDay();
            }
        });

        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingCalendar.nextDay();
            }
        });
    }

    /**
     * Registers the listener before calling setDates, so any date change the calendar reports from
     * then on reaches the list.
     */
    private void setupCalendar() {
        slidingCalendar.setSlidingCalendarListener(new SlidingCalendarView.DateChangeListener() {
            @Override
            public void onDateChanged(Date date) {
                // Matching uses the formatted dd/MM/yyyy strings, so a calendar date with any time
                // of day matches an itinerary day with the same date.
                String calendarDateString = dateFormat.format(date);
                String itineraryDateString = "";

                if (itineraries == null || itineraries.size() == 0) {
                    return;
                }

                // Linear scan; the first day whose date string matches wins. If no day matches,
                // nothing changes.
                for (int i = 0; i < itineraries.size(); i++) {
                    itineraryDateString = dateFormat.format(itineraries.get(i).getDate());
                    if (calendarDateString.equals(itineraryDateString)) {
                        selectedDayIndex = i;
                        selectedItinerary = itineraries.get(i);
                        selectedDate = selectedItinerary.getDate();
                        // The label is 1-based: index 2 shows "Day 3, " followed by that day's
                        // location name.
                        locationText.setText(String.format("Day %d, %s", i + 1, selectedItinerary.getLoc().getLocNm()));

                        // Recreate the RecyclerView Adapter.
                        adapter = new TravelOfferSelectOfferAdapter((TravelOfferSelectOfferActivity) getActivityContext(), isConfirmed, itineraries, selectedDayIndex, selectedItinerary, statusId, planId, perDayNotes, perDaySelections, perDayComments);
                        rootRecycler.setAdapter(adapter);
                        // Labels must be set before updateNavButtons, because that method clears
                        // the text of a button on the first or last day. In the other order, a
                        // disabled end button would keep a label.
                        updateNavLabels(i + 1);
                        updateNavButtons();
                        return;
                    }
                }
            }
        });

        // Setup the calendar date information.
        if(itineraries != null && itineraries.size() > 0)
        {
            Date travelStartDate = itineraries.get(0).getDate();
            Date travelEndDate = itineraries.get(itineraries.size()-1).getDate();
            slidingCalendar.setDates(travelStartDate, selectedDate, travelStartDate, travelEndDate);
        }
    }

    /**
     * Reads the values computeSelectionTotals left. Example: currency code "EUR" and grandTotal
     * 1234.5 show "EUR 1234.50". A null or empty code falls back to "$ 1234.50".
     */
    public void showSelectionTotals()
    {
        // Update the grandTotalText and selectedItemText
        if(currencyCode != null && !currencyCode.equals("")) {
            grandTotalText.setText(currencyCode + " " + String.format("%.2f", grandTotal));
        }
        else {
            grandTotalText.setText("$ " + String.format("%.2f", grandTotal));
        }

        // Only counts above 1 use the plural string, so 0 and 1 both use the singular.
        if(selectedCount > 1) {
            selectedItemText.setText(Integer.toString(selectedCount) + " " + getResources().getString(R.string.selected_offer_plural));
        }
        else {
            selectedItemText.setText(Integer.toString(selectedCount) + " " + getResources().getString(R.string.selected_offer_singular));
        }
    }

    public void saveDraft()
    {
        submitItinerary();
    }

    /**
     * Shows the loading overlay. onUpdateSuccess and onUpdateFailure both hide it again.
     */
    private void submitItinerary()
    {
        showLoadingOverlay(true, loadingLayout, 0);

        UpdateItineraryRequest request = new UpdateItineraryRequest();
        request.setItineraryList(itineraries);
        // The status sent is the constant 500. The statusId read from the extras is only passed to
        // the adapters.
        request.setStatusId(500);
        request.setCurrencyCode(currencyCode);
        request.setTotalPrice(grandTotal);
        
        // Call the Update Itinerary Web Service Task.
        Object[] params = {request, planId};
        itineraryService.updateItineraryTask.invoke(params);
    }

    // Update Itinerary web service is successfully executed - transfer the data to TravelOfferSummaryActivity
    public void onUpdateSuccess(UpdateItineraryResponse response)
    {
        Log.d(logTag, "Update Itinerary Success");
        showLoadingOverlay(false, loadingLayout, 0);
        Intent selectOfferToSummaryIntent = new Intent(this, TravelOfferSummaryActivity.class);

        // Store the data into the bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("itineraryList", itineraries);
        bundle.putDouble("grandTotal", grandTotal);

        // Transfer the bundle to the TravelOfferSummaryActivity.
        selectOfferToSummaryIntent.putExtras(bundle);
        setResult(RESULT_OK, selectOfferToSummaryIntent);
        finish();
    }

    /**
     * A null response is shown as a connectivity problem dialog. Otherwise, the description of the
     * first status in the response is toasted, so the status list must hold at least one entry.
     */
    public void onUpdateFailure(UpdateItineraryResponse response)
    {
        Log.d(logTag, "Update Itinerary Failed");

        if (response == null) {
            showMessageDialog(
                    getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showToast(this, ((Status) response.getStatusList().get(0)).getStatusDesc());
        }

        showLoadingOverlay(false, loadingLayout, 0);
    }

    /**
     * Adds onto selectedCount and grandTotal without clearing them first. onCreate calls it once,
     * while both are still zero. Example: one day with two selected flights priced 100 and 50,
     * plus a selected hotel at 200, gives selectedCount 3 and grandTotal 350. Null or empty lists
     * add nothing.
     */
    private void computeSelectionTotals()
    {
        if (itineraries == null || itineraries.size() == 0) {
            return;
        }

        for (int i = 0; i < itineraries.size(); i++) {
            List<SMFlight> flightList = itineraries.get(i).getFlightList();
            if (flightList != null && flightList.size() > 0) {
                for (int j = 0; j < flightList.size(); j++) {
                    SMFlight flight = flightList.get(j);
                    if (flight.getIsSelected()) {
                        selectedCount++;
                        grandTotal += flight.getPrice();
                    }
                }
            }

            List<SMHotel> hotelList = itineraries.get(i).getHotelList();
            if (hotelList != null && hotelList.size() > 0) {
                for (int j = 0; j < hotelList.size(); j++) {
                    SMHotel hotel = hotelList.get(j);
                    if (hotel.getIsSelected()) {
                        selectedCount++;
                        grandTotal += hotel.getPrice();
                    }
                }
            }

            List<SMPoi> poiList = itineraries.get(i).getPoiList();
            if (poiList != null && poiList.size() > 0) {
                for (int j = 0; j < poiList.size(); j++) {
                    SMPoi poi = poiList.get(j);
                    if (poi.getIsSelected()) {
                        selectedCount++;
                        grandTotal += poi.getPrice();
                    }
                }
            }

            List<SMTravelLimo> limoList = itineraries.get(i).getLimoList();
            if (limoList != null && limoList.size() > 0) {
                for (int j = 0; j < limoList.size(); j++) {
                    SMTravelLimo limo = limoList.get(j);
                    if (limo.getIsSelected()) {
                        selectedCount++;
                        grandTotal += limo.getPrice();
                    }
                }
            }

            // Calculate missing segments.
            if(itineraries.get(i).getIsFlightNeeded().get() && !itineraries.get(i).getIsFlightArrangementRequested().get()) {
                missingCount++;
            }

            if(itineraries.get(i).getIsHotelNeeded().get() && !itineraries.get(i).getIsHotelArrangementRequested().get()) {
                missingCount++;
            }

            if(itineraries.get(i).getIsPoiNeeded().get() && !itineraries.get(i).getIsPoiArrangementRequested().get()) {
                missingCount++;
            }

            if(itineraries.get(i).getIsLimoNeeded().get() && !itineraries.get(i).getIsLimoArrangementRequested().get()) {
                missingCount++;
            }
        }
    }

    /**
     * Called with "scrollDown" or "scrollUp" by the fling listener. Any other string is ignored.
     * The isAnimating check means a fling during an animation is dropped, not queued.
     */
    public void onScrollChange(String direction)
    {
        if (direction.equals("scrollDown")) {
            Log.d(logTag, "OnScrollChange, Scroll Down");
            if (!isAnimating && !isCollapsed) {
                collapseView(calendarLayout);
            }
        }
        else if (direction.equals("scrollUp")) {
            Log.d(logTag, "OnScrollChange, Scroll Up");
            if (!isAnimating && isCollapsed) {
                expandView(calendarLayout);
            }
        }
    }

    /**
     * Measures with the current width fixed and the height unspecified, to get the full content
     * height even while the layout holds the view at its collapsed 40dp. The animation then starts
     * from a 1-pixel height.
     */
    private void expandView(final View calendarView) {
        isAnimating = true;
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(calendarView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int collapsedCalendarHeight = 1;
        final int expandedCalendarHeight = calendarView.getMeasuredHeight();
        calendarView.getLayoutParams().height = collapsedCalendarHeight;

        Animation fullCalendarAnimation;

        fullCalendarAnimation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation partialT) {
                // Flags are released only on the final frame, so onScrollChange stays blocked for
                // the whole animation.
                if(interpolatedTime == 1){
                    isAnimating = false;
                    isCollapsed = false;
                }
                // Never shrink below the collapsed height of 40dp.
                if(expandedCalendarHeight*interpolatedTime < (int)(calendarView.getContext().getResources().getDisplayMetrics().density*40.0F)) {
                    calendarView.getLayoutParams().height = (int)(calendarView.getContext().getResources().getDisplayMetrics().density*40.0F);
                }
                else {
                    calendarView.getLayoutParams().height = interpolatedTime == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int)(expandedCalendarHeight*interpolatedTime);
                }
                calendarView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // One millisecond per dp of height: 600 px at density 2 animates for 300 ms.
        fullCalendarAnimation.setDuration((int) (expandedCalendarHeight / calendarView.getContext().getResources().getDisplayMetrics().density));
        calendarView.startAnimation(fullCalendarAnimation);
    }

    /**
     * Starts from the height measured in the last layout pass, which is the expanded height, since
     * onScrollChange only collapses when the calendar is not collapsed.
     */
    private void collapseView(final View calendarView) {
        isAnimating = true;
        final int expandedCalendarHeight = calendarView.getMeasuredHeight();

        Animation fullCalendarAnimation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation partialT) {
                if(interpolatedTime == 1){
                    // The last frame pins the height to exactly 40dp and marks the calendar
                    // collapsed, so a later fling can expand it.
                    calendarView.getLayoutParams().height = (int)(calendarView.getContext().getResources().getDisplayMetrics().density*40.0F);
                    isAnimating = false;
                    isCollapsed = true;
                }else{
                    // Never shrink below the collapsed height of 40dp.
                    if(expandedCalendarHeight - (int)(expandedCalendarHeight*interpolatedTime) < (int)(calendarView.getContext().getResources().getDisplayMetrics().density*40.0F)) {
                        calendarView.getLayoutParams().height = (int)(calendarView.getContext().getResources().getDisplayMetrics().density*40.0F);
                    }
                    else {
                        calendarView.getLayoutParams().height = expandedCalendarHeight - (int)(expandedCalendarHeight*interpolatedTime);
                    }
                    calendarView.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        fullCalendarAnimation.setDuration((int) (expandedCalendarHeight / calendarView.getContext().getResources().getDisplayMetrics().density));
        calendarView.startAnimation(fullCalendarAnimation);
    }

    /**
     * Compares Date objects exactly. The listener sets selectedDate from the itinerary's own Date,
     * so this holds on the first and last days. On an end day the button is disabled and its text
     * and icon are cleared; otherwise the arrow icon is put back, and the text is whatever
     * updateNavLabels last set.
     */
    private void updateNavButtons()
    {
        // Check if the previous day button should be disabled.
        if(startDate.equals(selectedDate)){
            previousDayButton.setEnabled(false);
            previousDayButton.setText("");
            previousDayButton.setCompoundDrawables(null, null, null, null);
        }
        else {
            previousDayButton.setEnabled(true);
            previousDayButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_travel_offer_back), null, null, null);
        }

        // Check if the next day button should be disabled.
        if(endDate.equals(selectedDate)){
            nextDayButton.setEnabled(false);
            nextDayButton.setText("");
            nextDayButton.setCompoundDrawables(null, null, null, null);
        }
        else {
            nextDayButton.setEnabled(true);
            nextDayButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ico_travel_offer_next), null);
        }
    }

    /**
     * Takes the 1-based day number: day 3 labels the buttons "Day 2" and "Day 4".
     */
    private void updateNavLabels(int currentDayNo)
    {
        previousDayButton.setText(String.format("Day %d", currentDayNo - 1));
        nextDayButton.setText(String.format("Day %d", currentDayNo + 1));
    }

    /**
     * Sets the save button state from the tallies; it sends nothing. The button is enabled if any
     * offer is selected or any segment is missing. The later checks for a confirmed itinerary and
     * for an expired membership are applied after that, so either one leaves it disabled.
     */
    public void submitOffer()
    {
        if(selectedCount > 0 || missingCount > 0) {
            saveDraftButton.setEnabled(true);
            saveDraftButton.setTextColor(0xffffffff);
        }
        else {
            saveDraftButton.setEnabled(false);
            saveDraftButton.setTextColor(0x4DFFFFFF);
        }

        if(isConfirmed == true) {
            saveDraftButton.setEnabled(false);
            saveDraftButton.setText("");
            saveDraftButton.setTextColor(0x4DFFFFFF);
        }

        if(AppPreferences.getInstance(this).isMembershipExpired()) {
            saveDraftButton.setEnabled(false);
            saveDraftButton.setTextColor(0x4DFFFFFF);
        }
    }

    /**
     * Returns this activity. The date listener casts this result back to
     * TravelOfferSelectOfferActivity when it rebuilds the adapter.
     */
    @Override
    protected Context getActivityContext() {
        return TravelOfferSelectOfferActivity.this;
    }

    // Custom class used for gesturing.
    private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Either event can be null, in which case the fling is ignored.
            if(e1 == null || e2 == null) {
                return false;
            }

            float horizontalDifference = e2.getX() - e1.getX();
            float verticalDifference = e2.getY() - e1.getY();

            // A fling counts only if it is more vertical than horizontal, travels over 200 pixels
            // and moves faster than 400 pixels per second. Example: a difference of 50 across,
            // -300 down and velocityY -900 is an upward finger move, sends "scrollDown" and
            // collapses the calendar.
            if(Math.abs(verticalDifference) > Math.abs(horizontalDifference) &&
                    Math.abs(verticalDifference) > 200.0F &&
                    Math.abs(velocityY) > 400.0F) {
                if (verticalDifference > 0) {
                    onScrollChange("scrollUp");
                } else {
                    onScrollChange("scrollDown");
                }
                return true;
            }
            return false;
        }
    }
}
