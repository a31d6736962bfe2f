/*
 * Screen for booking an airport-lounge service. The user picks a lounge, a departure date and
 * time, an optional flight number, remarks, a guest count from 0 to 2 and a list of foreign
 * currencies, then submits them as one InsertReservationRequest. onCreate builds the views, wires
 * the forex list and lounge spinner, and starts three lookups through
 * NewServiceReservationController: lounge list, forex operation hours and request list. Their
 * on...Loaded and on...Failed callbacks fill shared fields that the spinner listener and
 * submitReservation read later. Currencies are chosen in AirportLoungeCurrencyListActivity and
 * come back through onActivityResult. updateConfirmButtonState runs again after each change that
 * affects validity.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.airportlounge.NewServiceReservationController;
import com.lorsatix.sg.treasures.model.SMForex;
import com.lorsatix.sg.treasures.model.SMForexCurrencyList;
import com.lorsatix.sg.treasures.model.SMLoungeList;
import com.lorsatix.sg.treasures.model.SMPlace;
import com.lorsatix.sg.treasures.model.SMTravelTo;
import com.lorsatix.sg.treasures.ui.airportlounge.currency.AddCurrencyAdapter;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertReservationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertReservationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexOperationHourRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexOperationHourResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeRequestListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeRequestListResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click and touch listener. onClick dispatches on the view id, and onTouch hides
 * the keyboard when the scroll view or its child layout is touched.
 */
public class AirportLoungeNewServiceReservationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    //Top
    NestedScrollView scrollView;
    /**
     * onClick and openCurrencyList request focus on this layout, which moves focus off the text
     * fields so the flight number focus listener gets its loss-of-focus event.
     */
    LinearLayout childLayout;
    /**
     * Overlay passed to showLoadingOverlay. Each of the three lookups and the insert show it, and
     * each of their callbacks hides it, so the first callback to return hides it for all.
     */
    LinearLayout loadingLayout;
    /**
     * Shown only while the selected lounge has both an operation start and an end time; hidden for
     * the placeholder or when either is missing.
     */
    LinearLayout operationHoursLayout;

    /**
     * Passed as the view when hiding the keyboard on back press and before submitting.
     */
    RelativeLayout mainLayout;

    //Flight Details
    RelativeLayout dateLoungeLayout;

    //Currency List
    RecyclerView forexRecyclerView; //View to hold the forex currencies view
    /**
     * onActivityResult adds and replaces currencies through this adapter, while this class reads
     * forexList directly for counts, duplicates and amount checks.
     */
    AddCurrencyAdapter forexAdapter; //Adapter that populates the forex list to the recycler view
    LinearLayoutManager layoutManager;// Layout manager for the forex recycler view.
    ArrayList<SMForex> forexList; //Array list for all of the forexs
    /**
     * This class never adds to this list itself; submitReservation copies each of its entries,
     * with amount, into the request.
     */
    ArrayList<SMForex> forexSelections; //Array list for selected forexs
    /**
     * Handed to the adapter once at construction and not changed anywhere in this class.
     */
    int forexIndex = 0;

    /**
     * Built fresh on each submit and read again in onReservationInserted for the flight number and
     * departure time passed to the next screen.
     */
    InsertReservationRequest reservationRequest;
    InsertReservationResponse reservationResponse;
    /**
     * airportLocation, countryCode and travelTo are set only by the result for request code 1338.
     */
    SMPlace airportLocation;
    String countryCode;
    /**
     * If this is still null at submit, an empty SMTravelTo is created, stored here and sent.
     */
    SMTravelTo travelTo;

    //Lounge
    Spinner loungeSpinner;
    /**
     * Set together from the spinner selection and sent as the lounge of the reservation.
     */
    String loungeId;
    String loungeName;

    /**
     * Kept so that spinner positions can be mapped back to lounge objects; null until
     * onLoungeListLoaded receives a response.
     */
    GetLoungeListResponse loungeListResponse;
    /**
     * Stored by onOperationHourLoaded, whose start and end millisecond values feed the
     * banking-hours text in forexHint.
     */
    GetLoungeForexOperationHourResponse operationHour;
    /**
     * Its first entry is attached to the reservation only when at least one currency was added; it
     * stays null if the lookup has not returned or has failed.
     */
    GetLoungeRequestListResponse loungeRequestList;

    LoungeSpinnerAdapter loungeSpinnerAdapter;
    /**
     * Backing list of loungeSpinnerAdapter. Each name is the translated lounge name when that is
     * non-empty, else the plain name.
     */
    ArrayList<String> loungeNames;

    //Flight Details
    EditText flightNumField; //Flight number input.
    TextInputLayout flightNumWrapper;
    TextView flightNumHint;
    EditText departureDateField;
    EditText departureTimeField;
    EditText remarksField; //User's remarks.
    /**
     * The date field is both written and parsed with this format, and departAtFormat starts with
     * the same short-date pattern, so all of them must stay in step.
     */
    DateFormat dateFormat; //Date format of the departure date field.
    DateFormat dateTimeFormat;
    /**
     * Built from the same user-profile time pattern as timeFieldFormat. It formats lounge and
     * banking hours and parses the time field before the time picker opens.
     */
    SimpleDateFormat hourFormat;
    /**
     * Short date followed by a 24-hour or 12-hour time. submitReservation parses the date and time
     * field texts, joined by one space, with it.
     */
    SimpleDateFormat departAtFormat;
    SimpleDateFormat dateLabelFormat;
    /**
     * Writes and parses the departure time field; its pattern follows the user's time preference.
     */
    SimpleDateFormat timeFieldFormat;
    SimpleDateFormat isoFormat;
    TextView operationHoursText;

    /**
     * Created once in setupDatePicker; onClick resets its current, minimum and maximum date each
     * time before showing it.
     */
    DatePickerDialog datePicker;
    /**
     * Rebuilt by showTimePicker before every opening, so it starts at the time currently in the
     * field.
     */
    TimePickerDialog timePicker;
    /**
     * Lower bound used by both pickers. It starts at two hours after setupLayout runs and is
     * reassigned in some branches of the date listener.
     */
    Calendar earliestTime;

    TextView forexHint;

    //Guest Quantity
    private int guestCount = 0;//int to hold the guest count
    private ImageButton addButton;//Button to increase the quantity,
    private ImageButton minusButton;//Button to decrease the quantity
    private TextView guestQtyText;//TextView to hold the current guest quantity

    //Currency List
    Button addCurrencyButton;
    ImageButton addCurrencyImageButton;

    Button confirmButton;

    /**************************************************************************************************
     * Method Name : onCreate
     * Description : Method which handles initialization on creation.
     **************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupLayout must run before setupForexAndLoungeSpinner, which uses forexRecyclerView and
        // operationHoursLayout found there, and before the fetches, whose callbacks use
        // loadingLayout and the formats it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_new_service_reservation);

        setupLayout();
        setupForexAndLoungeSpinner();
        // Three lookups start one after another, and each shows the same loading overlay.
        fetchLoungeList();
        fetchOperationHours();
        fetchRequestList();
    }

    @Override
    protected void onResume() {
        // Turned off again in onReservationInserted just before moving on to the
        // additional-services screen.
        setSmartLoungeListening(true);
        super.onResume();
    }

    /**
     * Initialize the forex list, its adapter and the lounge spinner.
     */

    private void setupForexAndLoungeSpinner()
    {
        // Both lists start empty; entries arrive only through the currency list results handled in
        // onActivityResult.
        forexList = new ArrayList<SMForex>();
        forexSelections = new ArrayList<SMForex>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // forexRecyclerView is looked up in setupLayout, which is why onCreate calls that method
        // first.
        forexRecyclerView.setLayoutManager(layoutManager);
        forexAdapter = new AddCurrencyAdapter(this, forexList, forexIndex, forexSelections);
        forexRecyclerView.setAdapter(forexAdapter);

        loungeSpinner = (Spinner) findViewById(R.id.loungeSpinner);
        loungeNames = new ArrayList<String>();

        // The name list starts empty and is filled by onLoungeListLoaded, which then calls
        // notifyDataSetChanged to redraw the spinner.
        loungeSpinnerAdapter = new LoungeSpinnerAdapter(this, R.layout.airport_lounge_lounge_spinner_layout, loungeNames);
        loungeSpinner.setAdapter(loungeSpinnerAdapter);
        loungeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                // Position 0 is the "please select" entry that onLoungeListLoaded puts at
                // index 0 when more than one lounge is loaded, so spinner position N then maps to
                // lounge list index N - 1. With a single lounge there is no placeholder.
                int index = (loungeListResponse != null && loungeListResponse.getLoungeList().size() > 1) ? position - 1 : position;
                // A null response means the list has not loaded yet, so any selection is treated
                // like the placeholder.
                if(index >= 0 && loungeListResponse != null) {
                    loungeName = loungeListResponse.getLoungeList().get(index).getLoungeNm();
                    loungeId = loungeListResponse.getLoungeList().get(index).getLoungeId();
                    // Hours appear only when both start and end are present; otherwise the row is
                    // hidden so the hours of a previously chosen lounge do not remain on screen.
                    if(loungeListResponse.getLoungeList().get(index).getOperationStartTime() != null && loungeListResponse.getLoungeList().get(index).getOperationEndTime() != null) {
                        operationHoursLayout.setVisibility(View.VISIBLE);

                        String timeFrom = hourFormat.format(loungeListResponse.getLoungeList().get(index).getOperationStartTime().getTime());
                        String timeTo = hourFormat.format(loungeListResponse.getLoungeList().get(index).getOperationEndTime().getTime());
                        operationHoursText.setText(timeFrom + " to " + timeTo + ".");
                    }
                    else
                        operationHoursLayout.setVisibility(View.GONE);
                }
                else {
                    // Clearing name and id leaves the confirm button disabled, because
                    // updateConfirmButtonState requires both.
                    loungeName = null;
                    loungeId = null;
                    operationHoursLayout.setVisibility(View.GONE);
                }

                // Runs for every selection, so the confirm button follows the lounge choice.
                updateConfirmButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // No lounge is chosen at this point, so the button starts disabled with the grey
        // background.
        updateConfirmButtonState();
    }

    /**************************************************************************************************
     * Method Name : setupLayout
     * Description : Method which sets up the Layout with appearance and event listeners.
     **************************************************************************************************/
    @Override
    protected void setupLayout() {

        // Used for AppPreferences lookups of the user's time-format preference below.
        final Context mContext =  AirportLoungeNewServiceReservationActivity.this;

        /**
         * To ensure keyboard is not immediately shown on Edittext page.
         */
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // The toolbar's back arrow goes through onBackPressed, so the discard prompt applies to it
        // as well as to the system back key.
        setupToolbar(R.id.toolbar_activity_airport_lounge_new_reservation, getResources().getString(R.string.airport_lounge_terminal_toolbar_text), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Touching the scroll view or the child layout hides the keyboard through onTouch.
        scrollView.setOnTouchListener(this);

        childLayout = (LinearLayout) findViewById(R.id.childLayout);
        childLayout.setOnTouchListener(this);

        mainLayout = (RelativeLayout) findViewById(R.id.airportLoungeMainLayout);
        operationHoursLayout = (LinearLayout) findViewById(R.id.operationHoursLayout);
        operationHoursText = (TextView) findViewById(R.id.tvOperationHours);

        loadingLayout = (LinearLayout) findViewById(R.id.reservation_loading);

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
        // The text stays white; updateConfirmButtonState switches the background between red and
        // grey.
        confirmButton.setTextColor(Color.WHITE);

        /**
         * Flight Details Layout
         */

        flightNumField = (EditText) findViewById(R.id.editTextFlightNum);
        flightNumWrapper = (TextInputLayout) findViewById(R.id.flightNumTextWrapper);
        flightNumHint = (TextView) findViewById(R.id.hintTextFlightNum);

        // DateFormats.getShortDateFormat is also used in departAtFormat, so the date text written
        // here is what submit parses.
        dateFormat = new SimpleDateFormat(DateFormats.getShortDateFormat());
        dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        dateLabelFormat = new SimpleDateFormat("MMM d, yyyy");
        // The time pattern depends on the user profile's 24-hour or 12-hour preference.
        timeFieldFormat = new SimpleDateFormat(DateFormats.getTimeFormat(AppPreferences.getInstance(mContext).getUserProfId()));
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        // Example: at 14:10 this becomes 16:10 the same day; if the two hours cross midnight,
        // Calendar rolls the date forward.
        earliestTime =  Calendar.getInstance(getResources().getConfiguration().locale);
        earliestTime.add(Calendar.HOUR_OF_DAY, 2);
        departureDateField = (EditText) findViewById(R.id.editTextDepartureDate);
        // With input type 0 the field takes no typed text; its value changes only through the date
        // picker opened in onClick.
        departureDateField.setInputType(0x00000000);
        departureDateField.requestFocus();
        // setupDatePicker reads earliestTime for the dialog's starting date, so earliestTime must
        // already be set.
        setupDatePicker();

        departureTimeField = (EditText) findViewById(R.id.editTextDepartureTime);
        // Same as the date field: no typed input, only the time picker.
        departureTimeField.setInputType(0x00000000);
        departureTimeField.requestFocus();
        // Builds a time picker at the earliest time without showing it; onClick rebuilds it from
        // the field's time before showing.
        showTimePicker(earliestTime.get(Calendar.HOUR_OF_DAY),earliestTime.get(Calendar.MINUTE));

        remarksField = (EditText) findViewById(R.id.editTextRemarks);
        /**
         * Currency List - Forex
         */

        addCurrencyButton = (Button) findViewById(R.id.AddCurrencyButton);
        addCurrencyButton.setOnClickListener(this);
        addCurrencyImageButton = (ImageButton) findViewById(R.id.imgBtnAddCurrency);
        addCurrencyImageButton.setOnClickListener(this);

        // Found here, before onCreate calls setupForexAndLoungeSpinner, which attaches the adapter
        // to it.
        forexRecyclerView = (RecyclerView) findViewById(R.id.forexCurrencyResultRecyclerView);

        dateLoungeLayout = (RelativeLayout) findViewById(R.id.dateLoungeLayout);
        dateLoungeLayout.setOnClickListener(this);

        // Letters are upper-cased as typed and input is capped at 6 characters, matching the
        // 2-to-6 length check in onClick.
        flightNumField.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        flightNumField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-checks validity, so the confirm button reflects the current flight
                // number at once.
                updateConfirmButtonState();
            }
        });
        flightNumField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Checks only when focus leaves the field. An empty field counts as valid and
                // clears the error; for example "AB" shows the error and "AB12" clears it.
                if (!b) {
                    if(!isValidFlightNumber(flightNumField.getText().toString()) && flightNumField.getText().toString().length() > 0){
                        flightNumHint.setVisibility(View.GONE);
                        flightNumWrapper.setError(getResources().getString(R.string.flight_number_reservation_error_text));
                    }
                    else {
                        flightNumWrapper.setError(null);
                        flightNumHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        forexHint = (TextView) findViewById(R.id.forexHint);

        // Initial field text is computed separately from earliestTime as now plus two hours.
        // Example: at 23:30 the date field shows tomorrow's date and the time field 01:30.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, 2);
        String currentDate = dateFormat.format(cal.getTime());
        String currentTime = timeFieldFormat.format(cal.getTime());

        departureDateField.setText(currentDate);
        departureTimeField.setText(currentTime);

        // Assigned after showTimePicker runs, which is fine because hourFormat is used only in
        // callbacks and onClick, all of which run later.
        hourFormat = new SimpleDateFormat(DateFormats.getTimeFormat(AppPreferences.getInstance(mContext).getUserProfId()));

        // The time half must match what timeFieldFormat writes into the time field, because submit
        // joins the two field texts with a space and parses them with this format.
        if(DateFormats.is24HourFormat(AppPreferences.getInstance(mContext).getUserProfId()))
            departAtFormat = new SimpleDateFormat(DateFormats.getShortDateFormat() + " HH:mm");
        else
            departAtFormat = new SimpleDateFormat(DateFormats.getShortDateFormat() + " hh:mm a");

        addButton = (ImageButton) findViewById(R.id.buttonAdd);
        minusButton = (ImageButton) findViewById(R.id.buttonMinus);
        guestQtyText = (TextView) findViewById(R.id.guestQty);

        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        guestQtyText.setOnClickListener(this);

        // The time field's click goes to onClick; the date field's listener is set in
        // setupDatePicker.
        departureTimeField.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(getActivityContext(), mainLayout);

        // Prompts only when a flight number, remarks or at least one currency exists; a chosen
        // lounge, date, time or guest count alone goes straight back.
        if(flightNumField.getText().toString().length() > 0 || remarksField.getText().toString().length() > 0 || forexList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setTitle(getResources().getString(R.string.alert_back_title));
            builder.setMessage(getResources().getString(R.string.alert_back_message));
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming discards the input and closes the screen.
                    finish();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Declining only closes the dialog and keeps the user on this screen.
                    dialogInterface.cancel();
                }
            });
            builder.show();
        }
        else
            super.onBackPressed();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_airport_lounge_new_service_reservation, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether every added currency has its amount filled.
     */

    private boolean areAllAmountsFilled()
    {
        // An empty currency list returns true, so adding no currencies does not block confirming.
        for (int i = 0; i < forexList.size(); i++) {
            if(!forexList.get(i).isAmtFilled())
                return false;
        }

        return true;
    }

    /**
     * Enables the confirm button when all currency amounts are filled, the flight number
     * is empty or valid and a lounge is selected; disables it otherwise.
     */
    public void updateConfirmButtonState()
    {
        // Example: flight "AB12", one currency with its amount filled and a lounge chosen enables
        // the button; an empty flight number also passes, while "ABCD", with no digit, disables
        // it.
        if(areAllAmountsFilled() && (flightNumField.getText().toString().length() <= 0 || isValidFlightNumber(flightNumField.getText().toString())) && loungeName != null && loungeId != null)
        {
            confirmButton.setEnabled(true);
            // The resource color int is turned into "#" plus hex digits and parsed back into a
            // color int for setBackgroundColor.
            confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
        }
        else
        {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
        }
    }

    /**
     * One calendar month from the current moment, recomputed on each call so it moves with the
     * clock; Calendar clamps the day of month when the next month is shorter.
     */
    private Calendar getMaxDepartureTime() {

        Calendar maxTime =  Calendar.getInstance(getResources().getConfiguration().locale);

        maxTime.add(Calendar.MONTH, 1);
        return maxTime;
    }

    /**
     * Now plus two hours, recomputed on each call and compared by the date listener against the
     * chosen day.
     */
    private Calendar getMinDepartureTime() {

        Calendar minTime = Calendar.getInstance();
        minTime.add(Calendar.HOUR_OF_DAY, 2);
        return minTime;
    }

    private void setupDatePicker()
    {
        // Date field clicks go to onClick, which sets the allowed range and the current date
        // before showing this dialog.
        departureDateField.setOnClickListener(this);

        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar calendar = Calendar.getInstance(getActivityContext().getResources().getConfiguration().locale);
                // calendar is the chosen day at earliestTime's hour and minute, with seconds 0 and
                // milliseconds 1, so it can be compared with earliestTime.
                calendar.set(selectedYear, selectedMonth, selectedDay, earliestTime.get(Calendar.HOUR_OF_DAY),earliestTime.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 1);
                // mextTime gets its hour and minute from the time field, then the chosen year,
                // month and day; if parsing fails it keeps the current time of day.
                Calendar mextTime = Calendar.getInstance();
                try {
                    mextTime.setTime(timeFieldFormat.parse(departureTimeField.getText().toString()));
                } catch (ParseException e) {e.printStackTrace();}
                mextTime.set(selectedYear, selectedMonth, selectedDay);

                // calendar after earliestTime means a day later than the current earliest one was
                // chosen, at the same clock time.
                if(calendar.after(earliestTime)) {
                    // The chosen day equals the day of now plus two hours, so only the date text
                    // changes and the time is kept.
                    if(calendar.get(Calendar.YEAR) == getMinDepartureTime().get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == getMinDepartureTime().get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == getMinDepartureTime().get(Calendar.DAY_OF_MONTH))
                        departureDateField.setText(dateFormat.format(calendar.getTime()));
                    else if(mextTime.after(getMaxDepartureTime())) {
                        departureDateField.setText(dateFormat.format(getMaxDepartureTime().getTime()));
                        departureTimeField.setText(timeFieldFormat.format(getMaxDepartureTime().getTime()));
                    }
                    else
                        departureDateField.setText(dateFormat.format(mextTime.getTime()));
                }
                else {
                    // This branch covers the case where the chosen day at earliestTime's clock
                    // time is not after earliestTime, such as choosing the earliest day again.
                    if(calendar.get(Calendar.YEAR) == getMinDepartureTime().get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == getMinDepartureTime().get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == getMinDepartureTime().get(Calendar.DAY_OF_MONTH)) {
                        // Example: earliestTime was 16:10, and the user now picks that day at
                        // 16:40, when now plus two hours is 18:40. Because 16:10 is before 18:40,
                        // both fields reset to 18:40 and earliestTime moves there.
                        if (calendar.before(getMinDepartureTime())) {
                            departureDateField.setText(dateFormat.format(getMinDepartureTime().getTime()));
                            departureTimeField.setText(timeFieldFormat.format(getMinDepartureTime().getTime()));
                            // Moving earliestTime makes the time picker reject times before this
                            // new minimum.
                            earliestTime = getMinDepartureTime();
                        } else {
                            departureDateField.setText(dateFormat.format(mextTime.getTime()));
                            departureTimeField.setText(timeFieldFormat.format(mextTime.getTime()));
                            // The field's time on the chosen day becomes the new earliestTime,
                            // against which later time picks on that day are compared.
                            earliestTime = mextTime;
                        }
                    }
                    else {
                        // A different day from now plus two hours: both fields take the chosen day
                        // with the field's time, and earliestTime follows.
                        departureDateField.setText(dateFormat.format(mextTime.getTime()));
                        departureTimeField.setText(timeFieldFormat.format(mextTime.getTime()));
                        earliestTime = mextTime;
                    }
                }
            }
        }, earliestTime.get(Calendar.YEAR), earliestTime.get(Calendar.MONTH), earliestTime.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds the dialog but does not show it; the caller calls timePicker.show(). The listener
     * checks the chosen time against the date in the date field.
     */
    private void showTimePicker(int hour, int minute) {
        timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                Date today = new Date();
                // Today is compared as formatted text, so it matches only when the date field
                // holds the dateFormat string of the current date.
                String todayDate = dateFormat.format(today.getTime());
                String selectedDate = departureDateField.getText().toString();

                Calendar calendar = Calendar.getInstance(getActivityContext().getResources().getConfiguration().locale);

                try {
                    // If the date field fails to parse, calendar keeps the current date, and the
                    // chosen time is applied to today.
                    calendar.setTime(dateFormat.parse(departureDateField.getText().toString()));
                } catch (ParseException e) {e.printStackTrace();}

                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // On a day other than today, only the one-month maximum is checked here.
                if(!todayDate.equals(selectedDate)) {
                    if (calendar.after(getMaxDepartureTime())) {
                        showToast(AirportLoungeNewServiceReservationActivity.this, getResources().getString(R.string.airport_lounge_not_select_max_time));
                        // Only the time of now plus one day is formatted, so the field is set to
                        // the current clock time.
                        Calendar nexDate = Calendar.getInstance();
                        nexDate.add(Calendar.DAY_OF_MONTH,1);
                        String nexTime = timeFieldFormat.format(nexDate.getTime());
                        departureTimeField.setText(nexTime);
                    }
                    else
                        departureTimeField.setText(timeFieldFormat.format(calendar.getTime()));
                }
                else if(calendar.after(getMaxDepartureTime()))
                {
                    showToast(AirportLoungeNewServiceReservationActivity.this, getResources().getString(R.string.airport_lounge_not_select_max_time));
                    Calendar nexDate = Calendar.getInstance();
                    nexDate.add(Calendar.DAY_OF_MONTH,1);
                    String nexTime = timeFieldFormat.format(nexDate.getTime());
                    departureTimeField.setText(nexTime);
                }
                else if(calendar.after(earliestTime))
                    departureTimeField.setText(timeFieldFormat.format(calendar.getTime()));
                else {
                    showToast(AirportLoungeNewServiceReservationActivity.this, getResources().getString(R.string.airport_lounge_not_select_previous_time));
                    departureTimeField.setText(timeFieldFormat.format(earliestTime.getTime()));
                }
            }
        }, hour,minute, DateFormats.is24HourFormat(AppPreferences.getInstance(this).getUserProfId()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent)
    {
        // The two layouts share the same handling: either one hides the keyboard.
        switch (v.getId())
        {
            case R.id.childLayout:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                break;
            case R.id.scrollView:
                KeyboardUtils.hideKeyboard(getActivityContext(), v);
                break;

        }
        // Returning false lets the touch continue to scrolling and child views.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Focus moves to childLayout before any handling, which ends editing of the text fields.
        childLayout.requestFocus();

        switch(v.getId())
        {
            case R.id.buttonAdd:
                increaseGuestCount();
                break;
            case R.id.buttonMinus:
                decreaseGuestCount();
                break;
            case R.id.AddCurrencyButton:
                showCurrencyTerms();
                break;
            case R.id.imgBtnAddCurrency:
                showCurrencyTerms();
                break;
            case R.id.btnConfirm:

                // The flight number is optional, so an empty field submits directly.
                if(flightNumField.getText().toString().length() == 0)
                    submitReservation();
                else if (isValidFlightNumber(flightNumField.getText().toString()) && flightNumField.getText().toString().length() >= 2 && flightNumField.getText().toString().length() <= 6 && !flightNumField.getText().toString().contains(" ")) {
                    flightNumHint.setVisibility(View.VISIBLE);
                    flightNumWrapper.setError(null);

                    submitReservation();
                }

                else {
                    // The error is shown in place of the hint, and nothing is submitted.
                    flightNumHint.setVisibility(View.GONE);
                    flightNumWrapper.setError(getResources().getString(R.string.flight_number_reservation_error_text));
                }

                break;
            case R.id.editTextDepartureTime:
                if (v == departureTimeField)
                {
                    // The keyboard is hidden for both text fields before the dialog opens.
                    KeyboardUtils.hideKeyboard(this, flightNumField);
                    KeyboardUtils.hideKeyboard(this, remarksField);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        // Parses the current field text; on failure the picker opens at the
                        // current time.
                        calendar.setTime(hourFormat.parse(departureTimeField.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Rebuilt each time so the picker starts at the time now in the field.
                    showTimePicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    timePicker.show();
                }
                break;
            case R.id.editTextDepartureDate:
                if (v == departureDateField)
                {
                    KeyboardUtils.hideKeyboard(this, flightNumField);
                    KeyboardUtils.hideKeyboard(this, remarksField);
                    Calendar calendar = Calendar.getInstance(getResources().getConfiguration().locale);
                    // The minimum date is the start of today, so today stays selectable; the
                    // listener then enforces the two-hour minimum by time.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());

                    Calendar calendarDate = Calendar.getInstance();

                    try {
                        // Opens at the date now in the field; on a parse failure it opens at
                        // today.
                        calendarDate.setTime(dateFormat.parse(departureDateField.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datePicker.updateDate(calendarDate.get(Calendar.YEAR),calendarDate.get(Calendar.MONTH),calendarDate.get(Calendar.DAY_OF_MONTH));
                    // The maximum is one month from now at 23:59:59, so the whole last day can be
                    // picked; the listener clamps to getMaxDepartureTime's exact time.
                    Calendar maxCalendar = Calendar.getInstance(getResources().getConfiguration().locale);
                    maxCalendar.add(Calendar.MONTH, 1);
                    maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    maxCalendar.set(Calendar.MINUTE, 59);
                    maxCalendar.set(Calendar.SECOND, 59);
                    datePicker.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                    // The dialog is shown with an empty title.
                    datePicker.setTitle("");
                    datePicker.show();
                }
                break;
        }
    }

    /**
     * True when the text holds at least one digit and at least one letter, anywhere and in any
     * order; other characters are ignored, and the loop stops once both kinds are seen. Example:
     * "12AB" gives true, "ABCD" false and "" false.
     */
    public boolean isValidFlightNumber(String flightNum){
        boolean isDigit = false;
        boolean isAlpha = false;

        for (int charIndex = 0; charIndex < flightNum.length() && (!isDigit || !isAlpha); charIndex++) {
            if (Character.isDigit(flightNum.charAt(charIndex))) {
                isDigit = true;
            } else if (Character.isLetter(flightNum.charAt(charIndex))) {
                isAlpha = true;
            }
        }

        return isDigit && isAlpha;
    }

    /**
     * The terms dialog appears only before the first currency is added; after that the list opens
     * directly.
     */
    private void showCurrencyTerms()
    {
        if(forexList.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setTitle(getResources().getString(R.string.currency_terms_title));
            builder.setMessage(getResources().getString(R.string.currency_terms_desc));
            builder.setPositiveButton(getResources().getString(R.string.agree_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivityContext(), AirportLoungeCurrencyListActivity.class);
                    // "index" is the position the new currency will take; for example 2 when two
                    // are already listed. The result uses request code 1334.
                    intent.putExtra("index", forexList.size());
                    startActivityForResult(intent, 1334);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.disagree_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            builder.show();
        }
        else {
            Intent intent = new Intent(getActivityContext(), AirportLoungeCurrencyListActivity.class);
            intent.putExtra("index", forexList.size());

            startActivityForResult(intent, 1334);
        }
    }

    /**
     * Opens the currency list to replace the entry at currentPosition. The result, request code
     * 1335, is handled in onActivityResult through the returned "indexToReplace".
     */
    public void openCurrencyList(int currentPosition, boolean hasOthers, String others, String currencyCode)
    {
        childLayout.requestFocus();

        Intent intent = new Intent(getActivityContext(), AirportLoungeCurrencyListActivity.class);
        intent.putExtra("index", currentPosition);
        intent.putExtra("isOthers", hasOthers);

        // The custom currency name is sent only for an "others" entry.
        if(hasOthers)
            intent.putExtra("othersCurrencyName", others);

        intent.putExtra("currencyCode", currencyCode);
        startActivityForResult(intent, 1335);
    }

    /**************************************************************************************************
     * Method Name : increaseGuestCount
     * Description : Method which increases the guest count and disables or enables the add or minus button images.
     **************************************************************************************************/
    private void increaseGuestCount()
    {
        // Capped at 2. Reaching 2 disables the plus button, and any step up re-enables minus.
        // Example: 1 becomes 2 and plus turns grey.
        if(guestCount < 2)
        {
            guestCount++;

            if(guestCount == 0)
            {
                minusButton.setImageResource(R.drawable.btn_add_minus_disable);
                minusButton.setEnabled(false);
            }
            else
            {
                minusButton.setEnabled(true);
                minusButton.setImageResource(R.drawable.btn_add_minus);
            }
            if(guestCount == 2) {
                addButton.setImageResource(R.drawable.btn_add_plus_disable);
                addButton.setEnabled(false);
            }
            else {
                addButton.setEnabled(true);
                addButton.setImageResource(R.drawable.btn_add_plus);
            }
        }

        // Rewritten even when the count is at the cap; submitReservation parses this text as the
        // guest count.
        guestQtyText.setText(Integer.toString(guestCount));
    }

    /**************************************************************************************************
     * Method Name : decreaseGuestCount
     * Description : Method which decreases the guest count and disables or enables the add or minus button images.
     **************************************************************************************************/
    private void decreaseGuestCount()
    {
        // Floor of 0. Reaching 0 disables minus, and any step down leaves the count below 2, which
        // re-enables plus. Example: 2 becomes 1 and both buttons are enabled.
        if(guestCount > 0)
        {
            guestCount--;

            if(guestCount == 0)
            {
                minusButton.setImageResource(R.drawable.btn_add_minus_disable);
                minusButton.setEnabled(false);
            }
            else
            {
                minusButton.setEnabled(true);
                minusButton.setImageResource(R.drawable.btn_add_minus);
            }
            if(guestCount == 2) {
                addButton.setImageResource(R.drawable.btn_add_plus_disable);
                addButton.setEnabled(false);
            }
            else {
                addButton.setEnabled(true);
                addButton.setImageResource(R.drawable.btn_add_plus);
            }
        }

        guestQtyText.setText(Integer.toString(guestCount));
    }

    public boolean hasCurrency(String currencyCode)
    {
        boolean hasCurrency = false;
        for (int forex = 0; forex < forexList.size(); forex++) {
            // Exact, case-sensitive match on currency code, skipping entries with an empty code;
            // used to refuse duplicates before adding or replacing.
            if(!forexList.get(forex).getCurrencyCode().equals("") && forexList.get(forex).getCurrencyCode().equals(currencyCode)) {
                hasCurrency = true;
                break;
            }
        }

        return hasCurrency;
    }

    public void scrollForexTo(int position)
    {
        // Lets callers bring a currency row into view by its adapter position.
        forexRecyclerView.scrollToPosition(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1338 returns an airport choice, stored as travelTo for the reservation.
        if(requestCode == 1338) {
            if (resultCode == Activity.RESULT_OK) {
                String airportName = data.getStringExtra("airportName");
                String airportId = data.getStringExtra("airportId");
                countryCode = data.getStringExtra("countryCode");
                boolean hasLimoSrv = data.getBooleanExtra("hasLimoService", false);
                airportLocation = (SMPlace) data.getSerializableExtra("airportLoc");

                travelTo = new SMTravelTo();
                travelTo.setAirportId(airportId);
                travelTo.setAirportNm(airportName);
                travelTo.setHasLimoService(hasLimoSrv);
            }
        }
        else if(requestCode == 1335) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                SMForexCurrencyList currency = (SMForexCurrencyList) bundle.getSerializable("selectedCurrency");
                int selectedIndex = bundle.getInt("indexToReplace");

                if(currency != null) {
                    // Nothing is replaced when the adapter has no currencies, because there is no
                    // entry at selectedIndex.
                    if (forexAdapter.getCurrencies().size() != 0) {

                        // A code already in forexList is not written again; only the selection
                        // moves to selectedIndex.
                        if (!hasCurrency(currency.getCurrencyCode())) {
                            forexAdapter.getCurrencies().get(selectedIndex).setCurrencyId(currency.getCurrencyId());

                            // The displayed name uses the translation when it is non-empty, while
                            // the original list below keeps the untranslated name.
                            if(currency.getTranslation() != null && !currency.getTranslation().getCurrencyNm().equals(""))
                                forexAdapter.getCurrencies().get(selectedIndex).setCurrencyNm(currency.getTranslation().getCurrencyNm());
                            else
                                forexAdapter.getCurrencies().get(selectedIndex).setCurrencyNm(currency.getCurrencyNm());

                            forexAdapter.getCurrencies().get(selectedIndex).setCurrencyCode(currency.getCurrencyCode());
                            forexAdapter.setSelectedIndex(selectedIndex);

                            forexAdapter.getOriginalCurrencies().get(selectedIndex).setCurrencyId(currency.getCurrencyId());
                            forexAdapter.getOriginalCurrencies().get(selectedIndex).setCurrencyNm(currency.getCurrencyNm());
                            forexAdapter.getOriginalCurrencies().get(selectedIndex).setCurrencyCode(currency.getCurrencyCode());

                            forexAdapter.notifyDataSetChanged();


                        } else {
                            forexAdapter.setSelectedIndex(selectedIndex);
                            forexAdapter.notifyDataSetChanged();
                        }
                    }
                    // Re-evaluated because a new currency starts the amount check that
                    // areAllAmountsFilled performs.
                    updateConfirmButtonState();
                }
            }
        }
        else if(requestCode == 1334) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                SMForexCurrencyList currency = (SMForexCurrencyList) bundle.getSerializable("selectedCurrency");

                if(currency != null) {
                    SMForex curr = new SMForex();
                    SMForex oCurr = new SMForex();
                    // A duplicate code is dropped without a message. For the first currency the
                    // duplicate check is skipped, since nothing can collide.
                    if(forexList.size() != 0) {
                        if (!hasCurrency(currency.getCurrencyCode())) {
                            curr.setCurrencyId(currency.getCurrencyId());

                            if(currency.getTranslation() != null && !currency.getTranslation().getCurrencyNm().equals(""))
                                curr.setCurrencyNm(currency.getTranslation().getCurrencyNm());
                            else
                                curr.setCurrencyNm(currency.getCurrencyNm());

                            oCurr.setCurrencyId(currency.getCurrencyId());
                            oCurr.setCurrencyNm(currency.getCurrencyNm());
                            oCurr.setCurrencyCode(currency.getCurrencyCode());

                            // The original copy keeps the untranslated name, unlike curr.
                            forexAdapter.addOriginalCurrency(oCurr);

                            curr.setCurrencyCode(currency.getCurrencyCode());
                            forexAdapter.addCurrency(curr);
                            // The new entry becomes selected as the last item; for example with
                            // two entries, the new one gets selected index 2.
                            forexAdapter.setSelectedIndex(forexAdapter.getItemCount() - 1);
                            forexAdapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        curr.setCurrencyId(currency.getCurrencyId());
                        if(currency.getTranslation() != null && !currency.getTranslation().getCurrencyNm().equals(""))
                            curr.setCurrencyNm(currency.getTranslation().getCurrencyNm());
                        else
                            curr.setCurrencyNm(currency.getCurrencyNm());
                        curr.setCurrencyCode(currency.getCurrencyCode());

                        oCurr.setCurrencyId(currency.getCurrencyId());
                        oCurr.setCurrencyNm(currency.getCurrencyNm());
                        oCurr.setCurrencyCode(currency.getCurrencyCode());

                        forexAdapter.addOriginalCurrency(oCurr);

                        forexAdapter.addCurrency(curr);
                        forexAdapter.setSelectedIndex(forexAdapter.getItemCount() - 1);
                        forexAdapter.notifyDataSetChanged();
                    }
                    // Re-checked because the added currency has no amount filled yet.
                    updateConfirmButtonState();
                }
            }
        }
    }
    
    private void submitReservation() {
        // The keyboard is hidden before the loading overlay covers the screen.
        KeyboardUtils.hideKeyboard(getActivityContext(), mainLayout);

        reservationRequest = new InsertReservationRequest();
        // The user id comes from the session, not from AppPreferences.
        reservationRequest.setUserProfId(SessionState.getInstance().getUserProfId());
        reservationRequest.setFlightNo(flightNumField.getText().toString());

        // Without an airport result, an empty SMTravelTo is stored and sent, and
        // onReservationInserted passes it on.
        if(travelTo != null) {
            reservationRequest.setTravelTo(travelTo);
        }
        else {
            travelTo = new SMTravelTo();
            reservationRequest.setTravelTo(travelTo);
        }

        // Date and time texts are joined with one space and parsed with departAtFormat; if parsing
        // fails, departureDateTo stays at the current moment.
        departureDateTime = departureDateField.getText().toString() + " " + departureTimeField.getText().toString();
        Date departureDateTo = new Date();
        try { departureDateTo = departAtFormat.parse(departureDateTime);} catch (ParseException e) {e.printStackTrace();}

        // Sent as epoch milliseconds.
        reservationRequest.setDepartAt(departureDateTo.getTime());
        // The guest count is read back from the text view that the add and minus handlers keep in
        // sync.
        reservationRequest.setGuestCount(Integer.parseInt(guestQtyText.getText().toString()));

        // Holds at most one item: the first entry of the looked-up request list, and only when at
        // least one currency was added.
        ArrayList requestList = new ArrayList<>();
        if(forexList.size() > 0) {
            if(loungeRequestList != null && loungeRequestList.getRequestList() != null && loungeRequestList.getRequestList().size() > 0) {
                requestList.add(loungeRequestList.getRequestList().get(0));
            }
        }
        else {
            requestList.clear();
        }
        reservationRequest.setRequestList(requestList);


        // Each entry of forexSelections, including its amount, is copied into a new SMForex;
        // forexList itself is not sent.
        reservationRequest.setForex(new ArrayList<SMForex>());
        for (int i = 0; i < forexSelections.size(); i++) {
            SMForex currency = new SMForex();
            currency.setCurrencyId(forexSelections.get(i).getCurrencyId());
            currency.setCurrencyNm(forexSelections.get(i).getCurrencyNm());
            currency.setCurrencyCode(forexSelections.get(i).getCurrencyCode());
            currency.setAmount(forexSelections.get(i).getAmount());

            reservationRequest.getForex().add(currency);
        }

        reservationRequest.setRemark(remarksField.getText().toString());
        reservationRequest.setLoungeId(loungeId);
        reservationRequest.setLoungeNm(loungeName);

        // A new controller is created per call. The reservation callbacks in this class hide the
        // overlay shown after invoking.
        NewServiceReservationController controller = new NewServiceReservationController(AirportLoungeNewServiceReservationActivity.this);
        controller.insertReservationTask.invoke(reservationRequest);
        showLoadingOverlay(true, loadingLayout, 0);
    }

    /**
     * Set only in submitReservation, holding the joined date and time text that was parsed.
     */
    String departureDateTime;

    public void fetchLoungeList() {
        showLoadingOverlay(true, loadingLayout, 0);

        GetLoungeListRequest loungeListRequest = new GetLoungeListRequest();
        // Requests one page of up to 1000 lounges from the start; onLoungeListLoaded rebuilds the
        // names only for offset 0.
        loungeListRequest.setLimit(1000);
        loungeListRequest.setOffset(0);

        NewServiceReservationController controller = new NewServiceReservationController(AirportLoungeNewServiceReservationActivity.this);
        controller.loungeListTask.invoke(loungeListRequest);
    }

    private void fetchOperationHours() {
        showLoadingOverlay(true, loadingLayout, 0);

        // The request is sent with no fields set.
        GetLoungeForexOperationHourRequest request = new GetLoungeForexOperationHourRequest();

        NewServiceReservationController controller = new NewServiceReservationController(AirportLoungeNewServiceReservationActivity.this);
        controller.forexOperationHourTask.invoke(request);
    }

    private void fetchRequestList() {
        showLoadingOverlay(true, loadingLayout, 0);

        GetLoungeRequestListRequest request = new GetLoungeRequestListRequest();

        NewServiceReservationController controller = new NewServiceReservationController(AirportLoungeNewServiceReservationActivity.this);
        controller.requestListTask.invoke(request);
    }

    public void onReservationInserted(InsertReservationResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);

        // A null response only hides the overlay.
        if(response != null)
        {
            Log.d("Success", "Insert Reservation Success");
            reservationResponse = response;
            // Listening is turned off before leaving for the next screen.
            setSmartLoungeListening(false);

            final Intent intent = new Intent(this, AirportLoungeAdditionalServicesActivity.class);
            // If the target activity is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // submitReservation already fills travelTo, but it is checked again before being put
            // in the intent.
            if(travelTo == null)
                travelTo = new SMTravelTo();

            intent.putExtra("travelTo", travelTo);
            intent.putExtra("flightNum", reservationRequest.getFlightNo());
            intent.putExtra("loungeDepartAt", reservationRequest.getDepartAt());
            intent.putExtra("isFromLounge", true);
            intent.putExtra("loungeReservationId", reservationResponse.getReservationId());
            intent.putExtra("isReservationMade", true);
            startActivity(intent);
        }
    }

    public void onReservationInsertFailed(InsertReservationResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response means no server reply, so the connectivity dialog is shown. Otherwise
        // only the first status entry is read: code 1288 gets the duplicate-lounge dialog and any
        // other code a toast with its description.
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("Failed", "Insert Reservation Failed");
            if(response.getStatusList().get(0).getStatusCode() == 1288)
                showMessageDialog(getResources().getString(R.string.title_duplicate_lounge), getResources().getString(R.string.desc_duplicate_lounge));
            else
                showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    public void onLoungeListLoaded(GetLoungeListResponse response, int offset) {
        showLoadingOverlay(false, loadingLayout, 0);

        if(response != null)
        {
            Log.d("Success", "Get Lounge List Success");

            // Stored before the names are rebuilt, because the spinner listener maps positions
            // through it.
            loungeListResponse = response;

            // With more than one lounge, the names are rebuilt only for offset 0, with the
            // placeholder first; for example lounges A and B give [placeholder, A, B].
            if(loungeListResponse.getLoungeList().size() > 1) {
                if (offset == 0) {
                    loungeNames.clear();

                    String dialogDefault = getResources().getString(R.string.lbl_please_select);
                    loungeNames.add(dialogDefault);
                    for (int i = 0; i < loungeListResponse.getLoungeList().size(); i++) {
                        SMLoungeList obj = loungeListResponse.getLoungeList().get(i);
                        String name;

                        if (obj.getTranslation() != null && !obj.getTranslation().getLoungeNm().equals(""))
                            name = obj.getTranslation().getLoungeNm();
                        else
                            name = obj.getLoungeNm();

                        loungeNames.add(name);
                    }
                }
            }
            else {
                // With a single lounge, names are appended without clearing and with no
                // placeholder, so that lounge sits at position 0, which the spinner listener maps
                // to index 0.
                for (int i = 0; i < loungeListResponse.getLoungeList().size(); i++) {
                    SMLoungeList obj = loungeListResponse.getLoungeList().get(i);
                    String name;

                    if (obj.getTranslation() != null && !obj.getTranslation().getLoungeNm().equals(""))
                        name = obj.getTranslation().getLoungeNm();
                    else
                        name = obj.getLoungeNm();

                    loungeNames.add(name);
                }
            }

            // Redraws the spinner from the updated name list.
            loungeSpinnerAdapter.notifyDataSetChanged();
        }
    }

    public void onLoungeListFailed(GetLoungeListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("Failed", "Get Lounge List Failed");
            // Status code 504 shows nothing; any other code shows a toast with the first status
            // description.
            if(response.getStatusList().get(0).getStatusCode() != 504)
                showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    public void onOperationHourLoaded(GetLoungeForexOperationHourResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);

        if(response != null)
        {
            Log.d("Success", "Get Lounge Operation Hour Success");

            operationHour = response;

            // Start and end are epoch milliseconds; if either is 0, forexHint keeps its default
            // text. Example, in 24-hour format: both set gives the first disclaimer, then "
            // Banking hours 09:00 to 17:00. ", then the second disclaimer.
            if(operationHour.getOperationStartTime() != 0 && operationHour.getOperationEndTime() != 0)
            {
                String timeFrom = hourFormat.format(new Date(operationHour.getOperationStartTime()));
                String timeTo = hourFormat.format(new Date(operationHour.getOperationEndTime()));
                forexHint.setText(getResources().getString(R.string.disclaimer_travel_currency_request) + " Banking hours " + timeFrom + " to " + timeTo + ". " + getResources().getString(R.string.disclaimer2_travel_currency_request));
            }
        }
    }

    public void onOperationHourFailed(GetLoungeForexOperationHourResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("Failed", "Get Lounge Operation Hour Failed");
            // Same handling as the lounge list failure: 504 shows nothing, and other codes show
            // their description.
            if(response.getStatusList().get(0).getStatusCode() != 504)
                showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    public void onRequestListLoaded(GetLoungeRequestListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);

        if(response != null)
        {
            Log.d("Success", "Get Lounge Request List Success");

            // Stored for submitReservation, which takes its first entry.
            loungeRequestList = response;
        }
    }

    public void onRequestListFailed(GetLoungeRequestListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("Failed", "Get Lounge Request List Failed");
            // Same pattern as the other lookups: 504 shows nothing, and any other code shows a
            // toast.
            if(response.getStatusList().get(0).getStatusCode() != 504)
                showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    //Base Activity

    @Override
    protected android.content.Context getActivityContext()
    {
        // Supplies this activity as the context used by the shared BaseActivity helpers and the
        // dialogs here.
        return AirportLoungeNewServiceReservationActivity.this;
    }

    //Spinner Adapter
    public class LoungeSpinnerAdapter extends ArrayAdapter<String> {

        /**
         * Reassigned on each row built, so it refers only to the most recently inflated row.
         */
        TextView loungeNameView;

        public LoungeSpinnerAdapter(Context context, int layoutResId, ArrayList<String> objects) {
            super(context, layoutResId, objects);
        }

        /**
         * Inflates a new row on each call without reusing convertView; dropdown rows get 60-pixel
         * padding on every side, while the closed spinner row gets none.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Inflate your custom row layout as your dropdown view
            View row = getLayoutInflater().inflate(R.layout.airport_lounge_lounge_spinner_layout, parent, false);

            loungeNameView = (TextView) row.findViewById(R.id.lounge_list);
            // Reads the text from loungeNames, the same list passed to the ArrayAdapter
            // constructor.
            loungeNameView.setText(loungeNames.get(position));
            loungeNameView.setPadding(60, 60, 60, 60);

            return row;
        }

        /**
         * The closed spinner shows the selected name through createItemView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflate your custom row layout as your normal view
            return createItemView(position, convertView, parent);
        }

        /**
         * Builds the closed-spinner row for a position; like the dropdown, it inflates a new row
         * for each call.
         */
        public View createItemView(int position, View convertView, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.airport_lounge_lounge_spinner_layout, parent, false);

            loungeNameView = (TextView) row.findViewById(R.id.lounge_list);
            loungeNameView.setText(loungeNames.get(position));
            loungeNameView.setPadding(0, 0, 0, 0);
            return row;
        }
    }
}
