package com.lorsatix.sg.treasures.ui.traveloffer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.TravelOfferSelectOfferBusinessController;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.dao.TravelOfferEventDataAccess;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.adapter.ItineraryAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.GetItineraryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.GetItineraryResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryResponse;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

/**
 * The offers arranged for a travel plan (status 400 to 600), one row per day. A day opens
 * TravelOfferSelectOfferActivity, whose saved selection comes back here. Confirming sends the
 * selection with status 600 and puts the chosen trips into the device calendar, remembering each
 * event for removal at logout. From a request list (isFromMyRequest) the screen answers its caller
 * with isTravelConfirmed; otherwise it returns to home with isOfferConfirmed, or isOfferSaved
 * when only a selection was saved.
 */
public class TravelOfferSummaryActivity extends BaseActivity {

    private static final int REQUEST_SELECT_OFFER = 1;
    /** Statuses from here on are confirmed or closed and can no longer change. */
    private static final int STATUS_ITINERARY_RESERVED = 600;

    /** Counted by ItineraryAdapter while it binds the day rows. */
    public int pendingOfferCount;
    public int pendingSelectionCount;

    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private TextView grandTotalText, selectedItemText;
    private Button confirmButton;

    private TravelOfferSelectOfferBusinessController itineraryService;
    private ArrayList<SMItinerary> itineraries = new ArrayList<>();
    private String planId, currencyCode;
    private int statusId, selectedCount;
    private double grandTotal;
    private boolean isFromMyRequest, isOfferSaved;
    private String logTag = TravelOfferSummaryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_summary);

        planId = getIntent().getStringExtra("planId");
        statusId = getIntent().getIntExtra("statusId", 0);
        isFromMyRequest = getIntent().getBooleanExtra("isFromMyRequest", false);
        itineraryService = new TravelOfferSelectOfferBusinessController(this);

        setupLayout();
        requestItinerary();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_offer_summary, getResources().getString(R.string.travel_offer_summary_toolbar_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        grandTotalText = (TextView) findViewById(R.id.tv_grand_total_value);
        selectedItemText = (TextView) findViewById(R.id.tv_selected_item);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.rv_itinerary);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmItinerary();
            }
        });
    }

    private boolean isConfirmed() {
        return statusId >= STATUS_ITINERARY_RESERVED;
    }

    private void requestItinerary() {
        showLoadingOverlay(true, loadingLayout, -1);
        Object[] params = {new GetItineraryRequest(), planId};
        itineraryService.itineraryTask.invoke(params);
    }

    public void onItineraryLoaded(GetItineraryResponse response) {
        Log.d(logTag, "Get Itinerary Success");
        if (response.getStatusId() != 0) {
            statusId = response.getStatusId();
        }
        currencyCode = response.getCurrencyCode();
        itineraries = new ArrayList<>();
        if (response.getItineraryList() != null) {
            itineraries.addAll(response.getItineraryList());
        }
        // Days are shown, and numbered, in date order.
        Collections.sort(itineraries, new Comparator<SMItinerary>() {
            @Override
            public int compare(SMItinerary o1, SMItinerary o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        showItineraries();
        showLoadingOverlay(false, loadingLayout, -1);
    }

    public void onItineraryFailed(GetItineraryResponse response) {
        Log.d(logTag, "Get Itinerary Failed");
        showError(response);
        showLoadingOverlay(false, loadingLayout, -1);
    }

    /**
     * Recounts the selected offers and their total, and rebinds the day rows, which count again
     * what is chosen or left unarranged.
     */
    private void showItineraries() {
        selectedCount = 0;
        grandTotal = 0;
        for (SMItinerary itinerary : itineraries) {
            if (itinerary.getFlightList() != null)
                for (SMFlight flight : itinerary.getFlightList())
                    if (flight.getIsSelected()) { selectedCount++; grandTotal += flight.getPrice(); }
            if (itinerary.getHotelList() != null)
                for (SMHotel hotel : itinerary.getHotelList())
                    if (hotel.getIsSelected()) { selectedCount++; grandTotal += hotel.getPrice(); }
            if (itinerary.getPoiList() != null)
                for (SMPoi poi : itinerary.getPoiList())
                    if (poi.getIsSelected()) { selectedCount++; grandTotal += poi.getPrice(); }
            if (itinerary.getLimoList() != null)
                for (SMTravelLimo limo : itinerary.getLimoList())
                    if (limo.getIsSelected()) { selectedCount++; grandTotal += limo.getPrice(); }
        }

        if (currencyCode != null && !currencyCode.equals(""))
            grandTotalText.setText(currencyCode + " " + String.format("%.2f", grandTotal));
        else
            grandTotalText.setText("$ " + String.format("%.2f", grandTotal));
        if (selectedCount > 1)
            selectedItemText.setText(selectedCount + " " + getResources().getString(R.string.selected_offer_plural));
        else
            selectedItemText.setText(selectedCount + " " + getResources().getString(R.string.selected_offer_singular));

        pendingOfferCount = 0;
        pendingSelectionCount = 0;
        recyclerView.setAdapter(new ItineraryAdapter(this, itineraries, isConfirmed()));
        updateConfirmButton();
    }

    /**
     * Confirming is possible once some day has a chosen offer or a part left unarranged, while the
     * plan is still open and the membership valid.
     */
    public void updateConfirmButton() {
        boolean enabled = !isConfirmed() && (pendingOfferCount > 0 || pendingSelectionCount > 0)
                && !AppPreferences.getInstance(this).isMembershipExpired();
        confirmButton.setEnabled(enabled);
        confirmButton.setVisibility(isConfirmed() ? View.GONE : View.VISIBLE);
    }

    public void openOfferSelection(int index) {
        Intent intent = new Intent(this, TravelOfferSelectOfferActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("itineraryList", itineraries);
        bundle.putSerializable("date", itineraries.get(index).getDate());
        bundle.putString("currencyCode", currencyCode);
        bundle.putBoolean("isConfirmed", isConfirmed());
        bundle.putInt("statusId", statusId);
        bundle.putString("planId", planId);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SELECT_OFFER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_OFFER && resultCode == RESULT_OK && data != null) {
            // The selection was saved with status 500; show the saved days.
            ArrayList<SMItinerary> saved = (ArrayList<SMItinerary>) data.getSerializableExtra("itineraryList");
            if (saved != null) {
                itineraries = saved;
            }
            statusId = 500;
            isOfferSaved = true;
            showItineraries();
            showSnackbar(recyclerView, getResources().getString(R.string.travel_offer_select_offer_saved), 8000, false);
        }
    }

    private void confirmItinerary() {
        showLoadingOverlay(true, loadingLayout, -1);
        UpdateItineraryRequest request = new UpdateItineraryRequest();
        request.setItineraryList(itineraries);
        request.setStatusId(STATUS_ITINERARY_RESERVED);
        request.setCurrencyCode(currencyCode);
        request.setTotalPrice(grandTotal);
        Object[] params = {request, planId};
        itineraryService.updateItineraryTask.invoke(params);
    }

    public void onUpdateSuccess(UpdateItineraryResponse response) {
        Log.d(logTag, "Confirm Itinerary Success");
        showLoadingOverlay(false, loadingLayout, -1);
        statusId = STATUS_ITINERARY_RESERVED;
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_CALENDAR, false, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                addTripsToCalendar();
                closeConfirmed();
            }

            @Override
            public void onDenied() {
                closeConfirmed();
            }

            @Override
            public void onSettingsOpened() {
                closeConfirmed();
            }
        });
    }

    public void onUpdateFailure(UpdateItineraryResponse response) {
        Log.d(logTag, "Confirm Itinerary Failed");
        showError(response);
        showLoadingOverlay(false, loadingLayout, -1);
    }

    /**
     * No answer shows the connectivity dialog; 504 is silent; any other status shows its
     * description.
     */
    private void showError(GeneralResponse response) {
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList() != null && response.getStatusList().size() > 0
                && response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    private void closeConfirmed() {
        if (isFromMyRequest) {
            Intent result = new Intent();
            result.putExtra("isTravelConfirmed", true);
            setResult(RESULT_OK, result);
        } else {
            Intent intent = new Intent(this, HomeMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isOfferConfirmed", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isOfferSaved && !isFromMyRequest) {
            Intent intent = new Intent(this, HomeMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isOfferSaved", true);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Writes one calendar event per chosen flight, hotel stay, attraction and limo pick-up into the
     * first visible calendar, and keeps each event id for the member.
     */
    private void addTripsToCalendar() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != android.content.pm.PackageManager.PERMISSION_GRANTED)
            return;
        ContentResolver resolver = getContentResolver();
        long calendarId = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] {CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.VISIBLE + " = ?", new String[] {"1"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.e(logTag, "Calendar query failed: " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (calendarId == -1)
            return;

        TravelOfferEventDataAccess eventDataAccess = new TravelOfferEventDataAccess();
        String userProfId = SessionState.getInstance().getUserProfId();
        for (SMItinerary itinerary : itineraries) {
            String place = itinerary.getLoc() != null ? itinerary.getLoc().getLocNm() : null;
            if (itinerary.getFlightList() != null)
                for (SMFlight flight : itinerary.getFlightList()) {
                    if (flight.getIsSelected() && flight.getFlightRoutes() != null && flight.getFlightRoutes().size() > 0) {
                        SMFlightRoutes first = flight.getFlightRoutes().get(0);
                        SMFlightRoutes last = flight.getFlightRoutes().get(flight.getFlightRoutes().size() - 1);
                        addEvent(resolver, eventDataAccess, userProfId, calendarId,
                                first.getAirlineNm() + " " + first.getFlightNo(), place, first.getDepartAt(), last.getArriveAt());
                    }
                }
            if (itinerary.getHotelList() != null)
                for (SMHotel hotel : itinerary.getHotelList()) {
                    if (hotel.getIsSelected())
                        addEvent(resolver, eventDataAccess, userProfId, calendarId, hotel.getHotelNm(), place, hotel.getStartAt(), hotel.getEndAt());
                }
            if (itinerary.getPoiList() != null)
                for (SMPoi poi : itinerary.getPoiList()) {
                    if (poi.getIsSelected())
                        addEvent(resolver, eventDataAccess, userProfId, calendarId, poi.getAttNm(), place, poi.getStartAt(), poi.getEndAt());
                }
            if (itinerary.getLimoList() != null)
                for (SMTravelLimo limo : itinerary.getLimoList()) {
                    if (limo.getIsSelected() && limo.getPickUpAt() != null)
                        // A pick-up has no end; it is shown as one hour.
                        addEvent(resolver, eventDataAccess, userProfId, calendarId,
                                getResources().getString(R.string.travel_offer_summary_limo), limo.getPickUpLoc(),
                                limo.getPickUpAt(), new Date(limo.getPickUpAt().getTime() + 60 * 60 * 1000L));
                }
        }
    }

    private void addEvent(ContentResolver resolver, TravelOfferEventDataAccess eventDataAccess, String userProfId,
                          long calendarId, String title, String location, Date start, Date end) {
        if (start == null)
            return;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.DTSTART, start.getTime());
        values.put(CalendarContract.Events.DTEND, (end != null ? end : start).getTime());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri != null) {
                eventDataAccess.insertEvent(Long.parseLong(uri.getLastPathSegment()), userProfId);
            }
        } catch (Exception e) {
            Log.e(logTag, "Calendar insert failed: " + e.getMessage());
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
