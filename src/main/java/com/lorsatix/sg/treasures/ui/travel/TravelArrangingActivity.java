/*
 * Shows one travel plan's details. onCreate binds the views, builds the date format and the
 * TravelPlanTasks presenter, asks that presenter for the plan whose id came in the launching
 * intent, and covers the screen with a loading overlay. bindPlan fills the screen from a
 * GetPlanResponse, and showPlanError reports a failed fetch; both remove the overlay again. The
 * plan field is shared with onClick, which passes its flight, hotel or point-of-interest part to a
 * detail screen. Four need flags, worked out in bindPlan, decide which sections and separators
 * stay visible.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.hotel.lookup.TravelPlanTasks;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeConciergeContactListActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Acts as the click listener for the flight, hotel and attraction titles and their next buttons.
 * The toolbar and the contact button get their own anonymous listeners instead.
 */
public class TravelArrangingActivity extends BaseActivity implements View.OnClickListener {
    ScrollView cardScroll;
    LinearLayout hotelLayout, flightLayout, attractionLayout, limoLayout;
    ImageButton flightNextButton, attractionNextButton, hotelNextButton;
    TravelPlanTasks presenter;
    String planId;
    /**
     * These start false and change only when the plan supplies a value. A null flag in a later
     * bindPlan call therefore keeps whatever the earlier call set.
     */
    Boolean flightNeeded = false;
    Boolean hotelNeeded = false;
    Boolean attractionNeeded = false;
    Boolean limoNeeded = false;
    LinearLayout loadingLayout;
    DateFormat dateFormat;
    /**
     * initPlanState sets this to an empty GetPlanResponse, so onClick has an object before any
     * fetch returns. bindPlan replaces it with the response it receives, or with null if that
     * response is null.
     */
    GetPlanResponse plan;
    TextView bookingIdText,statusText,periodText,returnToText,departFromText,budgetText,arrangeForMeText,requestText,budgetCurrencyTitle,limoYesText;
    TextView flightTitle,hotelTitle,attractionTitle,limoTitle;
    LinearLayout placeToGoLayout,travellerLayout,contactLayout;
    TextView placeLeftText, placeRightText, adultsLeftText, adultsRightText,childrenLeftText, childrenRightText,infantLeftText, infantRightText;
    ImageButton contactButton;
    Toolbar toolbar8;
    View hotelSeparator,attractionSeparator,limoSeparator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. requestPlan needs the presenter made in initPlanState. The overlay
        // and every view bindPlan writes to are bound in setupLayout. Both must therefore run
        // before loadPlanFromIntent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_arranging);
        setupLayout();
        initPlanState();
        loadPlanFromIntent();
    }

    @Override
    protected void setupLayout() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupToolbar(R.id.toolbar_activity_travel_arranging, "Travel Details", true);
        toolbar8 = getToolbar();
        // The toolbar's navigation arrow behaves like the system back key.
        toolbar8.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cardScroll = (ScrollView) findViewById(R.id.travelCardLayout);
        bookingIdText = (TextView) findViewById(R.id.textViewTravelBookingId);
        statusText = (TextView) findViewById(R.id.textViewStatus);
        periodText = (TextView) findViewById(R.id.textViewTravelPeriod);
        departFromText = (TextView) findViewById(R.id.textViewDepartFrom);
        returnToText = (TextView) findViewById(R.id.textViewReturnTo);
        flightTitle = (TextView) findViewById(R.id.titleFlight);
        hotelTitle = (TextView) findViewById(R.id.titleHotel);
        attractionTitle = (TextView) findViewById(R.id.titleAttraction);
        limoTitle = (TextView) findViewById(R.id.titleLimo);
        budgetText = (TextView) findViewById(R.id.textViewTravelBudget);
        arrangeForMeText = (TextView) findViewById(R.id.textViewArrangeForMe);
        budgetCurrencyTitle = (TextView) findViewById(R.id.titleBudgetInCurency);
        hotelSeparator = (View) findViewById(R.id.separatorLineHotel);
        attractionSeparator = (View) findViewById(R.id.separatorLineAttraction);
        limoSeparator = (View) findViewById(R.id.separatorLineLimo);
        placeToGoLayout = (LinearLayout) findViewById(R.id.travelPlaceToGoListView);
        travellerLayout = (LinearLayout) findViewById(R.id.travellerListView);
        loadingLayout = (LinearLayout) findViewById(R.id.travelArrangingLoading);
        hotelLayout = (LinearLayout) findViewById(R.id.travelArrangingHotelLinearLayout);
        flightLayout = (LinearLayout) findViewById(R.id.travelArrangingFlightLinearLayout);
        attractionLayout = (LinearLayout) findViewById(R.id.travelArrangingAttractionLinearLayout);
        limoLayout = (LinearLayout) findViewById(R.id.travelArrangingLimoLinearLayout);
        flightNextButton = (ImageButton) findViewById(R.id.flightNextBtn);
        hotelNextButton = (ImageButton) findViewById(R.id.hotelNextBtn);
        attractionNextButton = (ImageButton) findViewById(R.id.attractionNextBtn);
        limoYesText = (TextView) findViewById(R.id.limoYes);
        // Each of flight, hotel and attraction has a title and a next button, and all of them
        // route to onClick. The limo section gets no listener, so tapping it opens nothing.
        flightTitle.setOnClickListener(this);
        hotelTitle.setOnClickListener(this);
        attractionTitle.setOnClickListener(this);
        flightNextButton.setOnClickListener(this);
        hotelNextButton.setOnClickListener(this);
        attractionNextButton.setOnClickListener(this);
        contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        contactButton = (ImageButton) findViewById(R.id.imageButtonContact);
        // The contact button opens the concierge contact list with no extras attached.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), PrivilegeConciergeContactListActivity.class);
                startActivity(intent);
            }
        });
        requestText = (TextView) findViewById(R.id.textViewAdditionalRequest);
    }

    /**
     * Prepares the state that later calls depend on. It creates the placeholder plan, a date
     * format built from DateFormats.getShortDateFormat() that every date in bindPlan reuses, and
     * the presenter that requestPlan calls.
     */
    protected void initPlanState() {
        plan = new GetPlanResponse();
        dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        presenter = new TravelPlanTasks(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_travel_arranging_flight, menu);
        // The menu is inflated, but returning false tells Android not to display it.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item returns false without passing through BaseActivity; every other item
        // goes to the superclass.
        if (id == R.id.action_settings) {
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hands an empty GetPlanRequest and the plan id to the presenter's planTask. The id goes as
     * its own argument, not inside the request.
     */
    public void requestPlan(String planId) {
        GetPlanRequest request = new GetPlanRequest();

        presenter.planTask.invoke(request, planId);
    }

    private void loadPlanFromIntent() {
        Intent intent = getIntent();
        // The planId extra takes precedence. dataId is read only when planId is absent, and if
        // both are missing no request is sent.
        String fData = intent.getStringExtra("planId");
        if (fData != null) {
            requestPlan(fData);
        } else {
            String data = intent.getStringExtra("dataId");
            if (data != null) {
                requestPlan(data);
            }
        }

        // The overlay is shown even when no request was made. Only bindPlan or showPlanError hide
        // it again.
        showLoadingOverlay(true, this.loadingLayout, -1);
    }
    /**
     * Fills every section from the response, then hides the loading overlay. A null response skips
     * all binding but still removes the overlay. A non-null response is expected to carry a
     * departure and return location, a traveller and a place list.
     */
    public void bindPlan(GetPlanResponse response) {
        plan = response;
        if (plan != null) {
            Log.d("Success", "Get Plan Success");
            GetPlanRequest request = new GetPlanRequest();

            // Closed (10000) and cancelled (20000) plans hide the concierge contact section.
            if (plan.getStatusId() == 10000 || plan.getStatusId() == 20000) {
                contactLayout.setVisibility(View.GONE);
            }

            Intent intent = getIntent();
            // The booking id shown here comes only from the planId extra, never from dataId, and
            // is also kept in the planId field.
            planId = intent.getStringExtra("planId");
            bookingIdText.setText(planId);
            // Maps status codes to labels. 200 and 300 share one label, and so do 400 and 500. A
            // code not listed leaves the status text as the layout set it.
            if(plan.getStatusId() == 100){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_requested);
            }else if(plan.getStatusId() == 200){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_attended_to);
            }else if(plan.getStatusId() == 300){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_attended_to);
            }else if(plan.getStatusId() == 400){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_offer_arranged_new);
            }else if(plan.getStatusId() == 500){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_offer_arranged_new);
            }else if(plan.getStatusId() == 600){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_itinerary_reserved_new);
            }else if(plan.getStatusId() == 700){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_itinerary_confirmed_new);
            }else if(plan.getStatusId() == 10000){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_closed);
            }else if(plan.getStatusId() == 20000){
                statusText.setText(com.lorsatix.sg.treasures.R.string.status_cancelled);
            }
            // The period starts with departAt formatted by the short date format. When a nonzero
            // returnAt exists, the period reads departure, the "to" string, then the return date.
            String departStr = dateFormat.format(plan.getDepartAt());
            StringBuilder sb = new StringBuilder(departStr);
            // A null returnAt and a zero returnAt both count as no return date. Each falls through
            // to a branch that derives the end date from the place list.
            if (plan.getReturnAt() != null) {
                if(plan.getReturnAt() != 0) {
                    sb.append(" " + getResources().getString(R.string.to) + " " + dateFormat.format(plan.getReturnAt()));
                    periodText.setText(sb);
                }else {
                    // No return date: derive the end date from the days spent at each place
                    int noOfDays = 0;
                    if(this.plan.getPlaceList().size() > 0){
                        for (int i = 0; i < this.plan.getPlaceList().size(); i++)
                            noOfDays += ((SMPlaceList) this.plan.getPlaceList().get(i)).getDays();
                    }
                    // The end date is departAt plus the total days in milliseconds. 24L keeps the
                    // product in long: 25 days as an int would be 2,160,000,000 ms, past
                    // Integer.MAX_VALUE. For example, places of 3 and 2 days add 5 × 86,400,000 =
                    // 432,000,000 ms.
                    sb.append(" " + getResources().getString(R.string.to) + " " + dateFormat.format((plan.getDepartAt() + (noOfDays*24L*60*60*1000))));
                    periodText.setText(sb);
                }
            }else {
                // This is the same day sum for a null returnAt. With an empty place list the end
                // date equals the departure date.
                int noOfDays = 0;
                if(this.plan.getPlaceList().size() > 0){
                    for (int i = 0; i < this.plan.getPlaceList().size(); i++)
                        noOfDays += ((SMPlaceList) this.plan.getPlaceList().get(i)).getDays();
                }
                sb.append(" " + getResources().getString(R.string.to) + " " + dateFormat.format((plan.getDepartAt() + (noOfDays*24L*60*60*1000))));
                periodText.setText(sb);
            }
            // The departure is shown as the location name followed by the airport id in brackets.
            StringBuilder sb1 = new StringBuilder(plan.getDepartFrom().getLocNm()).append(" ("+plan.getDepartFrom().getAirportId()+")");
            departFromText.setText(sb1);
            // A null or empty return location name shows "-" instead of the name and airport id.
            if (plan.getReturnTo().getLocNm() != null && !plan.getReturnTo().getLocNm().equals("")) {
                StringBuilder sb2 = new StringBuilder(plan.getReturnTo().getLocNm()).append( " ("+plan.getReturnTo().getAirportId()+")");
                returnToText.setText(sb2);
            } else {
                returnToText.setText("-");
            }
            // Both lists are cleared before rows are added, so a repeated bindPlan call does not
            // stack duplicate rows.
            if (placeToGoLayout != null)
                placeToGoLayout.removeAllViews();
            addPlaceRows();
            if (travellerLayout != null)
                travellerLayout.removeAllViews();
            // The adults row is always added. The children and infant rows appear only when their
            // count is above zero.
            addAdultsRow();
            if (this.plan.getTraveller().getChildren() > 0)
                addChildrenRow();
            if (this.plan.getTraveller().getInfant() > 0)
                addInfantRow();

            // A budget of exactly zero shows "-". Otherwise "%1s %2$,.2f" prints the currency
            // code, or "$" when the code is null or empty. The amount follows with grouping and
            // two decimals in the default locale, so code SGD and 1234.5 give "SGD 1,234.50".
            if (plan.getBudget() == 0) {
                budgetText.setText("-");
            } else {
                if (plan.getCurrencyCode() != null && !plan.getCurrencyCode().equals("")) {
                    budgetText.setText(String.format("%1s %2$,.2f", plan.getCurrencyCode(), plan.getBudget()));
                } else {
                    budgetText.setText(String.format("%1s %2$,.2f", "$", plan.getBudget()));
                }
            }

            // A null flag skips the assignment. Otherwise equals(true) boxes true and compares, so
            // only Boolean.TRUE sets the field.
            if (this.plan.getIsFlightNeeded() != null){
                if (this.plan.getIsFlightNeeded().equals(true))
                    flightNeeded = true;
                else
                    flightNeeded = false;
            }

            if (this.plan.getIsHotelNeeded() != null){
                if (this.plan.getIsHotelNeeded().equals(true))
                    hotelNeeded = true;
                else
                    hotelNeeded = false;
            }
            // Attractions count as needed only when the point-of-interest part has at least one
            // preference. A null poi keeps the previous value.
            if(this.plan.getPoi() != null){
                if (this.plan.getPoi().getPreferences() != null && this.plan.getPoi().getPreferences().size() > 0)
                    attractionNeeded = true;
                else
                    attractionNeeded = false;
            }
            if (this.plan.getIsLimoNeeded() != null){
                if (this.plan.getIsLimoNeeded().equals(true))
                    limoNeeded = true;
                else
                    limoNeeded = false;
            }
            // The branches cover 15 of the 16 flag combinations, and in each one the flight, hotel
            // and attraction layouts are hidden exactly when their flag is false. With all four
            // flags true no branch runs, so every section stays visible and limoYesText keeps its
            // layout text. Views are only ever set to GONE here, never back to VISIBLE.
            if (flightNeeded == false && hotelNeeded == false && attractionNeeded == false && limoNeeded == false){
                arrangeForMeText.setVisibility(View.GONE);
                // Across the branches, the hotel separator stays only when flight and hotel are
                // both needed. The attraction separator stays only when attraction and at least
                // one of flight or hotel are needed. The limo separator stays whenever flight,
                // hotel or attraction is needed.
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                limoSeparator.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                // The limo section itself is never hidden. In every branch its text reads "Yes"
                // exactly when limoNeeded is true, and "No" otherwise.
                limoYesText.setText("No");
            }else if (flightNeeded == true && hotelNeeded == false && attractionNeeded == false && limoNeeded == false) {
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                limoYesText.setText("No");
            }else if (flightNeeded == false && hotelNeeded == true && attractionNeeded == false && limoNeeded == false) {
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                limoYesText.setText("No");
            }else if (flightNeeded == false && hotelNeeded == false && attractionNeeded == true && limoNeeded == false) {
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                limoYesText.setText("No");
            } else if (flightNeeded == false && hotelNeeded == false && attractionNeeded == false && limoNeeded == true) {
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                limoSeparator.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                limoYesText.setText("Yes");
            }else if (flightNeeded == true && hotelNeeded == true && attractionNeeded == false && limoNeeded == false) {
                attractionSeparator.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                limoYesText.setText("No");
            }else if (flightNeeded == true && hotelNeeded == false && attractionNeeded == true && limoNeeded == false) {
                hotelSeparator.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                limoYesText.setText("No");
            } else if (flightNeeded == true && hotelNeeded == false && attractionNeeded == false && limoNeeded == true) {
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                limoYesText.setText("Yes");
            } else if (flightNeeded == false && hotelNeeded == true && attractionNeeded == true && limoNeeded == false) {
                hotelSeparator.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                limoYesText.setText("No");
            } else if (flightNeeded == false && hotelNeeded == true && attractionNeeded == false && limoNeeded == true) {
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                limoYesText.setText("Yes");
            } else if (flightNeeded == false && hotelNeeded == false && attractionNeeded == true && limoNeeded == true) {
                hotelSeparator.setVisibility(View.GONE);
                attractionSeparator.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                limoYesText.setText("Yes");
            } else if (flightNeeded == true && hotelNeeded == true && attractionNeeded == true && limoNeeded == false) {
                limoYesText.setText("No");
            } else if (flightNeeded == true && hotelNeeded == true && attractionNeeded == false && limoNeeded == true) {
                attractionSeparator.setVisibility(View.GONE);
                attractionLayout.setVisibility(View.GONE);
                limoYesText.setText("Yes");
            } else if (flightNeeded == true && hotelNeeded == false && attractionNeeded == true && limoNeeded == true) {
                hotelSeparator.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                limoYesText.setText("Yes");
            } else if (flightNeeded == false && hotelNeeded == true && attractionNeeded == true && limoNeeded == true) {
                hotelSeparator.setVisibility(View.GONE);
                flightLayout.setVisibility(View.GONE);
                limoYesText.setText("Yes");
            }

            // A null or empty request text shows "-".
            if (plan.getRequests() != null && !plan.getRequests().equals("")) {
                requestText.setText(plan.getRequests());
            } else {
                requestText.setText("-");
            }
        }


        // This also runs after a null response, so the overlay from loadPlanFromIntent is cleared
        // either way.
        showLoadingOverlay(false, this.loadingLayout, -1);
    }
    /**
     * A null response is treated as a connectivity problem and opens a dialog. Otherwise only the
     * first entry of the status list counts, so that list must hold at least one Status. Code 504
     * shows nothing, and any other code shows its description as a toast.
     */
    public void showPlanError(GetPlanResponse responce) {
        Log.d("Failed", "Get Plan Failed");
        if (responce == null) {
            showMessageDialog(getResources().getString(com.lorsatix.sg.treasures.R.string.title_connecitivity_issue),getResources().getString(com.lorsatix.sg.treasures.R.string.desc_connecitivity_issue));
        } else if (((Status) responce.getStatusList().get(0)).getStatusCode() != 504) {
            showToast(this, ((Status) responce.getStatusList().get(0)).getStatusDesc());
        }
        // The overlay is hidden on every path through this method.
        showLoadingOverlay(false, this.loadingLayout, -1);
    }

    /**
     * Adds one row per place, with the place name on the left and the day count on the right. The
     * place text fields end up pointing at the last row's views.
     */
    public void addPlaceRows() {
        if(plan.getPlaceList().size() > 0) {
            for (int i = 0; i < plan.getPlaceList().size(); i++) {
                LayoutInflater lf = LayoutInflater.from(TravelArrangingActivity.this);
                View descriptionLayout = lf.inflate(R.layout.listview_travel_arranging_place_to_go_custom_layout, null);
                placeLeftText = (TextView) descriptionLayout.findViewById(R.id.textViewLeft);
                placeRightText = (TextView) descriptionLayout.findViewById(R.id.textViewRight);
                View sepView = (View) descriptionLayout.findViewById(R.id.separatorLineView);
                placeLeftText.setText(((SMPlaceList) plan.getPlaceList().get(i)).getLocNm());
                String noOfDays = Integer.toString(((SMPlaceList) plan.getPlaceList().get(i)).getDays());
                StringBuilder sb = new StringBuilder(noOfDays);
                // Only counts above 1 use the plural label, so 0 and 1 both use the singular. A
                // 3-day place shows "3" plus the days label, and a 1-day place shows "1" plus the
                // day label.
                if (((SMPlaceList) plan.getPlaceList().get(i)).getDays() > 1) {
                    sb.append(" " + getResources().getString(R.string.lbl_days));
                    placeRightText.setText(sb);
                } else {
                    sb.append(" " + getResources().getString(R.string.lbl_day));
                    placeRightText.setText(sb);
                }
                // Only rows after the first keep their separator.
                if (i == 0) {
                    sepView.setVisibility(View.GONE);
                }
                placeToGoLayout.addView(descriptionLayout);
            }
        }
    }

    /**
     * Builds the adults row with the same row layout as the places. The right text is "x" followed
     * by the count, so 2 adults give "x2"; the noOfDays local holds that traveller count.
     */
    public void addAdultsRow() {
        LayoutInflater lf = LayoutInflater.from(TravelArrangingActivity.this);
        View descriptionLayout = lf.inflate(R.layout.listview_travel_arranging_place_to_go_custom_layout, null);
        adultsLeftText = (TextView) descriptionLayout.findViewById(R.id.textViewLeft);
        adultsRightText = (TextView) descriptionLayout.findViewById(R.id.textViewRight);
        View sepView = (View) descriptionLayout.findViewById(R.id.separatorLineView);
        adultsLeftText.setText(getResources().getString(R.string.adults));
        String noOfDays = Integer.toString(plan.getTraveller().getAdult());
        StringBuilder sb = new StringBuilder("x").append(noOfDays);
        adultsRightText.setText(sb);
        // The separator stays only when the adult count is below one.
        if(plan.getTraveller().getAdult() >= 1){
            sepView.setVisibility(View.GONE);
        }
        travellerLayout.addView(descriptionLayout);


    }

    public void addChildrenRow() {
        LayoutInflater lf = LayoutInflater.from(TravelArrangingActivity.this);
        View descriptionLayout = lf.inflate(R.layout.listview_travel_arranging_place_to_go_custom_layout, null);
        childrenLeftText = (TextView) descriptionLayout.findViewById(R.id.textViewLeft);
        childrenRightText = (TextView) descriptionLayout.findViewById(R.id.textViewRight);
        View sepView = (View) descriptionLayout.findViewById(R.id.separatorLineView);
        childrenLeftText.setText(getResources().getString(R.string.children));
        String noOfDays = Integer.toString(plan.getTraveller().getChildren());
        StringBuilder sb = new StringBuilder("x").append(noOfDays);
        childrenRightText.setText(sb);
        // bindPlan calls this only when the child count is above zero. From there this condition
        // never holds, so the separator always stays.
        if(plan.getTraveller().getChildren() == 0 && plan.getTraveller().getInfant() == 0){
            sepView.setVisibility(View.GONE);
        }

        travellerLayout.addView(descriptionLayout);
    }

    public void addInfantRow() {
        LayoutInflater lf = LayoutInflater.from(TravelArrangingActivity.this);
        View descriptionLayout = lf.inflate(R.layout.listview_travel_arranging_place_to_go_custom_layout, null);
        infantLeftText = (TextView) descriptionLayout.findViewById(R.id.textViewLeft);
        infantRightText = (TextView) descriptionLayout.findViewById(R.id.textViewRight);
        View sepView = (View) descriptionLayout.findViewById(R.id.separatorLineView);
        infantLeftText.setText(getResources().getString(R.string.Infant));
        String noOfDays = Integer.toString(plan.getTraveller().getInfant());
        StringBuilder sb = new StringBuilder("x").append(noOfDays);
        infantRightText.setText(sb);
        // bindPlan calls this only when the infant count is above zero, so from there the
        // separator is never hidden.
        if(plan.getTraveller().getChildren() == 0 && plan.getTraveller().getInfant() == 0){
            sepView.setVisibility(View.GONE);
        }

        travellerLayout.addView(descriptionLayout);
    }

    @Override
    public void onClick(View v) {
        // Each title and its next button open the same detail screen, with the matching part of
        // plan as an extra. The "attraction" key is the one TravelArrangingAttractionActivity
        // reads. Before bindPlan runs, these parts come from the empty plan made in initPlanState.
        switch (v.getId()) {
            case R.id.titleFlight:
                Intent i1 = new Intent(this, TravelArrangingFlightActivity.class);
                i1.putExtra("flight", plan.getFlight());
                startActivity(i1);
                break;

            case R.id.flightNextBtn:
                Intent i2 = new Intent(this, TravelArrangingFlightActivity.class);
                i2.putExtra("flight", plan.getFlight());
                startActivity(i2);
                break;

            case R.id.titleHotel:
                Intent i3 = new Intent(this, TravelArrangingHotelActivity.class);
                i3.putExtra("hotel", plan.getHotel());
                startActivity(i3);
                break;

            case R.id.hotelNextBtn:
                Intent i4 = new Intent(this, TravelArrangingHotelActivity.class);
                i4.putExtra("hotel", plan.getHotel());
                startActivity(i4);
                break;

            case R.id.titleAttraction:
                Intent i5 = new Intent(this, TravelArrangingAttractionActivity.class);
                i5.putExtra("attraction", plan.getPoi());
                startActivity(i5);
                break;

            case R.id.attractionNextBtn:
                Intent i6 = new Intent(this, TravelArrangingAttractionActivity.class);
                i6.putExtra("attraction", plan.getPoi());
                startActivity(i6);
                break;

            default:
                break;
        }

    }

    /**
     * Returns this activity. The contact button uses it to start the contact list.
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }

}
