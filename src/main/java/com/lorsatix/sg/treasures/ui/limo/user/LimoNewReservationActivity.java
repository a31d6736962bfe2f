/*
 * Runs the first screen of a limousine booking: it loads a pickup airport, lets the user change
 * airport, service and destination through child activities, and draws the trip on a Google map
 * before handing everything to LimoConfirmBookingActivity. Startup goes onCreate, then onStart
 * connecting a GoogleApiClient whose onConnected starts the permission and GPS checks, while the
 * map-ready callback fetches favourites and either the default airport list or the single airport
 * named by the intent's travelTo extra. Child results come back through onActivityResult by
 * request code and rewrite the shared startLocation, endLocation, serviceType and serviceNum
 * fields. Most selection changes end in updateMapCamera, which redraws markers, rebuilds timeZone
 * and, with both ends set, starts two chained AsyncTasks that download and parse directions, then
 * draw the polyline and recheck the confirm button.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alteria.m2x.controller.M2xManager;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.limo.AirportSelectionController;
import com.lorsatix.sg.treasures.common.JsonMapper;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.SMAirportList;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.model.SMPlace;
import com.lorsatix.sg.treasures.model.SMTravelTo;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Receives clicks from the three selection rows and the confirm button through one onClick switch,
 * and receives GoogleApiClient connection events; onConnected is the only connection callback with
 * a body.
 */
public class LimoNewReservationActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once in onStart after Play services check out, reused on later starts, disconnected in
     * onStop, and read by checkLocationSettings.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;


    private TextView currentLocationTextView, serviceTextView, destinationTextView;
    private LinearLayout fromLayout, serviceSelectLayout, toLayout, loadingLayout;

    private Button confirmButton;

    private MapFragment mapFragment;
    private LocationManager locationManager;
    private AirportSelectionController controller;
    /**
     * Pickup and drop-off points; a latitude or longitude of exactly 0.0 is treated by
     * updateMapCamera, updateConfirmButton and onBackPressed as not yet chosen, so a fresh
     * SMLocation stands for an empty selection.
     */
    private SMLocation startLocation;
    private SMLocation endLocation;
    /**
     * Ids handed to LimoLocationSelectionActivity; starts empty in initModels and is replaced only
     * when a favourites response carries a non-null list.
     */
    private ArrayList<String> favouriteLocationIdList;
    /**
     * Holds two slots from the start of each map load: index 0 is the start and index 1 the end,
     * written by addMarker and read by buildDirectionsUrl, so a slot keeps its last value until
     * overwritten.
     */
    private ArrayList<LatLng> markerPositions;
    /**
     * Markers currently on the map; cleared together with googleMap before each redraw so the
     * camera bounds cover only the new ones.
     */
    private ArrayList<Marker> markers;
    /**
     * Country code of the chosen airport; destinations are compared against it in the 888 result,
     * and it is forwarded to both the location picker and the confirm screen.
     */
    private String countryCode;
    private List<Address> geocodedAddresses;
    /**
     * distance and duration come from the first two entries of the last parsed directions path;
     * they keep their previous values whenever no route is drawn.
     */
    private int duration;
    /**
     * startLatitude and startLongitude are copied from startLocation only inside updateMapCamera,
     * so they stay 0.0 until a start marker has been placed; the destination picker receives these
     * copies.
     */
    private double distance, startLatitude, startLongitude, endLatitude, endLongitude;
    /**
     * Airport service type; only 1 and 3 change the layout and the confirm rule, and only 3 shows
     * the service row through which serviceNum can change.
     */
    private int serviceType;
    private boolean isAmbassadorNeeded;
    private boolean isDriverNeeded;
    /**
     * Gates the GPS-off dialog for request code 272 and is cleared the first time that result
     * arrives.
     */
    private boolean checkingLocationSettings;
    private GoogleMap googleMap;
    private boolean isGpsEnabled;
    private LinearLayout destinationLayout, serviceLayout, airportLayout;
    private GetLimoAirportListResponse airportListResponse;
    private boolean isLuggPassNeeded, isMeetUpLocNeeded;

    private GetLimoAirportResponse airportResponse;

    private Dialog errorDialog;

    private TimeZone timeZone;
    /**
     * Offset in hours from the airport data, whose fractional part is read as minute digits when
     * updateMapCamera rebuilds timeZone; timeZone is then forwarded to the confirm screen.
     */
    private float utcOffset;

    /**
     * Values forwarded to the confirm screen: loungeFlightNum, travelTo and loungeDepartAt are
     * read from the starting intent in onMapReady, airportId comes from travelTo, the default
     * airport list or the 886 result, and serviceNum comes from the service picker.
     */
    String airportId, loungeFlightNum;
    int serviceNum;
    long loungeDepartAt;
    SMTravelTo travelTo;


    /**
     * Order matters here. setupLayout must run first because resetModelsAndLoadMap uses loadingLayout and
     * mapFragment. createLocationRequest must run before any location settings check, since it
     * builds the locationRequest that the check reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limo_new_reservation);
        setupLayout();
        createLocationRequest();
        resetModelsAndLoadMap();
        setSmartLoungeListening(true);
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.new_booking_toolbar, getActivityContext().getResources().getString(R.string.nav_limo_request), true);
        // Sends the toolbar's up arrow through onBackPressed so it gets the same leave-or-confirm
        // check as the hardware back key.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {       // to override back button behaviour
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        airportLayout = (LinearLayout) findViewById(R.id.airportLayout);
        destinationLayout = (LinearLayout) findViewById(R.id.destinationLayout);
        serviceLayout = (LinearLayout) findViewById(R.id.serviceLayout);
        // Hidden until an airport with serviceType 3 is applied in onAirportSuccess or the 886
        // result.
        serviceLayout.setVisibility(View.GONE);

        currentLocationTextView = (TextView) findViewById(R.id.current_location_textview);
        destinationTextView = (TextView) findViewById(R.id.destination_location_textview);
        serviceTextView = (TextView) findViewById(R.id.service_textview);
        serviceTextView.setText(getResources().getString(R.string.txv_limousine));
        // serviceNum 0 is the plain limousine choice matching the label set just above; it keeps
        // the destination required in updateConfirmButton.
        serviceNum = 0;

        // Colour resources resolve to ARGB ints; each one is turned into a hex string and parsed
        // back before being applied, a pattern repeated for every text and button colour on this
        // screen.
        destinationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.hintfontcolor))));

        fromLayout = (LinearLayout) findViewById(R.id.new_booking_from_linearLayout);
        serviceSelectLayout = (LinearLayout) findViewById(R.id.new_booking_service_linearLayout);
        toLayout = (LinearLayout) findViewById(R.id.new_booking_to_linearLayout);
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.new_booking_mapview);
        confirmButton = (Button) findViewById(R.id.new_booking_confirm_button);
        loadingLayout = (LinearLayout) findViewById(R.id.limoNewReservationLoading);

        fromLayout.setOnClickListener(this);
        serviceSelectLayout.setOnClickListener(this);
        toLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setConfirmButtonEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(this);
        // Only SERVICE_VERSION_UPDATE_REQUIRED gets a dialog; any other failure code leaves the
        // screen without a client, so onConnected and the location checks do not run.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                if (errorDialog == null) {
                    // Built once and reused on later starts; touches outside do not close it, and
                    // dismissing it finishes the activity.
                    errorDialog = availability.getErrorDialog(this, resultCode, 2404);
                    errorDialog.setCanceledOnTouchOutside(false);
                    errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                errorDialog.show();
            }
        } else {
            // The client is built only on the first start; later starts reconnect the same
            // instance, which onStop disconnects.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, 0, this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
            }
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the dialog is showing, dismissing it here also fires the dismiss listener set in
        // onStart, which finishes the activity.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when no airport has filled startLocation's country, or when the airport's
        // country code is SG and the destination still has zero coordinates; any other state asks
        // for confirmation, and only Yes finishes the activity.
        if (startLocation == null || startLocation.getCountry() == null) {
            super.onBackPressed();
        } else if (countryCode.equals("SG") && endLocation.getLatitude() == 0.0 && endLocation.getLongitude() == 0.0) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.alert_title));
            builder.setMessage(getResources().getString(R.string.alert_action_back_desc));
            builder.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            // create and show alert dialog
            builder.show();
        }
    }

    /**
     * Builds the high-accuracy location request used by
     * checkLocationSettings. Interval values are in milliseconds.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
    }

    /**
     * Records whether the GPS provider is on before asking for fine location; the settings check
     * runs only when permission is granted and GPS was off at this moment, while a denial or a
     * settings redirect does nothing here.
     */
    protected void checkGpsAndRequestLocationPermission() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isGpsEnabled = enabled;

        PermissionUtils.requestPermission(LimoNewReservationActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION, false,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (!isGpsEnabled) {
                            checkLocationSettings();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onSettingsOpened() {
                    }
                });
    }

    /**
     * Needs a connected googleApiClient, which holds because its only caller path starts in
     * onConnected; the request is built from locationRequest, so createLocationRequest must
     * already have run.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                // SUCCESS only logs; RESOLUTION_REQUIRED launches the system dialog whose outcome
                // returns with request code 273; any other status code is ignored.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        Log.i("success", "All location settings are satisfied");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        Log.i("success", "Location settings are not satisfied. Show ths user a dialog to upgrade location settings");

                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(LimoNewReservationActivity.this, 273);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;

                }
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Connecting is the trigger for the permission and GPS checks, so they run again on every
        // start that reconnects the client.
        checkGpsAndRequestLocationPermission();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Code 112 shows the location-service-disabled message and 113 the permission-denied message,
     * each with one OK button that only closes it; any other code still shows the builder with
     * nothing set on it. The isFinishing check keeps a dialog from being shown for an activity
     * that is closing.
     */
    protected void showLocationErrorDialog(int errorCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (isFinishing())
            return;

        switch (errorCode) {
            case 112:
                builder.setTitle(getActivityContext().getResources().getString(R.string.alert_location_service_disable_title));
                builder.setMessage(getActivityContext().getResources().getString(R.string.alert_location_service_disable_desc));
                builder.setPositiveButton(getResources().getString(R.string.btn_ok), null);
                break;
            case 113:
                builder.setTitle(getActivityContext().getResources().getString(R.string.alert_permission_denied_title));
                builder.setMessage(getActivityContext().getResources().getString(R.string.alert_location_permission_denied_desc));
                builder.setPositiveButton(getResources().getString(R.string.btn_ok), null);
                break;
            default:
                break;
        }
        builder.show();
    }


    /**
     * Recreates the controller and both locations before loading, so any earlier selection is
     * dropped and the callbacks of the new map load work on fresh objects.
     */
    protected void resetModelsAndLoadMap() {
        this.initModels();
        this.loadMapAndAirports();
    }

    private void initModels() {
        controller = new AirportSelectionController(this);

        startLocation = new SMLocation();
        endLocation = new SMLocation();

        // Starting with an empty list means the destination picker gets a list even when the
        // favourites request fails.
        favouriteLocationIdList = new ArrayList<>();
    }

    protected void loadMapAndAirports() {
        // The overlay shown here is hidden by the favourites and airport callbacks.
        this.showLoadingOverlay(true, loadingLayout, -1);
        int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (resp != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resp, this, 10).show();
        } else {

            // Both marker slots start at (0,0) so addMarker can set index 0 or 1 in any order.
            markerPositions = new ArrayList<>(Arrays.asList(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0)));

            markers = new ArrayList<>();

            // Everything that needs googleMap starts inside this callback; until it runs googleMap
            // is null and the from and to rows ignore taps.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    fetchFavouriteLocations();

                    // The intent decides the airport source: a travelTo extra fixes the airport by
                    // id, otherwise the default airport list is fetched. loungeDepartAt falls back
                    // to 0 when the extra is absent.
                    loungeFlightNum = LimoNewReservationActivity.this.getIntent().getStringExtra("flightNum");
                    travelTo = (SMTravelTo) LimoNewReservationActivity.this.getIntent().getSerializableExtra("travelTo");
                    loungeDepartAt = LimoNewReservationActivity.this.getIntent().getLongExtra("loungeDepartAt", 0);
                    if (travelTo == null) {
                        fetchAirportList();
                    } else {
                        airportId = travelTo.getAirportId();
                        fetchAirport(travelTo.getAirportId());
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_limo_new_reservation, menu);

        // Returning false keeps the inflated menu from being displayed.
        return false;

    }

    /**
     * Asks for up to 50 airports from offset 0 flagged as default, with empty country and search
     * filters; onAirportListSuccess takes the first usable entry, so the order of the response
     * decides the preselected airport.
     */
    private void fetchAirportList() {
        GetLimoAirportListRequest request = new GetLimoAirportListRequest();
        request.setLimit(50);
        request.setOffset(0);
        request.setCountryCode("");
        request.setIsDefault(1);
        request.setSearchTerm("");

        controller.airportListTask.invoke(request);
    }

    /**
     * Single-airport lookup used when the screen was opened with a travelTo extra; responses of
     * this type are handled by onAirportSuccess and onAirportFailure.
     */
    private void fetchAirport(String airportId) {
        GetLimoAirportRequest request = new GetLimoAirportRequest();
        request.setAirportId(airportId);

        controller.airportTask.invoke(request);
    }

    /**
     * Called when the map is ready and again after each 886 and 888 result.
     */
    public void fetchFavouriteLocations() {
        GetFavouriteLocationIdListRequest request = new GetFavouriteLocationIdListRequest();
        controller.favouriteListTask.invoke(request);
    }

    public void onFavouriteLocationIdListSuccess(GetFavouriteLocationIdListResponse response) {
        // Hides the loading overlay as well; a null response or a null list keeps the current ids.
        this.showLoadingOverlay(false, loadingLayout, -1);

        if (response != null && response.getLocIdList() != null) {
            this.favouriteLocationIdList = response.getLocIdList();
        }
    }

    /**
     * A null response is treated as a connectivity problem and gets a dialog; otherwise the first
     * status entry is read, where status code 504 suppresses the toast and any other code shows
     * its description.
     */
    public void onFavouriteLocationIdListFailure(GetFavouriteLocationIdListResponse response) {
        this.showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.alert_connectivity_issue_title), getResources().getString(R.string.alert_connectivity_issue_desc));
        } else {
            Log.d("Failed", "Get Favourite Location Id List Failed");

            if (response.getStatusList().get(0).getStatusCode() != 504) {
                showToast(this, response.getStatusList().get(0).getStatusDesc());
            }
        }
    }

    /**
     * Walks the list and stops at the first entry with a non-null airport name, copying its
     * settings and location into the activity; if the response or list is null, or no entry
     * qualifies, the from row falls back to the select-airport hint. Unlike onAirportSuccess, it
     * does not reset the destination or the service row.
     */
    public void onAirportListSuccess(GetLimoAirportListResponse response) {
        this.showLoadingOverlay(false, loadingLayout, -1);
        airportListResponse = response;
        if (airportListResponse != null) {
            Log.d("Success", "Get Airport List Success");
            if (airportListResponse.getAirportList() != null) {
                for (int i = 0; i < airportListResponse.getAirportList().size(); i++) {
                    if (airportListResponse.getAirportList() != null && airportListResponse.getAirportList().size() > 0) {
                        SMAirportList smAirportList = airportListResponse.getAirportList().get(i);

                        if (smAirportList != null && smAirportList.getAirportNm() != null) {

                            currentLocationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));

                            // The translated name wins only when the translation exists and its
                            // name is non-empty; an empty translated name falls back to
                            // getAirportNm.
                            if (smAirportList.getTranslation() != null && !smAirportList.getTranslation().getAirportNm().equals(""))
                                currentLocationTextView.setText(smAirportList.getTranslation().getAirportNm());
                            else
                                currentLocationTextView.setText(smAirportList.getAirportNm());

                            SMPlace loc = smAirportList.getLoc();
                            airportId = smAirportList.getAirportId();
                            countryCode = smAirportList.getCountryCode();
                            serviceType = smAirportList.getServiceType();
                            isAmbassadorNeeded = smAirportList.getIsAmbassadorNeeded();
                            isLuggPassNeeded = smAirportList.getIsLuggPassNeeded();
                            isMeetUpLocNeeded = smAirportList.getIsMeetUpLocNeeded();
                            isDriverNeeded = smAirportList.getIsDriverNeeded();
                            utcOffset = smAirportList.getUtcOffset();

                            // Fields are copied into the existing startLocation rather than
                            // replacing it; the same ten-field copy appears in onAirportSuccess
                            // and in the 886 result.
                            startLocation.setLocId(loc.getLocId());
                            startLocation.setLocNm(loc.getLocNm());
                            startLocation.setLatitude(loc.getLatitude());
                            startLocation.setLongitude(loc.getLongitude());
                            startLocation.setCity(loc.getCity());
                            startLocation.setCountry(loc.getCountry());
                            startLocation.setVicinity(loc.getVicinity());
                            startLocation.setState(loc.getState());
                            startLocation.setPostCode(loc.getPostCode());
                            startLocation.setTypes(loc.getTypes());

                            // While endLocation still has zero coordinates, this shows the
                            // start-only view at zoom 15 when the airport location has an id, and
                            // the button stays disabled for serviceType 1 and for serviceType 3
                            // with serviceNum 0.
                            updateMapCamera();
                            updateConfirmButton();
                            return;
                        }
                    }
                }
            }
        }

        currentLocationTextView.setText(getResources().getString(R.string.txv_select_airport));
        currentLocationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.hintfontcolor))));

    }

    /**
     * The hint is restored only when the from row is still empty, so a previously loaded airport
     * stays on screen after a failed reload; status code 504 again suppresses the toast.
     */
    public void onAirportListFailure(GetLimoAirportListResponse response) {
        Log.d("Failed", "Get Limo Airport List Failed");

        if (currentLocationTextView.getText().toString().equals("")) {
            currentLocationTextView.setText(getResources().getString(R.string.txv_select_airport));
            currentLocationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.hintfontcolor))));
            setConfirmButtonEnabled(false);
        }

        if (response == null) {
            showMessageDialog(getResources().getString(R.string.alert_connectivity_issue_title), getResources().getString(R.string.alert_connectivity_issue_desc));
        } else {
            if (response.getStatusList().get(0).getStatusCode() != 504) {
                showToast(this, response.getStatusList().get(0).getStatusDesc());
            }
        }
        this.showLoadingOverlay(false, loadingLayout, -1);
    }

    /**
     * Applies one airport: resets the destination and serviceNum to 0, sets the rows by
     * serviceType, then fills startLocation when the response has a location; a serviceType other
     * than 1 or 3 leaves row visibility as it was.
     */
    public void onAirportSuccess(GetLimoAirportResponse response) {
        this.showLoadingOverlay(false, loadingLayout, -1);
        airportResponse = response;
        if (airportResponse != null) {
            Log.d("Success", "Get Airport Success");


            SMPlace loc = airportResponse.getLoc();
            countryCode = airportResponse.getCountryCode();
            utcOffset = airportResponse.getUtcOffset();


            serviceType = airportResponse.getServiceType();
            isAmbassadorNeeded = airportResponse.getIsAmbassadorNeeded();
            isLuggPassNeeded = airportResponse.getIsLuggPassNeeded();
            isMeetUpLocNeeded = airportResponse.getIsMeetUpLocNeeded();
            isDriverNeeded = airportResponse.getIsDriverNeeded();

            destinationTextView.setText("");
            destinationTextView.setHint(getActivityContext().getResources().getString(R.string.edt_destination_hint));
            destinationTextView.setHintTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.hintfontcolor))));
            endLocation = new SMLocation();
            serviceNum = 0;

            if (serviceType == 1) {
                serviceLayout.setVisibility(View.GONE);
                serviceTextView.setText(getResources().getString(R.string.txv_limousine));
                destinationLayout.setVisibility(View.VISIBLE);
            } else if (serviceType == 3) {
                serviceLayout.setVisibility(View.VISIBLE);
                serviceTextView.setText(getResources().getString(R.string.txv_limousine));
                destinationLayout.setVisibility(View.VISIBLE);
            }

            if (loc != null) {
                currentLocationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));

                if (airportResponse.getTranslation() != null && !airportResponse.getTranslation().getAirportNm().equals(""))
                    currentLocationTextView.setText(airportResponse.getTranslation().getAirportNm());
                else
                    currentLocationTextView.setText(airportResponse.getAirportNm());


                if (startLocation != null) {
                    startLocation.setLocId(loc.getLocId());
                    startLocation.setLocNm(loc.getLocNm());
                    startLocation.setLatitude(loc.getLatitude());
                    startLocation.setLongitude(loc.getLongitude());
                    startLocation.setCity(loc.getCity());
                    startLocation.setCountry(loc.getCountry());
                    startLocation.setVicinity(loc.getVicinity());
                    startLocation.setState(loc.getState());
                    startLocation.setPostCode(loc.getPostCode());
                    startLocation.setTypes(loc.getTypes());

                } else {
                    // resetModelsAndLoadMap recreates startLocation through initModels so the copy
                    // below has a target; it also starts a new map load and airport request.
                    this.resetModelsAndLoadMap();

                    startLocation.setLocId(loc.getLocId());
                    startLocation.setLocNm(loc.getLocNm());
                    startLocation.setLatitude(loc.getLatitude());
                    startLocation.setLongitude(loc.getLongitude());
                    startLocation.setCity(loc.getCity());
                    startLocation.setCountry(loc.getCountry());
                    startLocation.setVicinity(loc.getVicinity());
                    startLocation.setState(loc.getState());
                    startLocation.setPostCode(loc.getPostCode());
                    startLocation.setTypes(loc.getTypes());

                }
            }

            updateMapCamera();
            updateConfirmButton();
        }
    }

    /**
     * Same hint handling as onAirportListFailure, but every non-null failure shows its first
     * status description, including 504.
     */
    public void onAirportFailure(GetLimoAirportResponse response) {
        Log.d("Failed", "Get Limo Airport Failed");

        if (currentLocationTextView.getText().toString().equals("")) {
            currentLocationTextView.setText(getResources().getString(R.string.txv_select_airport));
            currentLocationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.hintfontcolor))));
            setConfirmButtonEnabled(false);
        }

        if (response == null) {
            showMessageDialog(getResources().getString(R.string.alert_connectivity_issue_title), getResources().getString(R.string.alert_connectivity_issue_desc));
        } else {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
        this.showLoadingOverlay(false, loadingLayout, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 272: {
                // locationManager is set in checkGpsAndRequestLocationPermission, so this branch
                // relies on that having run; the flag is cleared before the check so the GPS
                // dialog appears at most once each time the flag is raised.
                isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (checkingLocationSettings) {
                    checkingLocationSettings = false;

                    if (!isGpsEnabled) {
                        showLocationErrorDialog(112);
                    }
                }

                break;
            }
            case 273:
                switch (resultCode) {
                    // Only a cancelled resolution dialog produces the GPS-off message; every other
                    // result is silent.
                    case Activity.RESULT_CANCELED:
                        showLocationErrorDialog(112);
                        break;
                    default:
                        break;
                }
                break;
            case 889:
                // Picking a service always clears the destination. Example: serviceNum 2 hides the
                // destination row and enables confirm at once, while serviceNum 0 brings the row
                // back and disables confirm until a destination is chosen; values outside 0 to 3
                // leave both untouched.
                if (data != null) {
                    String serviceName = data.getStringExtra("serviceName");
                    serviceNum = data.getIntExtra("serviceType", 0);

                    destinationTextView.setText("");
                    endLocation = new SMLocation();
                    if (serviceName != null && !serviceName.equals("")) {
                        serviceTextView.setText(serviceName);
                    }

                    switch (serviceNum) {
                        case 0:
                            destinationLayout.setVisibility(View.VISIBLE);
                            setConfirmButtonEnabled(false);
                            break;
                        case 1:
                            destinationLayout.setVisibility(View.GONE);
                            setConfirmButtonEnabled(true);
                            break;
                        case 2:
                            destinationLayout.setVisibility(View.GONE);
                            setConfirmButtonEnabled(true);
                            break;
                        case 3:
                            destinationLayout.setVisibility(View.GONE);
                            setConfirmButtonEnabled(true);
                            break;
                        default:
                            break;
                    }
                    // With endLocation just reset, this redraws the start-only view when the start
                    // has an id, which also removes any earlier route polyline.
                    updateMapCamera();
                }
                break;
            case 888:
                if (data != null) {

                    Bundle bundle = data.getExtras();
                    // The picked location is reverse-geocoded first so its country code follows
                    // its coordinates; when geocoding finds nothing, it keeps the country code it
                    // arrived with.
                    SMLocation selectedLoc = fillLocationAddressAndReturn((SMLocation) bundle.getSerializable("loc"));
                    // Three outcomes: the airport's country accepts the destination and routes it;
                    // a different, non-empty country on both sides shows the unable-to-proceed
                    // dialog, draws both markers without a route and disables confirm; a missing
                    // or empty code on either side accepts the destination as in the first case.
                    if (selectedLoc != null && startLocation != null) {
                        if (selectedLoc.getCountryCode() != null && selectedLoc.getCountryCode().equals(countryCode)) {
                            destinationTextView.setText(selectedLoc.getLocNm());
                            destinationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));

                            endLocation = selectedLoc;
                            updateMapCamera();
                        } else if (selectedLoc.getCountryCode() != null && countryCode != null && !selectedLoc.getCountryCode().equals("") && !countryCode.equals("")) {
                            showMessageDialog( getResources().getString(R.string.alert_unable_to_proceed_title), getResources().getString(R.string.alert_unable_to_proceed_desc_2));
                            endLocation = selectedLoc;
                            destinationTextView.setText(selectedLoc.getLocNm());
                            destinationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));

                            // Markers are drawn here directly instead of through updateMapCamera,
                            // so no directions download starts and distance, duration and timeZone
                            // keep their earlier values; the bounds padding is 100 rather than
                            // 200.
                            markers.clear();
                            googleMap.clear();

                            LatLng start = new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
                            Marker startMarker = addMarker(start, "startLoc");
                            markers.add(startMarker);

                            LatLng end = new LatLng(selectedLoc.getLatitude(), selectedLoc.getLongitude());
                            Marker endMarker = addMarker(end, "endLoc");
                            markers.add(endMarker);

                            CameraUpdate cameraUpdate;

                            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                            for (Marker marker : markers) {
                                boundsBuilder.include(marker.getPosition());
                            }
                            LatLngBounds bounds = boundsBuilder.build();
                            cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                            googleMap.moveCamera(cameraUpdate);
                            googleMap.animateCamera(cameraUpdate);
                            confirmButton.setEnabled(false);
                            confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
                        } else {
                            destinationTextView.setText(selectedLoc.getLocNm());
                            destinationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));
                            endLocation = selectedLoc;
                            updateMapCamera();
                        }
                    }
                    // Runs for every returned intent, whichever branch was taken.
                    fetchFavouriteLocations();
                }
                break;
            case 886:
                // Ignored until the map exists. The confirm button is disabled first and comes
                // back only through a route drawn later or through the service picker.
                if (data != null && googleMap != null) {
                    setConfirmButtonEnabled(false);

                    Bundle bundle = data.getExtras();
                    SMPlace startLoc = (SMPlace) bundle.getSerializable("startLoc");
                    String airportName = bundle.getString("airportName");

                    currentLocationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));
                    currentLocationTextView.setText(airportName);

                    // startLocation is replaced by a new object before the copy, so fields that
                    // startLoc does not supply do not carry over from the previous airport.
                    startLocation = new SMLocation();
                    airportId = bundle.getString("airportId");
                    // Keys missing from the bundle read as 0, false or null; for example an absent
                    // airportServiceType gives serviceType 0, which leaves the rows as they were
                    // and makes updateConfirmButton change nothing.
                    utcOffset = bundle.getFloat("utcOffset");
                    countryCode = bundle.getString("airportCountryCode");

                    serviceType = bundle.getInt("airportServiceType");
                    isLuggPassNeeded = bundle.getBoolean("isLuggPassNeeded");
                    isMeetUpLocNeeded = bundle.getBoolean("isMeetUpLocNeeded");
                    isAmbassadorNeeded = bundle.getBoolean("isAmbNeeded");
                    isDriverNeeded = bundle.getBoolean("isDriverNeeded");

                    destinationTextView.setText("");
                    destinationTextView.setHint(getActivityContext().getResources().getString(R.string.edt_destination_hint));
                    destinationTextView.setHintTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.hintfontcolor))));
                    endLocation = new SMLocation();
                    serviceNum = 0;

                    if (serviceType == 1) {
                        serviceLayout.setVisibility(View.GONE);
                        serviceTextView.setText(getResources().getString(R.string.txv_limousine));
                        destinationLayout.setVisibility(View.VISIBLE);
                    } else if (serviceType == 3) {
                        serviceLayout.setVisibility(View.VISIBLE);
                        serviceTextView.setText(getResources().getString(R.string.txv_limousine));
                        destinationLayout.setVisibility(View.VISIBLE);
                    }

                    if (startLoc != null) {
                        currentLocationTextView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));
                        if (startLocation != null) {
                            startLocation.setLocId(startLoc.getLocId());
                            startLocation.setLocNm(startLoc.getLocNm());
                            startLocation.setLatitude(startLoc.getLatitude());
                            startLocation.setLongitude(startLoc.getLongitude());
                            startLocation.setCity(startLoc.getCity());
                            startLocation.setCountry(startLoc.getCountry());
                            startLocation.setVicinity(startLoc.getVicinity());
                            startLocation.setState(startLoc.getState());
                            startLocation.setPostCode(startLoc.getPostCode());
                            startLocation.setTypes(startLoc.getTypes());

                            updateMapCamera();
                        } else {
                            this.resetModelsAndLoadMap();

                            startLocation.setLocId(startLoc.getLocId());
                            startLocation.setLocNm(startLoc.getLocNm());
                            startLocation.setLatitude(startLoc.getLatitude());
                            startLocation.setLongitude(startLoc.getLongitude());
                            startLocation.setCity(startLoc.getCity());
                            startLocation.setCountry(startLoc.getCountry());
                            startLocation.setVicinity(startLoc.getVicinity());
                            startLocation.setState(startLoc.getState());
                            startLocation.setPostCode(startLoc.getPostCode());
                            startLocation.setTypes(startLoc.getTypes());

                            updateMapCamera();
                        }
                    }

                    fetchFavouriteLocations();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps enabled state and colour together: red_1 when enabled, grey_5 when disabled. Some
     * paths set the two directly instead, using the same colours.
     */
    private void setConfirmButtonEnabled(Boolean isEnabled) {
        confirmButton.setEnabled(isEnabled);

        if (isEnabled) {
            confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
        } else {
            confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
        }
    }

    /**
     * Recomputes the button from serviceType, serviceNum and the coordinates. serviceType 1, or 3
     * with serviceNum 0, needs both ends non-zero; serviceType 3 with any other serviceNum needs
     * only the start; any other serviceType leaves the button as it is. Example: serviceType 3,
     * serviceNum 2 and a start at (1.36, 103.99) enable it with no destination.
     */
    private void updateConfirmButton() {

        if (serviceType == 1) {
            if (endLocation.getLatitude() != 0.0 && endLocation.getLongitude() != 0.0 && startLocation.getLatitude() != 0.0 && startLocation.getLongitude() != 0.0) {
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
            }
        } else if (serviceType == 3) {
            if (serviceNum == 0) {
                if (endLocation.getLatitude() != 0.0 && endLocation.getLongitude() != 0.0 && startLocation.getLatitude() != 0.0 && startLocation.getLongitude() != 0.0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
                }
            } else {
                if (startLocation.getLatitude() != 0.0 && startLocation.getLongitude() != 0.0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row starts a child activity with its own request code so onActivityResult can tell
        // the results apart.
        switch (v.getId()) {
            case R.id.new_booking_service_linearLayout:
                Intent selectServiceIntent = new Intent(this, LimoSelectServiceActivity.class);
                selectServiceIntent.putExtra("serviceName", serviceTextView.getText().toString());
                startActivityForResult(selectServiceIntent, 889);
                break;
            case R.id.new_booking_from_linearLayout:
                // Ignored until onMapReady has stored the map, because the 886 result draws on it.
                if (googleMap != null) {
                    Intent selectLocationIntent = new Intent(LimoNewReservationActivity.this, LimoConfirmBookingDepartFromActivity.class);
                    selectLocationIntent.putExtra("currentAirport", currentLocationTextView.getText().toString());
                    startActivityForResult(selectLocationIntent, 886);
                }
                break;
            case R.id.new_booking_to_linearLayout:
                // Needs both a network and a ready map; without a network the tap does nothing,
                // unlike the confirm button, which shows a toast.
                if (isNetworkAvailable()) {
                    if (googleMap != null) {
                        Intent intent;

                        intent = new Intent(getApplicationContext(), LimoLocationSelectionActivity.class);
                        intent.putStringArrayListExtra("favouriteLocationIdList", favouriteLocationIdList);
                        intent.putExtra("requestCode", 888);
                        intent.putExtra("startLatitude", startLatitude);
                        intent.putExtra("startLongitude", startLongitude);

                        if (startLocation != null)
                            intent.putExtra("countryCode", countryCode);
                        startActivityForResult(intent, 888);
                    }
                }
                break;
            case R.id.new_booking_confirm_button:
                if (isNetworkAvailable()) {
                    if (endLocation != null && startLocation != null) {
                        // Reverse-geocodes the destination on the main thread right before
                        // sending, writing city, state, country, country code and post code into
                        // endLocation; a lookup with no result leaves those fields as they were.
                        fillLocationAddress(endLocation);

                        Intent intent = new Intent(getApplicationContext(), LimoConfirmBookingActivity.class);
                        // Locations travel as JSON strings from JsonMapper, while timeZone and
                        // travelTo travel as Serializable extras.
                        intent.putExtra("startLoc", JsonMapper.toJson(startLocation));
                        intent.putExtra("airportId", airportId);
                        intent.putExtra("endLoc", JsonMapper.toJson(endLocation));
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("serviceType", serviceType);
                        intent.putExtra("serviceNum", serviceNum);

                        intent.putExtra("distance", distance);
                        intent.putExtra("duration", duration);

                        intent.putExtra("isLuggPassNeeded", isLuggPassNeeded);
                        intent.putExtra("isMeetUpLocNeeded", isMeetUpLocNeeded);
                        intent.putExtra("isAmbNeeded", isAmbassadorNeeded);
                        intent.putExtra("isDriverNeeded", isDriverNeeded);

                        intent.putExtra("loungeFlightNum", loungeFlightNum);
                        intent.putExtra("loungeDepartAt", loungeDepartAt);

                        // timeZone is null if updateMapCamera has never reached one of its drawing
                        // branches.
                        intent.putExtra("timeZone", timeZone);

                        if (travelTo != null) {
                            intent.putExtra("travelTo", travelTo);
                        }

                        // Lounge values are read from the starting intent at tap time and passed
                        // through unchanged.
                        intent.putExtra("isFromLounge", getIntent().getBooleanExtra("isFromLounge", false));
                        intent.putExtra("loungeReservationId", getIntent().getStringExtra("loungeReservationId"));

                        startActivity(intent);
                        // Smart-lounge listening, switched on in onCreate, is switched off once
                        // the confirm screen has been launched.
                        setSmartLoungeListening(false);
                    }
                } else {
                    showToast(this, getResources().getString(R.string.toast_connectivity_issue_desc));
                }
                break;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Writes the position into markerPositions slot 0 for startLoc or slot 1 for endLoc before
     * adding the marker, so the directions URL uses the latest drawn ends. Both icons are decoded
     * and scaled to 180 by 80 pixels on every call.
     */
    private Marker addMarker(LatLng loc, String type) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_mapstarting), 180, 80, false);
        Bitmap scaledBitmapEnd = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_mapdestination), 180, 80, false);

        Marker marker;
        MarkerOptions markerOption = new MarkerOptions();

        if (type.equals("startLoc")) {
            markerPositions.set(0, loc);
            markerOption.position(loc);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));
        } else if (type.equals("endLoc")) {
            markerPositions.set(1, loc);
            markerOption.position(loc);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmapEnd));
        }
        marker = googleMap.addMarker(markerOption);
        return marker;
    }

    /**
     * Uses only the first geocoder result and changes loc in place; when geocodeLocation returns
     * null nothing changes. fillLocationAddressAndReturn does the same and returns the argument
     * itself in both branches.
     */
    public void fillLocationAddress(SMLocation loc) {
        geocodedAddresses = geocodeLocation(loc.getLatitude(), loc.getLongitude());

        if (geocodedAddresses != null) {
            loc.setCity(geocodedAddresses.get(0).getLocality());
            loc.setState(geocodedAddresses.get(0).getAdminArea());
            loc.setCountry(geocodedAddresses.get(0).getCountryName());
            loc.setCountryCode(geocodedAddresses.get(0).getCountryCode());
            loc.setPostCode(geocodedAddresses.get(0).getPostalCode());
        }
    }

    public SMLocation fillLocationAddressAndReturn(SMLocation loc) {
        geocodedAddresses = geocodeLocation(loc.getLatitude(), loc.getLongitude());

        if (geocodedAddresses != null) {
            loc.setCity(geocodedAddresses.get(0).getLocality());
            loc.setState(geocodedAddresses.get(0).getAdminArea());
            loc.setCountry(geocodedAddresses.get(0).getCountryName());
            loc.setCountryCode(geocodedAddresses.get(0).getCountryCode());
            loc.setPostCode(geocodedAddresses.get(0).getPostalCode());
            return loc;
        }
        return loc;
    }

    /**
     * Asks for at most one address. Returns null rather than an empty list when no geocoder is
     * present, the lookup finds nothing, or an IOException occurs, which is why callers test only
     * for null before reading index 0.
     */
    public List<Address> geocodeLocation(double latitude, double longitude) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());

        if (Geocoder.isPresent()) {
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses.size() > 0) {
                    return addresses;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Picks one of three views: both ends with non-zero coordinates draw two markers, fit them
     * with 200 pixels of padding and start the route download; otherwise a start with an id, then
     * an end with an id, draws one marker at zoom 15. Each drawing branch clears the map first and
     * rebuilds timeZone; when none applies, the map and timeZone are left untouched.
     */
    public void updateMapCamera() {

        if (endLocation != null && startLocation != null && startLocation.getLatitude() != 0.0 && startLocation.getLongitude() != 0.0 && endLocation.getLatitude() != 0.0 && endLocation.getLongitude() != 0.0) {
            markers.clear();
            googleMap.clear();

            LatLng start, end;
            Marker marker;
            CameraUpdate cameraUpdate;

            // Build a GMT time zone from the airport's UTC offset
            double time = Math.floor(Math.abs(utcOffset));
            // The fractional part of utcOffset is read as minute digits, not as a fraction of an
            // hour. Example: 5.3 gives time 5 and minutes round(0.3 * 100) = 30, so the zone id is
            // GMT+5:30; 8.0 gives minutes 0 and GMT+8:00, and -8.0 takes the negative branch to
            // GMT-8:00.
            int minutes = (int) Math.round(((Math.abs(utcOffset) - time) * 100));

            if (utcOffset < 0) {
                if (minutes == 0) {
                    timeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:00", Math.abs(utcOffset))); // Example: GMT-8:00
                } else {
                    timeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:%d", Math.abs(utcOffset), minutes));
                }
            } else {
                if (minutes == 0) {
                    timeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:00", utcOffset)); // Example: GMT+8:00
                } else {
                    timeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:%d", utcOffset, minutes));
                }
            }


            startLatitude = startLocation.getLatitude();
            startLongitude = startLocation.getLongitude();
            start = new LatLng(startLatitude, startLongitude);
            marker = addMarker(start, "startLoc");
            markers.add(marker);

            endLatitude = endLocation.getLatitude();
            endLongitude = endLocation.getLongitude();
            end = new LatLng(endLatitude, endLongitude);
            marker = addMarker(end, "endLoc");
            markers.add(marker);

            if (markers.size() > 0) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                for (Marker addedMarker : markers) {
                    boundsBuilder.include(addedMarker.getPosition());
                }
                LatLngBounds bounds = boundsBuilder.build();
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                googleMap.moveCamera(cameraUpdate);
                googleMap.animateCamera(cameraUpdate);
            }

            // addMarker has just set both markerPositions slots from these same two points; the
            // download and the parse run on background threads, and the route is drawn when both
            // finish.
            String url = buildDirectionsUrl(markerPositions.get(0), markerPositions.get(1));
            LimoNewReservationActivity.DownloadDirectionsTask downloadTask = new LimoNewReservationActivity.DownloadDirectionsTask();
            downloadTask.execute(new String[]{url});
        } else if (startLocation != null && startLocation.getLocId() != null) {

            // Start-only view, reached after an airport loads or a service or airport pick resets
            // the destination; clearing the map also removes any earlier route polyline.
            markers.clear();
            googleMap.clear();

            LatLng start;
            Marker marker;
            CameraUpdate cameraUpdate;

            startLatitude = startLocation.getLatitude();
            startLongitude = startLocation.getLongitude();
            start = new LatLng(startLatitude, startLongitude);
            marker = addMarker(start, "startLoc");
            markers.add(marker);


            double time = Math.floor(Math.abs(utcOffset));
            int minutes = (int) Math.round(((Math.abs(utcOffset) - time) * 100));

            if (utcOffset < 0) {
                if (minutes == 0) {
                    timeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:00", Math.abs(utcOffset))); // Example: GMT-8:00
                } else {
                    timeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:%d", Math.abs(utcOffset), minutes));
                }
            } else {
                if (minutes == 0) {
                    timeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:00", utcOffset)); // Example: GMT+8:00
                } else {
                    timeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:%d", utcOffset, minutes));
                }
            }

            cameraUpdate = CameraUpdateFactory.newLatLngZoom(start, 15f);
            googleMap.moveCamera(cameraUpdate);
            googleMap.animateCamera(cameraUpdate);


        } else if (endLocation != null && endLocation.getLocId() != null) {
            // End-only view, reached when the start has no id but the destination does; no start
            // marker is drawn.
            markers.clear();
            googleMap.clear();

            LatLng end;
            Marker marker;
            CameraUpdate cameraUpdate;

            endLatitude = endLocation.getLatitude();
            endLongitude = endLocation.getLongitude();
            end = new LatLng(endLatitude, endLongitude);
            marker = addMarker(end, "endLoc");
            markers.add(marker);

            double time = Math.floor(Math.abs(utcOffset));
            int minutes = (int) Math.round(((Math.abs(utcOffset) - time) * 100));

            if (utcOffset < 0) {
                if (minutes == 0) {
                    timeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:00", Math.abs(utcOffset))); // Example: GMT-8:00
                } else {
                    timeZone = TimeZone.getTimeZone(String.format("GMT-%.0f:%d", Math.abs(utcOffset), minutes));
                }
            } else {
                if (minutes == 0) {
                    timeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:00", utcOffset)); // Example: GMT+8:00
                } else {
                    timeZone = TimeZone.getTimeZone(String.format("GMT+%.0f:%d", utcOffset, minutes));
                }
            }

            cameraUpdate = CameraUpdateFactory.newLatLngZoom(end, 15f);
            googleMap.moveCamera(cameraUpdate);
            googleMap.animateCamera(cameraUpdate);


        }
    }

    /**
     * Builds origin=lat,lng and destination=lat,lng plus sensor and key parameters, appended after
     * the endpoint from M2xManager and the json output segment. Example: an origin at (1.35,
     * 103.99) gives origin=1.35,103.99.
     */
    private String buildDirectionsUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&key=YOUR_GOOGLE_MAPS_API_KEY";
        String output = "json";
        String url = M2xManager.getEndpoint("directions") + output + "?" + parameters;
        return url;
    }

    /**
     * Reads the whole response body line by line and joins the lines with no separator; any
     * exception while connecting or reading is logged and an empty string is returned, because
     * data is assigned only after the loop completes. The stream and connection are closed in
     * finally.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception download url", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    // Fetches data from url passed
    private class DownloadDirectionsTask extends AsyncTask {

        /**
         * Runs on a background thread; with the raw AsyncTask types the String array passed to
         * execute arrives as Object[] and is cast back.
         */
        @Override
        protected Object doInBackground(Object[] url) {
            return downloadRoute((String[]) url);
        }

        /**
         * Runs on the main thread and chains into ParseDirectionsTask, so JSON parsing also stays
         * off the main thread while drawing happens back on it.
         */
        @Override
        protected void onPostExecute(Object result) {
            onRouteDownloaded((String) result);
        }

        /**
         * Only the first URL is used; a failure yields an empty string, which the parse step
         * cannot read as JSON and turns into null routes.
         */
        protected String downloadRoute(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        protected void onRouteDownloaded(String result) {
            super.onPostExecute(result);
            ParseDirectionsTask parseTask = new ParseDirectionsTask();
            parseTask.execute(new String[]{result});
        }
    }

    /**
     * Turns the directions JSON into routes on a background thread and draws them on the main
     * thread.
     */
    private class ParseDirectionsTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] jsonData) {
            return parseRoutes((String[]) jsonData);
        }

        @Override
        protected void onPostExecute(Object routes) {
            drawRoutes((List<List<HashMap<String, String>>>) routes);
        }

        /**
         * Returns null when the input array is null, the text is not valid JSON, or
         * DirectionsJsonParser throws; drawRoutes skips a null result.
         */
        protected List<List<HashMap<String, String>>> parseRoutes(String... jsonData) {
            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;

            if (jsonData != null) {
                try {
                    jsonObject = new JSONObject(jsonData[0]);
                    DirectionsJsonParser parser = new DirectionsJsonParser();
                    routes = parser.parse(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return routes;
        }

        /**
         * Each route is a list of maps where entry 0 carries distance, entry 1 carries duration
         * and every later entry a lat and lng pair. Example: [{distance:12.5}, {duration:900},
         * {lat:1.35, lng:103.99}, {lat:1.30, lng:103.85}] sets distance 12.5 and duration 900 and
         * builds a two-point line. Options are rebuilt for every route, so only the last one is
         * added to the map, and the confirm button is rechecked only when at least one route
         * existed.
         */
        protected void drawRoutes(List<List<HashMap<String, String>>> routes) {
            if (routes != null) {
                ArrayList<LatLng> points = null;
                PolylineOptions polyLineOptions = null;

                // traversing through routes
                for (int i = 0; i < routes.size(); i++) {
                    points = new ArrayList<>();
                    polyLineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = routes.get(i);

                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        if (j == 0) {    // Get distance from the list
                            distance = Double.parseDouble(point.get("distance"));
                            continue;
                        } else if (j == 1) { // Get duration from the list
                            duration = Integer.parseInt((String) point.get("duration"));
                            continue;
                        }

                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }

                    polyLineOptions.addAll(points);
                    polyLineOptions.width(15.0F);
                    polyLineOptions.color(Color.BLUE);
                }
                if (polyLineOptions != null) {
                    googleMap.addPolyline(polyLineOptions);
                    updateConfirmButton();
                }
            }
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

}
