/*
 * Loads one airport lounge reservation by the id passed in the launching intent and fills a detail
 * screen with its status, flight, guest, currency and remark fields. onCreate wires the views,
 * hides the lounge section and sends the request through AirportLoungeDetailPresenter. The public
 * showReservationDetail and showReservationDetailError methods take the reply, and both remove the
 * loading views. The stored response, reservationDetail, is shared state that bindForexRows,
 * revealLoungeSection and the limousine click handler read later. Taps on the limousine row, the
 * traveller shield row and the contact button open other screens.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.SMForex;
import com.lorsatix.sg.treasures.airportlounge.AirportLoungeDetailPresenter;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeConciergeContactListActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationDetailResponse;
import com.alteria.m2x.controller.M2xManager;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Serves as the one click listener for the contact button and for the limousine and traveller
 * shield rows and their arrows; onClick dispatches on the view id.
 */
public class AirportLoungeDetailActivity extends BaseActivity implements View.OnClickListener{
    Toolbar toolbar2;
    DateFormat serverDateFormat;
    /**
     * Formats both the scheduled flight time and the departure date. Its pattern is chosen in
     * setupLayout from the value AppPreferences returns for getUserProfId.
     */
    SimpleDateFormat  displayDateFormat;
    ScrollView cardLayout;
    LinearLayout contactLayout;

    TextView flightNumView, departureDateView, loungeView, guestNameView, remarksView, ticketIdView, statusView
            ,flightStatusView, airlinesView, terminalView, gateView, cityView, scheduleFlightAtView, limousineView;
    ImageButton contactButton, travellerShieldNextButton, limousineNextButton;
    AirportLoungeDetailPresenter reservationDetailService;
    RelativeLayout travellerShieldLayout, limousineServiceLayout;
    LinearLayout additionalRequestLayout;
    /**
     * Holds the last successful response and stays null until showReservationDetail receives one.
     * bindForexRows and revealLoungeSection read it without a null check, so they must run only
     * after it is set.
     */
    GetReservationDetailResponse reservationDetail;
    LinearLayout loadingLayout, lounge_remarks_layout, lounge_layout, mainLayout, guest_layout;
    /**
     * This id is sent in the request and also shown as the ticket id. It comes from the
     * "reservationId" extra, or from "dataId" when that extra is absent.
     */
    String reservationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_detail);
        setupLayout();
        // Stays hidden until revealLoungeSection runs at the end of a successful showReservationDetail, so
        // half-filled fields are never shown.
        lounge_layout.setVisibility(View.GONE);
        loadReservationDetail();
    }

    @Override
    protected void setupLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setupToolbar(R.id.toolbar_activity_airport_lounge_detail, getResources().getString(R.string.airport_lounge_details_title), true);
        toolbar2 = getToolbar();
        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        cardLayout = (ScrollView)findViewById(R.id.cardLayout);
        flightNumView = (TextView)findViewById(R.id.textViewFlightNum);
        departureDateView = (TextView)findViewById(R.id.textViewDepartureDate);
        loungeView = (TextView)findViewById(R.id.textViewLounge);
        guestNameView = (TextView)findViewById(R.id.textViewGuestName);
        remarksView = (TextView)findViewById(R.id.textViewRemarks);
        ticketIdView = (TextView)findViewById(R.id.textViewTicketId);
        statusView = (TextView)findViewById(R.id.textViewStatus);
        flightStatusView = (TextView)findViewById(R.id.textViewFlightStatus);
        airlinesView = (TextView)findViewById(R.id.textViewAirlines);
        terminalView = (TextView)findViewById(R.id.textViewTerminal);
        gateView = (TextView)findViewById(R.id.textViewGate);
        cityView = (TextView)findViewById(R.id.textViewCity);
        scheduleFlightAtView = (TextView)findViewById(R.id.textViewScheduleFlightAt);
        limousineView = (TextView)findViewById(R.id.textViewLimousine);
        travellerShieldLayout = (RelativeLayout)findViewById(R.id.travellerShieldLayout);
        travellerShieldNextButton = (ImageButton)findViewById(R.id.travellerShieldNextBtn);
        limousineNextButton = (ImageButton)findViewById(R.id.limousineNextBtn);
        limousineServiceLayout = (RelativeLayout)findViewById(R.id.limousineServiceLayout);




        loadingLayout = (LinearLayout)findViewById(R.id.LoadingDetail);
        // The loading view starts visible, and either response handler hides it again.
        loadingLayout.setVisibility(View.VISIBLE);
        lounge_remarks_layout = (LinearLayout)findViewById(R.id.lounge_remarks_layout);
        lounge_layout = (LinearLayout)findViewById(R.id.lounge_layout);
        mainLayout = (LinearLayout) findViewById(R.id.airportLoungeDetailMainLayout);
        guest_layout = (LinearLayout)findViewById(R.id.guest_layout);
        serverDateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        String  userlocale = AppPreferences.getInstance(this).getUserProfId();
        displayDateFormat = new SimpleDateFormat(DateFormats.getDateTimeFormat(userlocale));
        // Must be created here because loadReservationDetail, called next in onCreate, sends its
        // request through this presenter.
        reservationDetailService = new AirportLoungeDetailPresenter(this);
        contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        contactButton = (ImageButton) findViewById(R.id.imageButtonContact);

        // All five clickable views share this activity as their listener. The limousine row and
        // arrow are disabled in showReservationDetail when there is no booking id, and a disabled
        // view does not deliver clicks.
        travellerShieldLayout.setOnClickListener(this);
        travellerShieldNextButton.setOnClickListener(this);
        limousineNextButton.setOnClickListener(this);
        limousineServiceLayout.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        additionalRequestLayout = (LinearLayout)findViewById(R.id.additionalRequestLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_airport_lounge_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the id in a request and hands it to the presenter's detailTask. This method only sends
     * the request; showReservationDetail or showReservationDetailError renders the reply.
     */
    private void requestReservationDetail(String reservationId){
        GetReservationDetailRequest reservationDetailRequest = new GetReservationDetailRequest();
        reservationDetailRequest.setReservationId(reservationId);
        reservationDetailService.detailTask.invoke(reservationDetailRequest);
    }

    /**
     * Prefers the "reservationId" extra and falls back to "dataId". If both are missing,
     * reservationId stays null and no request is sent, but the overlay below is shown either way.
     */
    public void loadReservationDetail() {
        Intent intent = getIntent();
        reservationId = intent.getStringExtra("reservationId");

        if(reservationId != null){
            requestReservationDetail(reservationId);
        }else{
            reservationId = intent.getStringExtra("dataId");
            if(reservationId != null){
                requestReservationDetail(reservationId);
            }

        }
        showLoadingOverlay(true, loadingLayout, 0);
    }

    /**
     * Renders a reply into the views. A null response only removes the loading views and leaves
     * the lounge section hidden. The limousine, flight, guest and currency fields show "-" for
     * null or empty input. The lounge name, remark and departure date are set directly from the
     * response.
     */
    public void showReservationDetail(GetReservationDetailResponse response){
        showLoadingOverlay(false, loadingLayout, 0);
        loadingLayout.setVisibility(View.GONE);
        if(response != null) {
            Log.d("Success", "Get Reservation Detail Success");
            reservationDetail =  response;

            // Status 10000 or 20000 hides the contact section; any other status leaves that
            // section as laid out.
            if(response.getStatusId() == 10000 || response.getStatusId() == 20000){
                contactLayout.setVisibility(View.GONE);
            }
            cardLayout.setVisibility(View.VISIBLE);
            if(reservationId != null){
                ticketIdView.setText(reservationId);
            }
            // Only the five listed codes change the status text. A value of 0, or any other value,
            // leaves the text from the layout.
            if(reservationDetail.getStatusId() != 0) {
               if(reservationDetail.getStatusId() == 100){
                   statusView.setText(getResources().getString(R.string.status_reserved));
               }else if(reservationDetail.getStatusId() == 200){
                   statusView.setText(getResources().getString(R.string.status_attended_to));
               }else if(reservationDetail.getStatusId() == 300){
                   statusView.setText(getResources().getString(R.string.status_visited));
               }else if(reservationDetail.getStatusId() == 10000){
                   statusView.setText(getResources().getString(R.string.status_closed));
               }else if(reservationDetail.getStatusId() == 20000){
                   statusView.setText(getResources().getString(R.string.status_cancelled));
                }
            }

            // A non-empty limousine booking id is shown, and both the row and its arrow are
            // enabled so that onClick can open the booking. A null or empty id shows "-", disables
            // both views and hides the arrow.
            if(reservationDetail.getLimoBookingId()!= null){
                if(!reservationDetail.getLimoBookingId().equals("")){
                    limousineView.setText(reservationDetail.getLimoBookingId().toString());
                    limousineServiceLayout.setEnabled(true);
                    limousineNextButton.setVisibility(View.VISIBLE);
                    limousineNextButton.setEnabled(true);
                }else{
                    limousineView.setText("-");
                    limousineServiceLayout.setEnabled(false);
                    limousineNextButton.setVisibility(View.GONE);
                    limousineNextButton.setEnabled(false);
                }
            }else{
                limousineView.setText("-");
                limousineServiceLayout.setEnabled(false);
                limousineNextButton.setVisibility(View.GONE);
                limousineNextButton.setEnabled(false);
            }
            if(reservationDetail.getFlightNo() != null){
                if(!reservationDetail.getFlightNo().equals("")){
                    // The flight number is upper-cased for display, e.g. "ab12" becomes "AB12".
                    flightNumView.setText(reservationDetail.getFlightNo().toUpperCase());
                }else {
                    flightNumView.setText("-");
                }
            }else {
                flightNumView.setText("-");
            }

            // Each flight info field shows "-" when it is null or empty. Without a flight info
            // object, all six fields show "-".
            if (reservationDetail.getFlightInfo() != null ) {

                if(reservationDetail.getFlightInfo().getFlightStatus() != null && !reservationDetail.getFlightInfo().getFlightStatus().equals("")){
                    flightStatusView.setText(reservationDetail.getFlightInfo().getFlightStatus());

                }else{
                    flightStatusView.setText("-");
                }
                if(reservationDetail.getFlightInfo().getAirlineNm() != null && !reservationDetail.getFlightInfo().getAirlineNm().equals("")){
                    airlinesView.setText(reservationDetail.getFlightInfo().getAirlineNm());
                }else{
                    airlinesView.setText("-");
                }

                if (reservationDetail.getFlightInfo().getTerminal() != null  && !reservationDetail.getFlightInfo().getTerminal().equals("")) {
                    terminalView.setText(reservationDetail.getFlightInfo().getTerminal());
                }else{
                    terminalView.setText("-");
                }

                if (reservationDetail.getFlightInfo().getGate() != null && !reservationDetail.getFlightInfo().getGate().equals("")) {
                    gateView.setText(reservationDetail.getFlightInfo().getGate());
                }else {
                    gateView.setText("-");
                }

                if (reservationDetail.getFlightInfo().getCityOfTravel() != null && !reservationDetail.getFlightInfo().getCityOfTravel().equals("")) {
                    cityView.setText(reservationDetail.getFlightInfo().getCityOfTravel());
                }else {
                    cityView.setText("-");
                }

                if (reservationDetail.getFlightInfo().getScheduledFlightAt() == null) {
                    scheduleFlightAtView.setText("-");
                }else{
                    // The scheduled time uses the same display pattern as the departure date.
                    scheduleFlightAtView.setText(displayDateFormat.format(reservationDetail.getFlightInfo().getScheduledFlightAt()));
                }
            } else {
                flightStatusView.setText("-");
                airlinesView.setText("-");
                terminalView.setText("-");
                gateView.setText("-");
                cityView.setText("-");
                scheduleFlightAtView.setText("-");
            }
            // The guest count is shown as "x" followed by the count, e.g. 3 guests gives "x3". A
            // count of zero or less shows "-".
            if(reservationDetail.getGuestCount() > 0){
                StringBuilder st = new StringBuilder();
                st.append("x").append(Integer.toString(reservationDetail.getGuestCount()));
                guestNameView.setText(st);
            }else{
                guestNameView.setText("-");
            }
            // This call must come after the assignment of reservationDetail above, because
            // bindForexRows reads that field rather than taking the response as an argument.
            bindForexRows();

            // The raw remark is set here, and revealLoungeSection runs afterwards to replace a null or
            // empty remark with "-". Moving this line below revealLoungeSection would overwrite that
            // placeholder.
            remarksView.setText(reservationDetail.getRemark());

            loungeView.setText(reservationDetail.getLoungeNm());

            departureDateView.setText(displayDateFormat.format(reservationDetail.getDepartAt()));
            revealLoungeSection();
        }
    }

    /**
     * Handles a failed request. A null response means there was no reply, and the connectivity
     * dialog is shown. Otherwise only the first entry of the status list is read, so that list
     * must not be empty. Code 504 shows nothing, code 2000 shows the not-found dialog plus a toast
     * with the status text, and any other code shows only the toast.
     */
    public void showReservationDetailError(GetReservationDetailResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        loadingLayout.setVisibility(View.GONE);
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("Failed", "Get Reservation Detail Failed");
            if (((Status) response.getStatusList().get(0)).getStatusCode() != 504) {

                if(((Status) response.getStatusList().get(0)).getStatusCode() == 2000){
                    showMessageDialog(getResources().getString(R.string.airport_lounge_detail_request_not_found), getResources().getString(R.string.airport_lounge_detail_request_not_found_desc));
                }
                showToast(this, ((Status) response.getStatusList().get(0)).getStatusDesc());
            }
        }
    }

    /**
     * Rebuilds the currency rows from reservationDetail. The container is emptied first, so
     * repeated calls do not stack rows. A null or empty list yields a single row with "-" and no
     * amount or divider.
     */
    public void bindForexRows(){
        if(additionalRequestLayout != null){
            additionalRequestLayout.removeAllViews();
        }
        if(reservationDetail.getForex() != null){
            if(reservationDetail.getForex().size() > 0){
                for(int i=0; i<reservationDetail.getForex().size(); i++){
                    View additionalRequest = LayoutInflater.from(this).inflate(R.layout.airport_lounge_detail_additional_request_custom_layout, null);
                    TextView source2 = (TextView) additionalRequest.findViewById(R.id.textViewCurrencyName);
                    TextView countAmount = (TextView) additionalRequest.findViewById(R.id.textViewAmount);
                    View dividerView = (View) additionalRequest.findViewById(R.id.dividerView);
                    // An entry with an empty currency name shows "-" and leaves the amount text as
                    // it is in the layout.
                    if(((SMForex) reservationDetail.getForex().get(i)).getCurrencyNm().equals("")){
                        source2.setText("-");
                    }else{
                        source2.setText((((SMForex) reservationDetail.getForex().get(i)).getCurrencyNm()));
                        // The %,d format groups digits with the default locale's separator, e.g.
                        // 1500000 becomes "1,500,000" in an English locale.
                        countAmount.setText(String.format("%,d",((SMForex) reservationDetail.getForex().get(i)).getAmount()));
                    }

                    // The last row hides its divider. For example, with three entries only rows 0
                    // and 1 keep a divider.
                    if(i ==(reservationDetail.getForex().size()-1)){
                        dividerView.setVisibility(View.GONE);
                    }
                    additionalRequestLayout.addView(additionalRequest);
                }
            }else {
                View additionalRequest = LayoutInflater.from(this).inflate(R.layout.airport_lounge_detail_additional_request_custom_layout, null);
                TextView source2 = (TextView) additionalRequest.findViewById(R.id.textViewCurrencyName);
                View dividerView = (View) additionalRequest.findViewById(R.id.dividerView);
                TextView countAmount = (TextView) additionalRequest.findViewById(R.id.textViewAmount);
                countAmount.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                source2.setText("-");
                additionalRequestLayout.addView(additionalRequest);
            }
        }else{
            View additionalRequest = LayoutInflater.from(this).inflate(R.layout.airport_lounge_detail_additional_request_custom_layout, null);
            TextView source2 = (TextView) additionalRequest.findViewById(R.id.textViewCurrencyName);
            TextView countAmount = (TextView) additionalRequest.findViewById(R.id.textViewAmount);
            View dividerView = (View) additionalRequest.findViewById(R.id.dividerView);
            countAmount.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            source2.setText("-");
            additionalRequestLayout.addView(additionalRequest);
        }
    }

    /**
     * Makes the lounge section visible and replaces a null or empty remark with "-". A non-empty
     * remark that was set earlier is kept.
     */
    public void revealLoungeSection(){
        lounge_layout.setVisibility(View.VISIBLE);
        if(reservationDetail.getRemark() != null) {
            if (reservationDetail.getRemark().equals("")) {
                remarksView.setText("-");
            }
        }else{
            remarksView.setText("-");
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Opens the URL that M2xManager returns for the "travellerShield" key with ACTION_VIEW, so
     * whichever app handles that URI shows the page.
     */
    private void openTravellerShieldPage() {
        Uri webpage = Uri.parse( M2xManager.getEndpoint("travellerShield") );
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    /**
     * Passes the stored limousine booking id to the booking detail screen as the "bookingId"
     * extra.
     */
    private void openLimoBooking(){
        Intent limoBooking = new Intent(this, LimoBookingDetailActivity.class);
        limoBooking.putExtra("bookingId", reservationDetail.getLimoBookingId());
        startActivity(limoBooking);
    }

    @Override
    public void onClick(View v) {
        // Each row and its arrow button map to the same action, so a tap on either one opens the
        // same screen.
        switch (v.getId()) {
            case R.id.imageButtonContact:
                startActivity(new Intent(getActivityContext(), PrivilegeConciergeContactListActivity.class));
                break;
            case R.id.limousineNextBtn:
                openLimoBooking();
                break;
            case R.id.travellerShieldLayout:
                openTravellerShieldPage();
                break;
            case R.id.travellerShieldNextBtn:
                openTravellerShieldPage();
                break;
            case R.id.limousineServiceLayout:
                openLimoBooking();
                break;
            default:
                break;
        }

    }

}
