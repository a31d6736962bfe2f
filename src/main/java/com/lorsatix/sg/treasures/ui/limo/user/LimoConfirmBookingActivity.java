package com.lorsatix.sg.treasures.ui.limo.user;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.JsonMapper;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.limo.LimoConfirmBookingActions;
import com.lorsatix.sg.treasures.model.SMAmbassador;
import com.lorsatix.sg.treasures.model.SMLimoLoc;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeAdditionalServicesActivity;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.ConfirmBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.ConfirmBookingResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Last step of a new booking: shows the route picked on LimoNewReservationActivity, asks for the
 * flight, time, passengers and the extras the airport needs, and sends the booking.
 * Service 0 is a limousine from the airport to endLoc; services 1 to 3 are ambassador services
 * (1 arrival, 2 departure, 3 both) at the airport. Times are entered in the airport's time zone.
 */
public class LimoConfirmBookingActivity extends BaseActivity implements View.OnClickListener {

    TextView fromText, toText, routeText, serviceText, legATitle, timeAText, timeBText;
    EditText flightNoAField, flightNoBField, passengersField, luggageField, meetUpField, noteField;
    LinearLayout toLayout, legALayout, legBLayout, luggageLayout, meetUpLayout, loadingLayout;
    Button confirmButton;

    SMLimoLoc startLoc, endLoc;
    int serviceNum;
    boolean isLuggPassNeeded, isMeetUpLocNeeded;
    TimeZone timeZone;
    SimpleDateFormat displayFormat;
    /**
     * Chosen times in milliseconds, null until picked.
     */
    Long timeA, timeB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limo_confirm_booking);
        setupLayout();
        showBooking();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_limo_confirm_booking, getResources().getString(R.string.title_limo_confirm_booking), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fromText = (TextView) findViewById(R.id.limoConfirmFromText);
        toText = (TextView) findViewById(R.id.limoConfirmToText);
        routeText = (TextView) findViewById(R.id.limoConfirmRouteText);
        serviceText = (TextView) findViewById(R.id.limoConfirmServiceText);
        legATitle = (TextView) findViewById(R.id.limoConfirmLegATitle);
        timeAText = (TextView) findViewById(R.id.limoConfirmTimeA);
        timeBText = (TextView) findViewById(R.id.limoConfirmTimeB);
        flightNoAField = (EditText) findViewById(R.id.limoConfirmFlightNoA);
        flightNoBField = (EditText) findViewById(R.id.limoConfirmFlightNoB);
        passengersField = (EditText) findViewById(R.id.limoConfirmPassengers);
        luggageField = (EditText) findViewById(R.id.limoConfirmLuggage);
        meetUpField = (EditText) findViewById(R.id.limoConfirmMeetUp);
        noteField = (EditText) findViewById(R.id.limoConfirmNote);
        toLayout = (LinearLayout) findViewById(R.id.limoConfirmToLayout);
        legALayout = (LinearLayout) findViewById(R.id.limoConfirmLegALayout);
        legBLayout = (LinearLayout) findViewById(R.id.limoConfirmLegBLayout);
        luggageLayout = (LinearLayout) findViewById(R.id.limoConfirmLuggageLayout);
        meetUpLayout = (LinearLayout) findViewById(R.id.limoConfirmMeetUpLayout);
        loadingLayout = (LinearLayout) findViewById(R.id.limoConfirmLoading);
        confirmButton = (Button) findViewById(R.id.limoConfirmButton);

        timeAText.setOnClickListener(this);
        timeBText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Fills the screen from the extras of LimoNewReservationActivity.
     */
    private void showBooking() {
        Intent intent = getIntent();
        startLoc = (SMLimoLoc) JsonMapper.jsonToObject(intent.getStringExtra("startLoc"), SMLimoLoc.class);
        endLoc = (SMLimoLoc) JsonMapper.jsonToObject(intent.getStringExtra("endLoc"), SMLimoLoc.class);
        serviceNum = intent.getIntExtra("serviceNum", 0);
        isLuggPassNeeded = intent.getBooleanExtra("isLuggPassNeeded", false);
        isMeetUpLocNeeded = intent.getBooleanExtra("isMeetUpLocNeeded", false);
        timeZone = (TimeZone) intent.getSerializableExtra("timeZone");
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        displayFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
        displayFormat.setTimeZone(timeZone);

        fromText.setText(startLoc != null ? startLoc.getLocNm() : "-");
        String[] services = {getResources().getString(R.string.txv_limousine),
                getResources().getString(R.string.txv_ambassador_arrival),
                getResources().getString(R.string.txv_ambassador_departure),
                getResources().getString(R.string.txv_ambassador_arrival_departure)};
        serviceText.setText(services[serviceNum >= 0 && serviceNum < services.length ? serviceNum : 0]);

        if (serviceNum == 0) {
            toLayout.setVisibility(View.VISIBLE);
            toText.setText(endLoc != null ? endLoc.getLocNm() : "-");
            double distance = intent.getDoubleExtra("distance", 0);
            int duration = intent.getIntExtra("duration", 0);
            // The route figures come from the map's directions, in metres and seconds.
            if (distance > 0 || duration > 0) {
                routeText.setText(getResources().getString(R.string.lbl_limo_route, distance / 1000, Math.round(duration / 60f)));
            }
            legATitle.setText(getResources().getString(R.string.lbl_limo_pick_up));
        } else {
            toLayout.setVisibility(View.GONE);
            legATitle.setText(getResources().getString(R.string.lbl_limo_arrival));
        }
        // Leg A is the limousine pick-up or the arrival; leg B the departure.
        legALayout.setVisibility(serviceNum == 2 ? View.GONE : View.VISIBLE);
        legBLayout.setVisibility(serviceNum == 2 || serviceNum == 3 ? View.VISIBLE : View.GONE);
        luggageLayout.setVisibility(isLuggPassNeeded ? View.VISIBLE : View.GONE);
        meetUpLayout.setVisibility(isMeetUpLocNeeded ? View.VISIBLE : View.GONE);

        // A booking made after a lounge reservation starts from that flight.
        String loungeFlightNum = intent.getStringExtra("loungeFlightNum");
        long loungeDepartAt = intent.getLongExtra("loungeDepartAt", 0);
        EditText loungeFlightField = serviceNum == 2 ? flightNoBField : flightNoAField;
        if (loungeFlightNum != null) {
            loungeFlightField.setText(loungeFlightNum);
        }
        if (loungeDepartAt > 0) {
            setTime(serviceNum == 2 ? timeBText : timeAText, loungeDepartAt);
        }
    }

    private void setTime(TextView target, long time) {
        if (target == timeAText) {
            timeA = time;
        } else {
            timeB = time;
        }
        target.setText(displayFormat.format(new Date(time)));
    }

    /**
     * Date first, then time, both in the airport's time zone.
     */
    private void pickTime(final TextView target) {
        final Calendar calendar = Calendar.getInstance(timeZone);
        Long current = target == timeAText ? timeA : timeB;
        if (current != null) {
            calendar.setTimeInMillis(current);
        }
        DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(getActivityContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        setTime(target, calendar.getTimeInMillis());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dateDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.limoConfirmTimeA) {
            pickTime(timeAText);
        } else if (id == R.id.limoConfirmTimeB) {
            pickTime(timeBText);
        } else if (id == R.id.limoConfirmButton) {
            confirmBooking();
        }
    }

    /**
     * Every shown flight needs a number and a time, and there is at least one passenger.
     */
    private String checkInput() {
        if (legALayout.getVisibility() == View.VISIBLE
                && (flightNoAField.getText().toString().trim().equals("") || timeA == null)) {
            return getResources().getString(R.string.alert_limo_flight_required);
        }
        if (legBLayout.getVisibility() == View.VISIBLE
                && (flightNoBField.getText().toString().trim().equals("") || timeB == null)) {
            return getResources().getString(R.string.alert_limo_flight_required);
        }
        if (readNumber(passengersField) < 1) {
            return getResources().getString(R.string.alert_limo_passenger_required);
        }
        return null;
    }

    private int readNumber(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void confirmBooking() {
        String error = checkInput();
        if (error != null) {
            showMessageDialog(getResources().getString(R.string.alert_title), error);
            return;
        }

        ConfirmBookingRequest request = new ConfirmBookingRequest();
        request.setUserProfId(SessionState.getInstance().getUserProfId());
        request.setCountryCode(getIntent().getStringExtra("countryCode"));
        request.setStartLoc(startLoc);
        request.setNoOfPassenger(readNumber(passengersField));
        request.setNoOfLuggage(isLuggPassNeeded ? readNumber(luggageField) : 0);
        request.setMeetUpLoc(isMeetUpLocNeeded ? meetUpField.getText().toString() : null);
        request.setNote(noteField.getText().toString());
        request.setSentAt(new Date());
        request.setLoungeReservationId(getIntent().getStringExtra("loungeReservationId"));

        if (serviceNum == 0) {
            request.setServiceType(0);
            request.setEndLoc(endLoc);
            request.setDistance(getIntent().getDoubleExtra("distance", 0));
            request.setDuration(getIntent().getIntExtra("duration", 0));
            request.setFlightNo(flightNoAField.getText().toString().trim().toUpperCase());
            request.setFlightAt(timeA);
            request.setRequestedAt(timeA);
        } else {
            request.setServiceType(1);
            SMAmbassador ambassador = new SMAmbassador();
            ambassador.setAmbServiceType(serviceNum);
            ambassador.setAirport(startLoc);
            if (serviceNum != 2) {
                ambassador.setArrFlightNo(flightNoAField.getText().toString().trim().toUpperCase());
                ambassador.setArrFlightAt(timeA);
                ambassador.setArrRequestedAt(timeA);
            }
            if (serviceNum == 2 || serviceNum == 3) {
                ambassador.setDepFlightNo(flightNoBField.getText().toString().trim().toUpperCase());
                ambassador.setDepFlightAt(timeB);
                ambassador.setDepRequestedAt(timeB);
            }
            request.setAmbassador(ambassador);
            request.setFlightNo(serviceNum == 2 ? ambassador.getDepFlightNo() : ambassador.getArrFlightNo());
            request.setFlightAt(serviceNum == 2 ? timeB : timeA);
            request.setRequestedAt(serviceNum == 2 ? timeB : timeA);
        }

        showLoadingOverlay(true, loadingLayout, 0);
        new LimoConfirmBookingActions(this).confirmTask.invoke(request);
    }

    /**
     * From a lounge reservation the user goes back to the lounge's additional services, with the
     * limousine marked done; otherwise to the limo cards. Both show the submitted message.
     */
    public void onConfirmBookingSuccess(ConfirmBookingResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Success", "Confirm Booking Success");
        setSmartLoungeListening(false);

        Intent intent;
        if (getIntent().getBooleanExtra("isFromLounge", false)) {
            intent = new Intent(this, AirportLoungeAdditionalServicesActivity.class);
            intent.putExtra("flightNum", getIntent().getStringExtra("loungeFlightNum"));
            intent.putExtra("travelTo", getIntent().getSerializableExtra("travelTo"));
            intent.putExtra("loungeDepartAt", getIntent().getLongExtra("loungeDepartAt", 0));
            intent.putExtra("isFromLounge", true);
            intent.putExtra("loungeReservationId", getIntent().getStringExtra("loungeReservationId"));
            intent.putExtra("isLimoDone", true);
        } else {
            intent = new Intent(this, HomeCardStackActivity.class);
            intent.putExtra("type", 0);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isBookingMade", true);
        startActivity(intent);
        finish();
    }

    public void onConfirmBookingFailed(ConfirmBookingResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Failed", "Confirm Booking Failed");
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
