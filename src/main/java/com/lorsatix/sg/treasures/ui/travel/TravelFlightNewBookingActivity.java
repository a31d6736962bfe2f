package com.lorsatix.sg.treasures.ui.travel;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.hotel.lookup.TravelPlanTasks;
import com.lorsatix.sg.treasures.model.DepartFrom;
import com.lorsatix.sg.treasures.model.Flight;
import com.lorsatix.sg.treasures.model.Hotel;
import com.lorsatix.sg.treasures.model.RequestList;
import com.lorsatix.sg.treasures.model.ReturnTo;
import com.lorsatix.sg.treasures.model.SMLimo;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.model.SMLookUpCarbin;
import com.lorsatix.sg.treasures.model.SMPlace;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.model.SMPrefList;
import com.lorsatix.sg.treasures.model.SMPrefPoi;
import com.lorsatix.sg.treasures.model.SMRoomTypeList;
import com.lorsatix.sg.treasures.model.Traveller;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.ui.travel.ItemTouchHelper.DragStartListener;
import com.lorsatix.sg.treasures.ui.travel.ItemTouchHelper.ItemTouchCallback;
import com.lorsatix.sg.treasures.ui.travel.ItemTouchHelper.WrapLinearLayoutManager;
import com.lorsatix.sg.treasures.ui.travel.adapter.EditablePlaceAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightCabinRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightCabinResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightRequestListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightRequestListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRoomTypeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRoomTypeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTravelPreferenceListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTravelPreferenceListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.CreatePlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.CreatePlanResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.InsertRecentLocationRequest;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Form for a new travel plan: the places to go with the days at each, the departure date and
 * airports, the travellers, and what the concierge should arrange (flight in a cabin with special
 * requests, hotel by stars and room types, attractions by preference, limo), with a budget. The
 * return date follows from the departure date and the days. Places come from
 * TravelSearchPlaceActivity and airports from TravelSearchAirportActivity. The plan is sent with
 * CreatePlanRequest; on success the travel requests list opens with isTravelMade.
 */
public class TravelFlightNewBookingActivity extends BaseActivity implements View.OnClickListener, DragStartListener {

    private static final int REQUEST_PLACE = 1;
    private static final int REQUEST_DEPART_AIRPORT = 2;
    private static final int REQUEST_RETURN_AIRPORT = 3;
    /** Result code TravelSearchPlaceActivity uses for a recent place. */
    private static final int RESULT_RECENT_PLACE = 113;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private TravelPlanTasks presenter;
    private LinearLayout loadingLayout;
    private RecyclerView placesRecycler, cabinRecycler;
    private TextView editPlacesText, departDateText, returnDateText, departFromText, returnToText, budgetCurrencyText;
    private CheckBox roundTripCheck, flightCheck, hotelCheck, attractionCheck, limoCheck;
    private LinearLayout flightLayout, hotelLayout, attractionLayout, limoLayout;
    private LinearLayout travellerLayout, flightRequestLayout, hotelStarLayout, roomTypeLayout, preferenceLayout;
    private EditText flightRequestsEdit, hotelRemarksEdit, attractionRemarksEdit, homeAddressEdit, limoRemarksEdit, budgetEdit, requestsEdit;

    private ArrayList<SMPlaceList> places = new ArrayList<>();
    private EditablePlaceAdapter placeAdapter;
    private ItemTouchHelper itemTouchHelper;
    private boolean isEditingPlaces;

    private List<CabinItem> cabins = new ArrayList<>();
    private CabinAdapter cabinAdapter;
    private int loadedCabinPosition = -1;
    private List<CheckBox> flightRequestChecks = new ArrayList<>();
    private List<CheckBox> starChecks = new ArrayList<>();
    private List<CheckBox> preferenceChecks = new ArrayList<>();
    private List<SMRoomTypeList> roomTypes = new ArrayList<>();

    private Calendar departDate;
    private DepartFrom departFrom;
    private ReturnTo returnTo;
    /** Adults, children, infants. */
    private int[] travellers = {1, 0, 0};
    private String currencyCode;
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_flight_new_booking);
        dateFormat = new SimpleDateFormat(DateFormats.getDateFormat(), getResources().getConfiguration().locale);
        presenter = new TravelPlanTasks(this);
        setupLayout();
        loadLookups();
    }

    @Override
    protected void setupLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupToolbar(R.id.toolbar_activity_travel_flight_new_booking, getResources().getString(R.string.travel_new_booking_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.travelNewBookingLoading);
        editPlacesText = (TextView) findViewById(R.id.textViewEditPlaces);
        departDateText = (TextView) findViewById(R.id.textViewDepartDate);
        returnDateText = (TextView) findViewById(R.id.textViewReturnDate);
        departFromText = (TextView) findViewById(R.id.textViewDepartFrom);
        returnToText = (TextView) findViewById(R.id.textViewReturnTo);
        budgetCurrencyText = (TextView) findViewById(R.id.textViewBudgetCurrency);
        roundTripCheck = (CheckBox) findViewById(R.id.checkBoxRoundTrip);
        flightCheck = (CheckBox) findViewById(R.id.checkBoxFlight);
        hotelCheck = (CheckBox) findViewById(R.id.checkBoxHotel);
        attractionCheck = (CheckBox) findViewById(R.id.checkBoxAttraction);
        limoCheck = (CheckBox) findViewById(R.id.checkBoxLimo);
        flightLayout = (LinearLayout) findViewById(R.id.layoutFlight);
        hotelLayout = (LinearLayout) findViewById(R.id.layoutHotel);
        attractionLayout = (LinearLayout) findViewById(R.id.layoutAttraction);
        limoLayout = (LinearLayout) findViewById(R.id.layoutLimo);
        travellerLayout = (LinearLayout) findViewById(R.id.travellerLayout);
        flightRequestLayout = (LinearLayout) findViewById(R.id.flightRequestLayout);
        hotelStarLayout = (LinearLayout) findViewById(R.id.hotelStarLayout);
        roomTypeLayout = (LinearLayout) findViewById(R.id.roomTypeLayout);
        preferenceLayout = (LinearLayout) findViewById(R.id.preferenceLayout);
        flightRequestsEdit = (EditText) findViewById(R.id.editTextFlightRequests);
        hotelRemarksEdit = (EditText) findViewById(R.id.editTextHotelRemarks);
        attractionRemarksEdit = (EditText) findViewById(R.id.editTextAttractionRemarks);
        homeAddressEdit = (EditText) findViewById(R.id.editTextHomeAddress);
        limoRemarksEdit = (EditText) findViewById(R.id.editTextLimoRemarks);
        budgetEdit = (EditText) findViewById(R.id.editTextBudget);
        requestsEdit = (EditText) findViewById(R.id.editTextRequests);

        editPlacesText.setOnClickListener(this);
        departDateText.setOnClickListener(this);
        departFromText.setOnClickListener(this);
        returnToText.setOnClickListener(this);
        findViewById(R.id.btnAddPlace).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        // Places: days are counted in normal mode; edit mode deletes and reorders by dragging.
        placesRecycler = (RecyclerView) findViewById(R.id.recyclerViewPlaces);
        placesRecycler.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        placesRecycler.setNestedScrollingEnabled(false);
        showPlaces(false);

        cabinRecycler = (RecyclerView) findViewById(R.id.recyclerViewCabin);
        cabinRecycler.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cabinRecycler.setNestedScrollingEnabled(false);
        cabinAdapter = new CabinAdapter(this, cabins);
        cabinRecycler.setAdapter(cabinAdapter);
        // CabinAdapter tells no one of a new choice, so the choice is read after each tap and the
        // cabin's special requests are loaded when it changed.
        cabinRecycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFlightRequests();
                        }
                    });
                }
                return false;
            }
        });

        bindSection(flightCheck, flightLayout);
        bindSection(hotelCheck, hotelLayout);
        bindSection(attractionCheck, attractionLayout);
        bindSection(limoCheck, limoLayout);
        roundTripCheck.setChecked(true);
        roundTripCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                returnToText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        addCounter(travellerLayout, getResources().getString(R.string.adults), 0, 1);
        addCounter(travellerLayout, getResources().getString(R.string.children), 1, 0);
        addCounter(travellerLayout, getResources().getString(R.string.Infant), 2, 0);

        for (int star = 5; star >= 1; star--) {
            CheckBox starCheck = new CheckBox(this);
            starCheck.setText(String.format(getResources().getString(R.string.travel_offer_star), star));
            starCheck.setTag((double) star);
            hotelStarLayout.addView(starCheck);
            starChecks.add(starCheck);
        }

        SMPreference preference = AppPreferences.getInstance(this).getPreference();
        currencyCode = preference != null ? preference.getCurrency().getCurrencyId() : "SGD";
        budgetCurrencyText.setText(String.format(getResources().getString(R.string.currency_in), currencyCode));
        updateReturnDate(places);
    }

    private void bindSection(CheckBox check, final View section) {
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                section.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A row with minus and plus buttons; for travellers the index is into travellers (adults stay
     * at one or more), for room types into roomTypes (index offset by 3).
     */
    private void addCounter(ViewGroup parent, String name, final int index, final int minimum) {
        View row = LayoutInflater.from(this).inflate(R.layout.listview_travel_counter_row, parent, false);
        ((TextView) row.findViewById(R.id.textViewCounterName)).setText(name);
        final TextView valueText = (TextView) row.findViewById(R.id.textViewCounterValue);
        final ImageView minus = (ImageView) row.findViewById(R.id.btnCounterMinus);
        ImageView plus = (ImageView) row.findViewById(R.id.btnCounterPlus);
        showCount(valueText, minus, getCount(index), minimum);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(index, getCount(index) + 1);
                showCount(valueText, minus, getCount(index), minimum);
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCount(index) > minimum) {
                    setCount(index, getCount(index) - 1);
                    showCount(valueText, minus, getCount(index), minimum);
                }
            }
        });
        parent.addView(row);
    }

    private int getCount(int index) {
        return index < 3 ? travellers[index] : roomTypes.get(index - 3).getRoomCount();
    }

    private void setCount(int index, int count) {
        if (index < 3)
            travellers[index] = count;
        else
            roomTypes.get(index - 3).setRoomCount(count);
    }

    private void showCount(TextView valueText, ImageView minus, int count, int minimum) {
        valueText.setText(Integer.toString(count));
        minus.setImageResource(count <= minimum ? R.drawable.btn_add_minus_disable : R.drawable.btn_add_minus);
    }

    private void loadLookups() {
        presenter.cabinTask.invoke(new GetFlightCabinRequest());
        presenter.preferenceTask.invoke(new GetTravelPreferenceListRequest());
        GetHotelRoomTypeListRequest roomTypeRequest = new GetHotelRoomTypeListRequest();
        roomTypeRequest.setOffset(0);
        roomTypeRequest.setLimit(100);
        presenter.roomTypeTask.invoke(roomTypeRequest);
    }

    /**
     * Loads the special requests of the chosen cabin, unless they are already shown.
     */
    private void loadFlightRequests() {
        if (cabins.size() == 0 || cabinAdapter.getSelectedPosition() == loadedCabinPosition)
            return;
        loadedCabinPosition = cabinAdapter.getSelectedPosition();
        GetFlightRequestListRequest request = new GetFlightRequestListRequest();
        request.setCabinId(cabins.get(loadedCabinPosition).getDescription());
        presenter.flightRequestTask.invoke(request);
    }

    public void onCabinListLoaded(GetFlightCabinResponse response) {
        cabins.clear();
        if (response.getCabinList() != null) {
            for (SMLookUpCarbin cabin : response.getCabinList()) {
                CabinItem item = new CabinItem();
                boolean translated = cabin.getTranslation() != null && cabin.getTranslation().getCabinNm() != null
                        && !cabin.getTranslation().getCabinNm().equals("");
                item.setName(translated ? cabin.getTranslation().getCabinNm() : cabin.getCabinNm());
                // The description carries the cabin id that the plan and the request list need.
                item.setDescription(cabin.getCabinId());
                item.setSelected(cabins.size() == 0);
                cabins.add(item);
            }
        }
        cabinAdapter.notifyDataSetChanged();
        loadedCabinPosition = -1;
        loadFlightRequests();
    }

    public void onFlightRequestListLoaded(GetFlightRequestListResponse response) {
        flightRequestLayout.removeAllViews();
        flightRequestChecks.clear();
        if (response.getRequestList() != null) {
            for (RequestList request : response.getRequestList()) {
                flightRequestChecks.add(addCheck(flightRequestLayout, request.getRequestNm()));
            }
        }
    }

    public void onPreferenceListLoaded(GetTravelPreferenceListResponse response) {
        preferenceLayout.removeAllViews();
        preferenceChecks.clear();
        if (response.getPrefList() != null) {
            for (SMPrefList pref : response.getPrefList()) {
                preferenceChecks.add(addCheck(preferenceLayout, pref.getPrefNm()));
            }
        }
    }

    public void onRoomTypeListLoaded(GetHotelRoomTypeListResponse response) {
        roomTypeLayout.removeAllViews();
        roomTypes.clear();
        if (response.getRoomTypeList() != null) {
            for (SMRoomTypeList roomType : response.getRoomTypeList()) {
                roomType.setRoomCount(0);
                roomTypes.add(roomType);
                boolean translated = roomType.getTranslation() != null && roomType.getTranslation().getRoomTypeNm() != null
                        && !roomType.getTranslation().getRoomTypeNm().equals("");
                addCounter(roomTypeLayout, translated ? roomType.getTranslation().getRoomTypeNm() : roomType.getRoomTypeNm(),
                        roomTypes.size() + 2, 0);
            }
        }
    }

    /**
     * A list of the form could not be read: null means no answer, 504 is silent, any other status
     * shows its description.
     */
    public void onLookupFailed(GeneralResponse response) {
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList() != null && response.getStatusList().size() > 0
                && response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    private CheckBox addCheck(LinearLayout parent, String text) {
        CheckBox check = new CheckBox(this);
        check.setText(text);
        parent.addView(check);
        return check;
    }

    private void showPlaces(boolean editing) {
        isEditingPlaces = editing;
        editPlacesText.setText(editing ? R.string.travel_new_booking_done : R.string.travel_new_booking_edit);
        placeAdapter = new EditablePlaceAdapter(this, this, places, editing);
        placesRecycler.setAdapter(placeAdapter);
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        if (editing) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(placeAdapter));
            itemTouchHelper.attachToRecyclerView(placesRecycler);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (itemTouchHelper != null)
            itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * A place's days went up.
     */
    public void onPlaceDaysIncreased() {
        updateReturnDate(places);
    }

    /**
     * A place's days went down.
     */
    public void onPlaceDaysDecreased() {
        updateReturnDate(places);
    }

    /**
     * The trip ends after the days at all places, counted from the departure date; for example,
     * 3 and 2 days from 1 March return on 6 March.
     */
    public void updateReturnDate(ArrayList<SMPlaceList> places) {
        if (departDate == null) {
            returnDateText.setText("-");
            return;
        }
        returnDateText.setText(dateFormat.format(departDate.getTimeInMillis() + totalDays(places) * DAY_MILLIS));
    }

    private int totalDays(List<SMPlaceList> places) {
        int days = 0;
        for (SMPlaceList place : places)
            days += place.getDays();
        return days;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddPlace:
                startActivityForResult(new Intent(this, TravelSearchPlaceActivity.class), REQUEST_PLACE);
                break;
            case R.id.textViewEditPlaces:
                showPlaces(!isEditingPlaces);
                break;
            case R.id.textViewDepartDate:
                pickDepartDate();
                break;
            case R.id.textViewDepartFrom:
                searchAirport(REQUEST_DEPART_AIRPORT, departFrom != null ? departFrom.getLocNm() : null);
                break;
            case R.id.textViewReturnTo:
                searchAirport(REQUEST_RETURN_AIRPORT, returnTo != null ? returnTo.getLocNm() : null);
                break;
            case R.id.btnSubmit:
                submitPlan();
                break;
        }
    }

    private void searchAirport(int requestCode, String currentAirport) {
        Intent intent = new Intent(this, TravelSearchAirportActivity.class);
        intent.putExtra("currentAirport", currentAirport);
        startActivityForResult(intent, requestCode);
    }

    private void pickDepartDate() {
        final Calendar shown = departDate != null ? departDate : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                departDate = Calendar.getInstance();
                departDate.clear();
                departDate.set(year, month, dayOfMonth);
                departDateText.setText(dateFormat.format(departDate.getTime()));
                updateReturnDate(places);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        // No trip can start in the past.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == REQUEST_PLACE) {
            SMPlaceList place = null;
            if (resultCode == RESULT_OK) {
                SMLocation location = (SMLocation) data.getSerializableExtra("selectedLoc");
                if (location != null) {
                    place = new SMPlaceList();
                    place.setLocId(location.getLocId());
                    place.setLocNm(location.getLocNm());
                    place.setLatitude(location.getLatitude());
                    place.setLongitude(location.getLongitude());
                    saveRecentLocation(location);
                }
            } else if (resultCode == RESULT_RECENT_PLACE) {
                place = (SMPlaceList) data.getSerializableExtra("recentLoc");
            }
            if (place != null) {
                place.setDays(1);
                places.add(place);
                placeAdapter.notifyDataSetChanged();
                updateReturnDate(places);
            }
        } else if (resultCode == RESULT_OK && (requestCode == REQUEST_DEPART_AIRPORT || requestCode == REQUEST_RETURN_AIRPORT)) {
            CharSequence name = data.getCharSequenceExtra("airportName");
            String airportName = name != null ? name.toString() : "";
            String airportId = data.getStringExtra("airportId");
            String countryCode = data.getStringExtra("countryCode");
            String label = airportName + " (" + airportId + ")";
            if (requestCode == REQUEST_DEPART_AIRPORT) {
                departFrom = new DepartFrom();
                departFrom.setAirportId(airportId);
                departFrom.setLocNm(airportName);
                departFrom.setCountryCode(countryCode);
                departFromText.setText(label);
            } else {
                returnTo = new ReturnTo();
                returnTo.setAirportId(airportId);
                returnTo.setLocNm(airportName);
                returnTo.setCountryCode(countryCode);
                returnToText.setText(label);
            }
        }
    }

    /**
     * A place found by search becomes one of the member's recent locations.
     */
    private void saveRecentLocation(SMLocation location) {
        SMPlace place = new SMPlace();
        place.setLocId(location.getLocId());
        place.setLocNm(location.getLocNm());
        place.setVicinity(location.getVicinity());
        place.setCity(location.getCity());
        place.setState(location.getState());
        place.setPostCode(location.getPostCode());
        place.setCountry(location.getCountry());
        place.setLatitude(location.getLatitude());
        place.setLongitude(location.getLongitude());
        place.setTypes(location.getTypes());
        InsertRecentLocationRequest request = new InsertRecentLocationRequest();
        request.setPlace(place);
        presenter.recentLocationTask.invoke(request);
    }

    /**
     * Checks the form (a place, a departure date and airport, a cabin when a flight is asked for)
     * and sends the plan.
     */
    private void submitPlan() {
        String missing = null;
        if (places.size() == 0)
            missing = getResources().getString(R.string.travel_new_booking_no_place);
        else if (departDate == null)
            missing = getResources().getString(R.string.travel_new_booking_no_date);
        else if (departFrom == null)
            missing = getResources().getString(R.string.travel_new_booking_no_depart_from);
        else if (flightCheck.isChecked() && cabins.size() == 0)
            missing = getResources().getString(R.string.travel_new_booking_no_cabin);
        if (missing != null) {
            showMessageDialog(getResources().getString(R.string.travel_new_booking_title), missing);
            return;
        }

        CreatePlanRequest request = new CreatePlanRequest();
        request.setUserProfId(AppPreferences.getInstance(this).getUserProfId());
        request.setPlaceList(new ArrayList<>(places));
        request.setDepartAt(departDate.getTimeInMillis());
        request.setDepartFrom(departFrom);
        request.setIsRoundTrip(roundTripCheck.isChecked());
        request.setReturnAt(departDate.getTimeInMillis() + totalDays(places) * DAY_MILLIS);
        if (roundTripCheck.isChecked()) {
            // Without a chosen return airport the trip returns to where it left from. That default
            // is built for this request only, so it follows a later change of departure airport.
            ReturnTo returnAirport = returnTo;
            if (returnAirport == null) {
                returnAirport = new ReturnTo();
                returnAirport.setAirportId(departFrom.getAirportId());
                returnAirport.setLocNm(departFrom.getLocNm());
                returnAirport.setCountryCode(departFrom.getCountryCode());
            }
            request.setReturnTo(returnAirport);
        }
        Traveller traveller = new Traveller();
        traveller.setAdult(travellers[0]);
        traveller.setChildren(travellers[1]);
        traveller.setInfant(travellers[2]);
        request.setTraveller(traveller);

        request.setIsFlightNeeded(flightCheck.isChecked());
        if (flightCheck.isChecked()) {
            CabinItem cabin = cabins.get(cabinAdapter.getSelectedPosition());
            Flight flight = new Flight();
            flight.setCabinId(cabin.getDescription());
            flight.setCabinNm(cabin.getName());
            flight.setRequests(flightRequestsEdit.getText().toString());
            List<RequestList> requestList = new ArrayList<>();
            for (CheckBox check : flightRequestChecks) {
                if (check.isChecked()) {
                    RequestList item = new RequestList();
                    item.setRequestNm(check.getText().toString());
                    requestList.add(item);
                }
            }
            flight.setRequestList(requestList);
            request.setFlight(flight);
        }

        request.setIsHotelNeeded(hotelCheck.isChecked());
        if (hotelCheck.isChecked()) {
            Hotel hotel = new Hotel();
            List<Double> stars = new ArrayList<>();
            for (CheckBox check : starChecks) {
                if (check.isChecked())
                    stars.add((Double) check.getTag());
            }
            hotel.setStarList(stars);
            List<SMRoomTypeList> rooms = new ArrayList<>();
            int roomCount = 0;
            for (SMRoomTypeList roomType : roomTypes) {
                if (roomType.getRoomCount() > 0) {
                    rooms.add(roomType);
                    roomCount += roomType.getRoomCount();
                }
            }
            hotel.setRoomTypeList(rooms);
            hotel.setRoom(roomCount);
            hotel.setCurrencyCode(currencyCode);
            hotel.setRemarks(hotelRemarksEdit.getText().toString());
            request.setHotel(hotel);
        }

        request.setIsPoiNeeded(attractionCheck.isChecked());
        if (attractionCheck.isChecked()) {
            SMPrefPoi poi = new SMPrefPoi();
            List<SMPrefList> preferences = new ArrayList<>();
            for (CheckBox check : preferenceChecks) {
                if (check.isChecked()) {
                    SMPrefList pref = new SMPrefList();
                    pref.setPrefNm(check.getText().toString());
                    preferences.add(pref);
                }
            }
            poi.setPreferences(preferences);
            poi.setRemarks(attractionRemarksEdit.getText().toString());
            request.setPoi(poi);
        }

        request.setIsLimoNeeded(limoCheck.isChecked());
        if (limoCheck.isChecked()) {
            SMLimo limo = new SMLimo();
            limo.setHomeAdd(homeAddressEdit.getText().toString());
            limo.setRemarks(limoRemarksEdit.getText().toString());
            request.setLimo(limo);
        }

        double budget = 0;
        try {
            budget = Double.parseDouble(budgetEdit.getText().toString());
        } catch (NumberFormatException e) {
            // an empty or unreadable budget is sent as 0, which the plan screens show as "-"
        }
        request.setBudget(budget);
        request.setCurrencyCode(currencyCode);
        request.setRequests(requestsEdit.getText().toString());

        showLoadingOverlay(true, loadingLayout, 0);
        presenter.createPlanTask.invoke(request);
    }

    public void onPlanCreated(CreatePlanResponse response) {
        Log.d("Success", "Create Plan Success");
        showLoadingOverlay(false, loadingLayout, 0);
        Intent intent = new Intent(this, HomeCardStackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isTravelMade", true);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    public void onPlanCreateFailed(CreatePlanResponse response) {
        Log.d("Failed", "Create Plan Failed");
        showLoadingOverlay(false, loadingLayout, 0);
        onLookupFailed(response);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
