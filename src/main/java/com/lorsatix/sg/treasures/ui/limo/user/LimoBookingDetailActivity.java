package com.lorsatix.sg.treasures.ui.limo.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.JsonMapper;
import com.lorsatix.sg.treasures.limo.LimoBookingActions;
import com.lorsatix.sg.treasures.model.SMLimoLoc;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.model.limo.SMDetailAmbassador;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.CancelBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.CancelBookingResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingDetailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateBookingResponse;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * One limo or ambassador booking, read from the "bookingId" extra ("timeZone" may carry the
 * airport's UTC offset). While the booking is only requested (status 100) the passengers, luggage,
 * meet-up location, note and, for a limousine, the destination can be changed, and the booking
 * can be cancelled.
 */
public class LimoBookingDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView statusText, bookingIdText, airportText, fromText, toText, timeText, flightText,
            arrivalText, departureText, driverText;
    EditText passengersField, luggageField, meetUpField, noteField;
    LinearLayout toLayout, ambassadorLayout, driverLayout, luggageLayout, meetUpLayout, loadingLayout;
    Button chargesButton, updateButton, cancelButton;

    LimoBookingActions actions;
    String bookingId;
    GetBookingDetailResponse booking;
    /**
     * Set when a new destination was picked and not saved yet.
     */
    SMLimoLoc newEndLoc;
    ArrayList<String> favouriteLocationIdList = new ArrayList<>();
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limo_booking_detail);
        setupLayout();
        bookingId = getIntent().getStringExtra("bookingId");
        actions = new LimoBookingActions(this);
        loadBooking();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_limo_booking_detail, getResources().getString(R.string.title_limo_booking_detail), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        statusText = (TextView) findViewById(R.id.limoDetailStatusText);
        bookingIdText = (TextView) findViewById(R.id.limoDetailBookingIdText);
        airportText = (TextView) findViewById(R.id.limoDetailAirportText);
        fromText = (TextView) findViewById(R.id.limoDetailFromText);
        toText = (TextView) findViewById(R.id.limoDetailToText);
        timeText = (TextView) findViewById(R.id.limoDetailTimeText);
        flightText = (TextView) findViewById(R.id.limoDetailFlightText);
        arrivalText = (TextView) findViewById(R.id.limoDetailArrivalText);
        departureText = (TextView) findViewById(R.id.limoDetailDepartureText);
        driverText = (TextView) findViewById(R.id.limoDetailDriverText);
        passengersField = (EditText) findViewById(R.id.limoDetailPassengers);
        luggageField = (EditText) findViewById(R.id.limoDetailLuggage);
        meetUpField = (EditText) findViewById(R.id.limoDetailMeetUp);
        noteField = (EditText) findViewById(R.id.limoDetailNote);
        toLayout = (LinearLayout) findViewById(R.id.limoDetailToLayout);
        ambassadorLayout = (LinearLayout) findViewById(R.id.limoDetailAmbassadorLayout);
        driverLayout = (LinearLayout) findViewById(R.id.limoDetailDriverLayout);
        luggageLayout = (LinearLayout) findViewById(R.id.limoDetailLuggageLayout);
        meetUpLayout = (LinearLayout) findViewById(R.id.limoDetailMeetUpLayout);
        loadingLayout = (LinearLayout) findViewById(R.id.limoDetailLoading);
        chargesButton = (Button) findViewById(R.id.limoDetailChargesButton);
        updateButton = (Button) findViewById(R.id.limoDetailUpdateButton);
        cancelButton = (Button) findViewById(R.id.limoDetailCancelButton);

        toText.setOnClickListener(this);
        chargesButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void loadBooking() {
        showLoadingOverlay(true, loadingLayout, 0);
        GetBookingDetailRequest request = new GetBookingDetailRequest();
        request.setBookingId(bookingId);
        actions.getDetailTask.invoke(request);
    }

    public void onGetBookingDetailSuccess(GetBookingDetailResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            return;
        }
        Log.d("Success", "Get Booking Detail Success");
        booking = response;
        newEndLoc = null;
        showBooking();
        // The favourite ids are what the destination picker marks.
        if (isEditable() && response.getServiceType() == 0) {
            actions.favouriteLocationTask.invoke(new GetFavouriteLocationIdListRequest());
        }
    }

    public void onGetBookingDetailFailed(GetBookingDetailResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Failed", "Get Booking Detail Failed");
        showFailure(response);
    }

    private boolean isEditable() {
        return booking != null && booking.getStatusId() == 100;
    }

    private void showBooking() {
        displayFormat.setTimeZone(airportTimeZone());
        bookingIdText.setText(bookingId);
        switch (booking.getStatusId()) {
            case 100:
                statusText.setText(getResources().getString(R.string.limo_home_detail_status_requested));
                break;
            case 300:
                statusText.setText(getResources().getString(R.string.limo_home_detail_status_assigned));
                break;
            case 10000:
                statusText.setText(getResources().getString(R.string.limo_home_detail_status_closed));
                break;
            case 20000:
                statusText.setText(getResources().getString(R.string.limo_home_detail_status_cancelled));
                break;
            default:
                statusText.setText("-");
                break;
        }
        airportText.setText(booking.getAirportDetail() != null ? orDash(booking.getAirportDetail().getAirportNm()) : "-");
        fromText.setText(booking.getStartLoc() != null ? orDash(booking.getStartLoc().getLocNm()) : "-");

        boolean isLimousine = booking.getServiceType() == 0;
        toLayout.setVisibility(isLimousine ? View.VISIBLE : View.GONE);
        toText.setText(booking.getEndLoc() != null ? orDash(booking.getEndLoc().getLocNm()) : "-");
        timeText.setText(formatTime(booking.getRequestedAt()));
        flightText.setText(orDash(booking.getFlightNo()) + "  " + formatTime(booking.getFlightAt()));

        SMDetailAmbassador ambassador = booking.getAmbassador();
        ambassadorLayout.setVisibility(!isLimousine && ambassador != null ? View.VISIBLE : View.GONE);
        if (ambassador != null) {
            arrivalText.setText(orDash(ambassador.getArrFlightNo()) + "  " + formatTime(ambassador.getArrRequestedAt()));
            departureText.setText(orDash(ambassador.getDepFlightNo()) + "  " + formatTime(ambassador.getDepRequestedAt()));
        }

        if (booking.getDriver() != null && booking.getDriver().getFullNm() != null) {
            driverLayout.setVisibility(View.VISIBLE);
            driverText.setText(booking.getDriver().getFullNm() + "  " + orDash(booking.getDriver().getDriverPlate())
                    + "  " + orDash(booking.getDriver().getCarType()));
        } else {
            driverLayout.setVisibility(View.GONE);
        }

        boolean luggageNeeded = booking.getAirportDetail() != null && Boolean.TRUE.equals(booking.getAirportDetail().getIsLuggPassNeeded());
        boolean meetUpNeeded = booking.getAirportDetail() != null && Boolean.TRUE.equals(booking.getAirportDetail().getIsMeetUpLocNeeded());
        luggageLayout.setVisibility(luggageNeeded ? View.VISIBLE : View.GONE);
        meetUpLayout.setVisibility(meetUpNeeded ? View.VISIBLE : View.GONE);
        passengersField.setText(String.valueOf(booking.getNoOfPassenger()));
        luggageField.setText(String.valueOf(booking.getNoOfLuggage()));
        meetUpField.setText(booking.getMeetUpLoc());
        noteField.setText(booking.getNote());

        boolean editable = isEditable();
        passengersField.setEnabled(editable);
        luggageField.setEnabled(editable);
        meetUpField.setEnabled(editable);
        noteField.setEnabled(editable);
        updateButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * The booking's airport offset, else the "timeZone" extra; the fraction is read as minutes,
     * so 5.30 is GMT+5:30.
     */
    private TimeZone airportTimeZone() {
        float utcOffset = booking.getAirportDetail() != null ? booking.getAirportDetail().getUtcOffset()
                : getIntent().getFloatExtra("timeZone", 0f);
        double hours = Math.floor(Math.abs(utcOffset));
        int minutes = (int) Math.round((Math.abs(utcOffset) - hours) * 100);
        return TimeZone.getTimeZone(String.format("GMT%s%.0f:%02d", utcOffset < 0 ? "-" : "+", hours, minutes));
    }

    private String formatTime(Long time) {
        return time == null || time == 0 ? "-" : displayFormat.format(new Date(time));
    }

    private String orDash(String text) {
        return text == null || text.equals("") ? "-" : text;
    }

    public void onGetFavouriteLocationIdListSuccess(GetFavouriteLocationIdListResponse response) {
        if (response != null && response.getLocIdList() != null) {
            favouriteLocationIdList = response.getLocIdList();
        }
    }

    public void onGetFavouriteLocationIdListFailed(GetFavouriteLocationIdListResponse response) {
        Log.d("Failed", "Get Favourite Location Id List Failed");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.limoDetailToText) {
            if (isEditable() && booking.getServiceType() == 0) {
                Intent intent = new Intent(this, LimoLocationSelectionActivity.class);
                intent.putStringArrayListExtra("favouriteLocationIdList", favouriteLocationIdList);
                intent.putExtra("requestCode", 888);
                if (booking.getStartLoc() != null) {
                    intent.putExtra("startLatitude", booking.getStartLoc().getLatitude());
                    intent.putExtra("startLongitude", booking.getStartLoc().getLongitude());
                }
                intent.putExtra("countryCode", booking.getCountryCode());
                startActivityForResult(intent, 888);
            }
        } else if (id == R.id.limoDetailChargesButton) {
            openAdditionalCharges();
        } else if (id == R.id.limoDetailUpdateButton) {
            updateBooking();
        } else if (id == R.id.limoDetailCancelButton) {
            confirmCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && data != null && data.getExtras() != null) {
            SMLocation loc = (SMLocation) data.getExtras().getSerializable("loc");
            if (loc != null) {
                newEndLoc = (SMLimoLoc) JsonMapper.jsonToObject(JsonMapper.toJson(loc), SMLimoLoc.class);
                toText.setText(orDash(loc.getLocNm()));
            }
        }
    }

    /**
     * The charges screen hands these on to the contact screen.
     */
    private void openAdditionalCharges() {
        if (booking == null) {
            return;
        }
        Intent intent = new Intent(this, LimoBookingDetailAdditionalChargesActivity.class);
        intent.putExtra("bookingServiceType", booking.getServiceType());
        intent.putExtra("isDriverNeeded", booking.getAirportDetail() != null && Boolean.TRUE.equals(booking.getAirportDetail().getIsDriverNeeded()));
        intent.putExtra("bookingStatusId", booking.getStatusId());
        if (booking.getDriver() != null && booking.getDriver().getPhoneList() != null) {
            intent.putExtra("phoneList", (Serializable) new ArrayList<>(booking.getDriver().getPhoneList()));
        }
        startActivity(intent);
    }

    private int readNumber(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends the booking back with the edited fields; a new destination drops the old route
     * figures, which belonged to the old destination.
     */
    private void updateBooking() {
        if (!isEditable()) {
            return;
        }
        if (readNumber(passengersField) < 1) {
            showMessageDialog(getResources().getString(R.string.alert_title), getResources().getString(R.string.alert_limo_passenger_required));
            return;
        }
        UpdateBookingRequest request = new UpdateBookingRequest();
        request.setBookingId(bookingId);
        request.setSentAt(new Date());
        request.setTransferAt(booking.getTransferTo());
        request.setStartLoc(booking.getStartLoc());
        request.setEndLoc(newEndLoc != null ? newEndLoc : booking.getEndLoc());
        request.setDistance(newEndLoc != null ? 0 : booking.getDistance());
        request.setDuration(newEndLoc != null ? 0 : booking.getDuration());
        request.setNoOfPassenger(readNumber(passengersField));
        request.setNoOfLuggage(readNumber(luggageField));
        request.setMeetUpLoc(meetUpField.getText().toString());
        request.setNote(noteField.getText().toString());
        request.setDriver(booking.getDriver());
        request.setJobId(booking.getJobId());
        request.setAssignedTo(booking.getAssignedTo() != null ? booking.getAssignedTo().getUserProfId() : null);
        request.setPriority(booking.getPriority());
        request.setCaseId(booking.getCaseId());
        request.setLastModifiedAt(booking.getLastModifiedAt());
        request.setServiceType(booking.getServiceType());
        request.setDirection(booking.getDirection());
        request.setRoute(booking.getRoute());
        request.setFlightAt(booking.getFlightAt());
        request.setFlightNo(booking.getFlightNo());
        request.setRequestedAt(booking.getRequestedAt());
        request.setStatusId(booking.getStatusId());
        request.setAmbassador(booking.getAmbassador());

        showLoadingOverlay(true, loadingLayout, 0);
        actions.updateTask.invoke(request);
    }

    public void onUpdateBookingSuccess(UpdateBookingResponse response) {
        Log.d("Success", "Update Booking Success");
        showToast(this, getResources().getString(R.string.limo_booking_updated));
        loadBooking();
    }

    public void onUpdateBookingFailed(UpdateBookingResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Failed", "Update Booking Failed");
        showFailure(response);
    }

    private void confirmCancel() {
        if (!isEditable()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.alert_title))
                .setMessage(getResources().getString(R.string.alert_limo_cancel_booking))
                .setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelBooking();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_no), null)
                .show();
    }

    private void cancelBooking() {
        CancelBookingRequest request = new CancelBookingRequest();
        request.setBookingId(bookingId);
        request.setStatusId(20000);
        request.setSentAt(new Date());
        request.setLastModifiedAt(booking.getLastModifiedAt());
        request.setAmbassador(booking.getAmbassador());
        showLoadingOverlay(true, loadingLayout, 0);
        actions.cancelTask.invoke(request);
    }

    /**
     * The limo cards show the cancelled message.
     */
    public void onCancelBookingSuccess(CancelBookingResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Success", "Cancel Booking Success");
        Intent intent = new Intent(this, HomeCardStackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 0);
        intent.putExtra("isBookingCancelled", true);
        startActivity(intent);
        finish();
    }

    public void onCancelBookingFailed(CancelBookingResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Failed", "Cancel Booking Failed");
        showFailure(response);
    }

    private void showFailure(GeneralResponse response) {
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.alert_connectivity_issue_title), getResources().getString(R.string.alert_connectivity_issue_desc));
        } else if (response.getStatusList() != null && response.getStatusList().size() > 0
                && response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
