/*
 * Shows privileges near the user as map markers above a scrolling list, and gathers like changes
 * to hand back to the screen that opened it. onCreate calls requestLocationPermission when
 * isPlayServicesAvailable returns false. Once permission is granted, connectGoogleApi builds the
 * location request, the API client, the shared lists, the views and the map. After the client
 * connects, location updates start; the first fix that arrives once the map is ready fetches the
 * category selection, and its response starts fetchNearbyPrivileges, which rebuilds privilegeList,
 * the adapter rows and the markers. Like toggles and the detail and search results all write into
 * privilegeList and the parallel changedPrivilegeIds and changedLikeStates lists, which
 * onBackPressed packs into the result intent.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.privilege.NearbyPrivilegeController;
import com.lorsatix.sg.treasures.model.Privilege;
import com.lorsatix.sg.treasures.model.SMPrivilege;
import com.lorsatix.sg.treasures.ui.limo.user.WorkaroundMapFragment;
import com.lorsatix.sg.treasures.ui.privilege.adapter.NearbyAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetNearByPrivilegeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetNearByPrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own listener for the app bar offset (collapsing title), the adapter's favourite
 * and item clicks, the API client's connection callbacks, and fused location fixes delivered to
 * onLocationChanged.
 */
public class PrivilegeMapviewNearbyActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, NearbyAdapter.OnFavouriteCheckedListener, NearbyAdapter.OnNearbyItemClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener{

    /**
     * Request code for the filter screen; an OK result fetches the category selection again, and
     * so reloads the nearby list.
     */
    private final int FILTER_REQUEST_CODE = 500;
    /**
     * Request code for the detail screen, opened from a list row or a marker's info window; an OK
     * result carries one privilege id and its like state.
     */
    private final int DETAIL_REQUEST_CODE = 502;
    /**
     * Request code for the search screen; its result carries parallel arrays of privilege ids and
     * like states.
     */
    private final int SEARCH_REQUEST_CODE = 503;

    /**
     * Set by requestLocationPermission so the resume that follows the permission request does not run
     * the GPS check a second time.
     */
    private boolean skipNextResume;

    private RecyclerView recyclerView;
    private LinearLayout loadingScreen;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Also read by onOffsetChanged, which subtracts its height when working out how much of the
     * map is still visible.
     */
    private Toolbar toolbar10;
    private AppBarLayout appBarLayout;
    /**
     * Map container looked up in setupLayout; loadMap gets the map from it and onOffsetChanged
     * reads its view height.
     */
    private WorkaroundMapFragment mapFragment;

    /**
     * Read by onResume and cleared in onDestroy; the request methods each build their own local
     * controller instead of using it.
     */
    private NearbyPrivilegeController privilegeService;

    /**
     * Built in setupLayout over the privilegeList object itself, so changes to that list appear
     * after a notify call.
     */
    private NearbyAdapter adapter;

    /**
     * Raw items from the last nearby response. Row clicks and info window clicks index into it,
     * which works because privilegeList is filled from it in the same loop and keeps the same
     * indexes.
     */
    private List<SMPrivilege> nearbyPrivileges;
    /**
     * Row models, one per nearby item at the same index; this is the list the adapter shows, and
     * every like update is written into it.
     */
    private List<Privilege> privilegeList;

    /**
     * List positions, stored as strings, that have an insert or delete favourite request still
     * open; onFavouriteChanged ignores a tap on a position while it is listed.
     */
    List<String> pendingLikeRequests;

    /**
     * Last read state of the GPS provider, refreshed in requestLocationPermission, onResume and
     * the GPS status listener.
     */
    private boolean gpsEnabled;

    /**
     * Location service handle, used to read the GPS provider state and to register and remove the
     * GPS status listener.
     */
    private LocationManager locationManager;

    // Update Tracking Variables
    private ArrayList<String> changedPrivilegeIds;
    /**
     * Parallel with changedPrivilegeIds: entry n is the like state set for id n. Entries are
     * appended and never merged, so a privilege liked and then unliked appears twice, first with
     * true and then with false.
     */
    private ArrayList<Boolean> changedLikeStates;

    /**
     * Set from the filter screen's result and returned to the caller as filterChanges.
     */
    private boolean filterUpdated;

    /**
     * Built by createLocationRequest; both checkLocationSettings and startLocationUpdates read it,
     * so it must exist before either of them runs.
     */
    LocationRequest locationRequest;
    /**
     * Created once in connectGoogleApi and null until then, which is why onStart and onStop check
     * it first.
     */
    GoogleApiClient googleApiClient;
    /**
     * Null until onMapReady; onLocationChanged waits for it before it fetches anything.
     */
    private GoogleMap googleMap;
    /**
     * Category ids from the last selection response, passed unchanged into the nearby request.
     */
    List<String> categoryIds;
    /**
     * Turns true on the first category selection response, so later location fixes do not fetch
     * the selection again; the filter screen's result fetches it regardless of this flag.
     */
    private boolean categoriesLoaded = false;
    /**
     * Latest fix from onLocationChanged, null until the first one arrives. Search gets it only
     * when it is set, while both detail intents read it directly.
     */
    private Location currentLocation;
    private String lastUpdateTime;

    private ArrayList<LatLng> latLngs;
    /**
     * Markers for the current response, cleared and refilled in onNearbyPrivilegesLoaded;
     * showMarkers fits the camera to them.
     */
    private ArrayList<Marker> markers;

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Only sets the content view and may start the permission flow; views, lists and the map are
     * set up later, in connectGoogleApi, after permission is granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_nearby);

        // A resolvable Play services error opens a dialog whose outcome returns under request code
        // 200, handled in onActivityResult.
        if (!isPlayServicesAvailable(this)) {
            requestLocationPermission();
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Records the GPS state, then asks for fine location. On grant with GPS on, only
     * connectGoogleApi runs. With GPS off and the Play services check returning false, the
     * location settings check also runs, so the user can be asked to turn location on. A denial,
     * or opening the settings screen, closes this screen.
     */
    protected void requestLocationPermission() {
        skipNextResume = true;

        // locationManager is first set here. onResume, initGpsListenerAndLists, the GPS listener and onDestroy
        // all read it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
                true, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // GPS is already on, so no settings prompt is needed and only the client,
                        // lists, views and map are set up.
                        if (gpsEnabled) {
                            connectGoogleApi();
                        } else if (!isPlayServicesAvailable(PrivilegeMapviewNearbyActivity.this)) {
                            // Must run before checkLocationSettings, which passes googleApiClient
                            // and locationRequest, and connectGoogleApi is what creates both.
                            connectGoogleApi();
                            checkLocationSettings();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // Without fine location there is nothing to place on the map, so the
                        // screen closes.
                        finish();
                    }

                    @Override
                    public void onSettingsOpened() {
                        finish();
                    }
                });
    }

    /**
     * Order matters. createLocationRequest builds locationRequest before the client can connect and call
     * startLocationUpdates. initGpsListenerAndLists creates the lists that setupLayout hands to the adapter.
     * The map is loaded last, after the views exist.
     */
    private void connectGoogleApi() {
        createLocationRequest();
        // Keeps a second client from being built when the permission flow runs again, as it does
        // when the Play services dialog returns OK; enableAutoManage registers the client under id
        // 0, and a second client registered under the same id is rejected.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, 0, this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        initGpsListenerAndLists();
        setupLayout();
        loadMap();
    }

    /**
     * Asks GoogleApiAvailability for the current status and, for a resolvable error, shows its
     * error dialog with request code 200, so the user's choice arrives in onActivityResult.
     */
    private boolean isPlayServicesAvailable(Activity activity) {

        int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            // Only errors the user can resolve get a dialog; any other error is not shown.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, 200).show();
            }
            return false;
        }
        return false;
    }

    /**
     * Dispatches on the request code: 200 is the Play services dialog, 504 is the location
     * settings resolution started in checkLocationSettings, and the three constants are the
     * screens this activity opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // Play services were resolved, so the permission flow starts again; the null check
                // in connectGoogleApi keeps the existing client.
                requestLocationPermission();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 504) {
            switch (resultCode) {
                // Declining to turn location on ends the screen with a CANCELED result; an OK
                // result matches no case, so nothing is done here.
                case Activity.RESULT_CANCELED: {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                    break;
                }
            }
        } else if (requestCode == DETAIL_REQUEST_CODE) {
            // Only an OK result is read; its extras give one privilege id and its like state.
            if (resultCode == Activity.RESULT_OK) {
                // Like status of an item needs to be updated in the list
                boolean likeStatus = data.getBooleanExtra("isLike", false);
                String privilegeId = data.getStringExtra("privilegeId");

                // Scans every row, so each row with that id is updated. A row is touched only when
                // its stored state differs, which keeps unchanged items out of the change lists.
                for (int i = 0; i < privilegeList.size(); i++) {
                    Privilege privilege = privilegeList.get(i);
                    if (privilege.getPrivilegeID() != null && privilege.getPrivilegeID().equals(privilegeId)) {
                        if (privilege.getPrivilegeLike() != likeStatus) {
                            privilege.setPrivilegeLike(likeStatus);
                            // Adapter positions are offset by one from the list

                            adapter.notifyItemChanged(i + 1);

                            // Add updated item and like status to Changed Lists
                            changedPrivilegeIds.add(privilegeId);
                            changedLikeStates.add(likeStatus);
                        }
                    }
                }
            }
        } else if (requestCode == FILTER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Kept to be returned in onBackPressed. The category selection is fetched again
                // even when the flag is false, and that in turn reloads the nearby list for the
                // current location.
                filterUpdated = data.getBooleanExtra("filterUpdate", false);
                fetchCategorySelection();
            }
        } else if (requestCode == SEARCH_REQUEST_CODE) {

            // The two arrays are parallel: index k pairs a privilege id with its new like state.
            boolean[] privilegeStatusList = data.getBooleanArrayExtra("privilegeStatusList");
            String[] changedPrivileges = data.getStringArrayExtra("statusChangedPrivileges");

            // Update adapter
            for (int k = 0; k < privilegeStatusList.length; k++) {

                boolean likeStatus = privilegeStatusList[k];
                String privilegeId = changedPrivileges[k];

                // Same matching as the detail result: rows whose state already matches are
                // skipped, so only real changes are recorded.
                for (int i = 0; i < privilegeList.size(); i++) {
                    Privilege privilege = privilegeList.get(i);
                    if (privilege.getPrivilegeID() != null && privilege.getPrivilegeID().equals(privilegeId)) {
                        if (privilege.getPrivilegeLike() != likeStatus) {
                            privilege.setPrivilegeLike(likeStatus);
                            // Adapter positions are offset by one from the list

                            adapter.notifyItemChanged(i + 1);

                            // Add updated item and like status to Changed Lists
                            changedPrivilegeIds.add(privilegeId);
                            changedLikeStates.add(likeStatus);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_privilege_nearby, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Every item still falls through to the superclass call after the switch has handled it.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.btn_home_search:
                // The search screen gets the current position only once a fix exists; without one,
                // the coordinates are left out of the intent.
                Intent searchIntent = new Intent(this, PrivilegeSearchActivity.class);
                if (currentLocation != null) {
                    searchIntent.putExtra("currentLat", currentLocation.getLatitude());
                    searchIntent.putExtra("currentLng", currentLocation.getLongitude());
                }
                startActivityForResult(searchIntent, SEARCH_REQUEST_CODE);
                break;
            case R.id.btn_general_filter:
                Intent filterIntent = new Intent(this, PrivilegeFilterActivity.class);
                startActivityForResult(filterIntent, FILTER_REQUEST_CODE);
                break;
            // The tiles view button leaves the same way as back, so the change lists are returned
            // in this case too.
            case R.id.btn_general_showtilesview:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Packs the change lists into the result before finishing, so the caller can apply like
     * changes and learn whether the filter changed. Example: liking A and then unliking it gives
     * statusChangedPrivileges [A, A] and privilegeStatusList [true, false]; applying them in order
     * leaves A unliked.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        String[] changedPrivileges = new String[changedPrivilegeIds.size()];
        changedPrivilegeIds.toArray(changedPrivileges);

        // Unboxes the Boolean list into a primitive array, the type that the boolean[] overload of
        // putExtra takes.
        boolean[] privilegeStatusList = new boolean[changedLikeStates.size()];

        for (int i = 0; i < changedLikeStates.size(); i++) {
            privilegeStatusList[i] = changedLikeStates.get(i);
        }

        intent.putExtra("statusChangedPrivileges", changedPrivileges);
        intent.putExtra("privilegeStatusList", privilegeStatusList);
        intent.putExtra("filterChanges", filterUpdated);

        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Asks for high accuracy fixes every 10 seconds, and accepts them as often as every 5 seconds
     * when they are available sooner.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Asks the settings API whether locationRequest can be met. On RESOLUTION_REQUIRED the system
     * dialog opens under request code 504, and onActivityResult closes the screen if the user
     * declines. SUCCESS only logs, and any other status code is not handled.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Marks location as required for continuing, so the resolution dialog does not offer to
        // skip the change.
        settingsBuilder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi
                        .checkLocationSettings(googleApiClient, settingsBuilder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        Log.i("success", "All location settings are satisfied");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.
                        Log.i("success", "Location settings are not satisfied." +
                                " Show ths user a dialog to upgrade location settings");
                        // If the dialog cannot be launched, the error is dropped and the screen
                        // keeps running with location off.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(PrivilegeMapviewNearbyActivity.this,
                                    504);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * Registers the GPS status listener only when permission is held, then creates new lists for
     * every other method to write to. Calling it again replaces the lists, so it must run before
     * setupLayout hands privilegeList to the adapter.
     */
    public void initGpsListenerAndLists() {
        // addGpsStatusListener needs the fine location permission; without it the listener is
        // simply not added.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.addGpsStatusListener(gpsStatusListener);
        }

        changedPrivilegeIds = new ArrayList<>();
        changedLikeStates = new ArrayList<>();
        privilegeList = new ArrayList<>();
        nearbyPrivileges = new ArrayList<>();
        pendingLikeRequests = new ArrayList<>();

        // Set filter update flag to false
        filterUpdated = false;
    }

    /**
     * Binds the toolbar, map fragment, app bar and list, and shows the loading overlay until the
     * first nearby response or failure hides it. It also adds a scroll listener that turns off the
     * map's gestures while the list moves.
     */
    @Override
    protected void setupLayout() {

        toolbar10 = (Toolbar) findViewById(R.id.toolbar_activity_privilege_nearby);
        setSupportActionBar(toolbar10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_general_back_red);

        mapFragment = (WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.privilege_nearby_mapview);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Feeds onOffsetChanged, which shows the title only once the map is almost scrolled away.
        appBarLayout.addOnOffsetChangedListener(this);

        // Setup RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id
                .privilege_mapview_nearby_recycler_view);

        loadingScreen = (LinearLayout) findViewById(R.id
                .privilege_mapview_nearby_loadingscreen);
        showLoadingOverlay(true, loadingScreen, -1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Passes this activity for both the favourite callback and the item click callback.
        adapter = new NearbyAdapter(this, privilegeList, this, this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Gestures stay off during a drag or a fling, so a scroll that passes over the map
                // does not pan it as well, and they come back once the list is idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // enable map interaction
                        googleMap.getUiSettings().setAllGesturesEnabled(true);
                        Log.d("primap:", "IDLE enable");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // disable map interaction
                        googleMap.getUiSettings().setAllGesturesEnabled(false);
                        Log.d("primap:", "DRAGGING disable");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        googleMap.getUiSettings().setAllGesturesEnabled(false);
                        // disable map interaction
                        Log.d("primap:", "SETTLING disable");
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    /**
     * Shows the Play services error dialog if the services are not available; otherwise asks the
     * fragment for the map asynchronously and sets it up in onMapReady.
     */
    protected void loadMap() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (status != ConnectionResult.SUCCESS) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
                    10);
            dialog.show();
        } else {

            latLngs = new ArrayList<>(Arrays.asList(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0)));
            markers = new ArrayList<>();
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    // Turns on the user's own location layer; connectGoogleApi calls loadMap only
                    // after fine location has been granted.
                    googleMap.setMyLocationEnabled(true);
                    // Pads 180 pixels at the top, which both the map controls and later camera
                    // fits respect.
                    googleMap.setPadding(0, 180, 0, 0);

                    WorkaroundMapFragment f = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.privilege_nearby_mapview);
                    // When the map is touched, the list and the app bar are told not to take over
                    // the rest of the gesture, so a drag pans the map instead of scrolling the
                    // page.
                    f.setListener(new WorkaroundMapFragment.OnMapTouchListener() {
                        @Override
                        public void onTouch() {
                            // trigger action that will take care of needed parent event requests
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            appBarLayout.requestDisallowInterceptTouchEvent(true);
                        }
                    });

                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Matches a marker back to its item by privilege id, which addMarker
                            // puts in the snippet, and by exact coordinates. The last match wins;
                            // if nothing matches, k stays 0 and the first item opens. Example:
                            // items [A, B] with B's marker tapped gives k = 1.
                            int k = 0;
                            for (int i = 0; i < nearbyPrivileges.size(); i++) {
                                if (marker.getSnippet().equals(nearbyPrivileges.get(i).getPrivilegeId()) &&
                                        marker.getPosition().longitude == nearbyPrivileges.get(i).getLoc().getLongitude() &&
                                        marker.getPosition().latitude == nearbyPrivileges.get(i).getLoc().getLatitude()) {
                                    k = i;
                                }
                            }
                            SMPrivilege item = nearbyPrivileges.get(k);
                            Intent intent = new Intent(getActivityContext(), PrivilegeDetailActivity.class);
                            // currentLocation is set by this point, because markers come only from
                            // a nearby fetch, and that fetch starts from a location fix.
                            intent.putExtra("currentLat", currentLocation.getLatitude());
                            intent.putExtra("currentLng", currentLocation.getLongitude());
                            intent.putExtra("privilegeId", item.getPrivilegeId());
                            intent.putExtra("privilegeLat", item.getLoc().getLatitude());
                            intent.putExtra("privilegeLng", item.getLoc().getLongitude());
                            intent.putExtra("imageFullSize", item.getImage() != null ? item.getImage().getFullSize() : "");
                            startActivityForResult(intent, DETAIL_REQUEST_CODE);
                        }
                    });
                }
            });
        }
    }


    /**
     * Turns a favourite toggle at a list position into an insert or delete request. The position
     * stays in pendingLikeRequests until the matching success or failure handler removes it, so
     * repeated taps while a request is open do nothing.
     */
    @Override
    public void onFavouriteChanged(int position, boolean isLiked) {
        // Ensure prevent multiple clicks when a request is being executed
        if (!pendingLikeRequests.contains(String.valueOf(position))) {
            pendingLikeRequests.add(String.valueOf(position));

            if (privilegeList.get(position) != null) {
                if (isLiked) {
                    insertFavourite(privilegeList.get(position).getPrivilegeID(), position);
                } else {
                    deleteFavourite(privilegeList.get(position).getPrivilegeID(), position);
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped row; position indexes nearbyPrivileges, which lines
     * up with privilegeList because both are filled in the same loop.
     */
    @Override
    public void onItemClicked(int position) {
        SMPrivilege item = nearbyPrivileges.get(position);

        Intent intent = new Intent(this, PrivilegeDetailActivity.class);
        intent.putExtra("currentLat", currentLocation.getLatitude());
        intent.putExtra("currentLng", currentLocation.getLongitude());
        intent.putExtra("privilegeId", item.getPrivilegeId());
        // Coordinates are sent only when the item has a location; the marker path always has one,
        // since markers are created only for items that have a location.
        if (item.getLoc() != null) {
            intent.putExtra("privilegeLat", item.getLoc().getLatitude());
            intent.putExtra("privilegeLng", item.getLoc().getLongitude());
        }
        intent.putExtra("imageFullSize", item.getImage() != null ? item.getImage().getFullSize() : "");
        startActivityForResult(intent, DETAIL_REQUEST_CODE);
    }

    // ----------------- API Calls Section -----------------------
    public void fetchNearbyPrivileges(double lat, double lng, List<String> istCategories) {
        // Create and execute Request for List of Nearby Privileges
        GetNearByPrivilegeListRequest request = new GetNearByPrivilegeListRequest();
        // Categories come from the last selection response; the distance range asked for is 0 to
        // 50000.
        request.setCategoryIdList(istCategories);
        request.setLatitude(lat);
        request.setLongitude(lng);
        request.setMinDistance(0);
        request.setMaxDistance(50000);

        // Builds a new local controller bound to this activity for each call; the field of the
        // same name is not set here.
        NearbyPrivilegeController privilegeService = new NearbyPrivilegeController(this);
        privilegeService.nearbyListTask.invoke(request);
    }

    /**
     * Rebuilds everything from a nearby response: it clears rows, markers and the map, then for
     * each item adds a marker when the item has a location and always adds a row model, so
     * nearbyPrivileges and privilegeList keep the same indexes. A null response changes nothing
     * and leaves the loading overlay showing.
     */
    public void onNearbyPrivilegesLoaded(GetNearByPrivilegeListResponse response) {

        if (response != null) {
            Log.d("Success", "Get Near By Privilege List Success");
            // Adapt server response to Client List
            nearbyPrivileges = response.getPrivilegeList();
            // Cleared in place rather than replaced, because the adapter holds this same list
            // object.
            privilegeList.clear();

            markers.clear();
            // Removes old markers from the map as well as from the list, so a reload does not
            // stack new markers on top of old ones.
            googleMap.clear();
            for (SMPrivilege nearbyPrivilege : nearbyPrivileges) {

                // Items without an image keep an empty URL; the mid-size image fills both image
                // fields of the row model.
                String imageUrl = "";
                if (nearbyPrivilege.getImage() != null) {
                    Log.d("Privilege image is =", nearbyPrivilege.getImage().getMidSize());
                    imageUrl = nearbyPrivilege.getImage().getMidSize();
                }

                if (nearbyPrivilege.getLoc() != null) {

                    LatLng location = new LatLng(nearbyPrivilege.getLoc().getLatitude(), nearbyPrivilege.getLoc().getLongitude());
                    markers.add(addMarker(location, nearbyPrivilege.getTitle(), nearbyPrivilege.getPrivilegeId()));
                }

                Privilege privilege = new Privilege();
                privilege.setViewType(1);
                privilege.setPrivilegeID(nearbyPrivilege.getPrivilegeId());
                privilege.setPrivilegeTitle(nearbyPrivilege.getTitle());
                privilege.setPrivilegeMerchant(nearbyPrivilege.getMerchant());
                privilege.setPrivilegeImage(imageUrl);
                privilege.setPrivilegeLike(nearbyPrivilege.getLike());
                privilege.setPrivilegeEndAt(nearbyPrivilege.getEndAt());
                privilege.setPrivilegeDistance(nearbyPrivilege.getDistance());
                if (nearbyPrivilege.getLoc() != null) {
                    privilege.setPrivilegeLatitude(nearbyPrivilege.getLoc().getLatitude());
                    privilege.setPrivilegeLongitude(nearbyPrivilege.getLoc().getLongitude());
                }
                privilege.setPrivilegeImagePath(imageUrl);
                privilegeList.add(privilege);
            }

            // Redraws the whole list, since every row may have changed.
            adapter.notifyDataSetChanged();

            // Fits the camera to the new markers before the overlay is removed.
            showMarkers();
            showLoadingOverlay(false, loadingScreen, -1);
        }
    }

    /**
     * Hides the overlay, then shows the connectivity dialog for a null response, or else the
     * description of the first status in the response.
     */
    public void onNearbyPrivilegesFailed(GetNearByPrivilegeListResponse response) {
        Log.d("Failed", "Get Near By Privilege List Failed");

        showLoadingOverlay(false, loadingScreen, -1);

        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    /**
     * Sends the position along with the request so the result handlers can update the right row
     * and free its pending entry.
     */
    public void insertFavourite(String privilegeId, int position) {

        // Create and execute Request to add the privilege to favourites
        InsertFavouritePrivilegeRequest request = new InsertFavouritePrivilegeRequest();
        request.setPrivilegeId(privilegeId);

        Object[] params = {request, position};

        NearbyPrivilegeController privilegeService = new NearbyPrivilegeController(this);
        privilegeService.insertFavouriteTask.invoke(params);
    }

    /**
     * Applies the like locally only for a non-null response, records it in the change lists and
     * redraws the row; in every case it then frees the position.
     */
    public void onInsertFavouriteSuccess(InsertFavouritePrivilegeResponse response, int position) {
        Log.d("Success", "Insert Favourite Privilege Success");

        if (response != null) {
            // Update item like status at position in the list
            Privilege item = privilegeList.get(position);
            item.setPrivilegeLike(true);

            // Add updated item and like status to Changed Lists
            changedPrivilegeIds.add(item.getPrivilegeID());
            changedLikeStates.add(true);

            // Notify Adapter to update UI (adapter positions are offset by one from the list)
            adapter.notifyItemChanged(position + 1);
        }

        // Frees up the position that has a pending request
        pendingLikeRequests.remove(String.valueOf(position));
    }

    /**
     * Leaves the row's like state unchanged, reports the problem, and frees the position so the
     * user can try again.
     */
    public void onInsertFavouriteFailed(InsertFavouritePrivilegeResponse response, int position) {
        Log.d("Failed", "Insert Favourite Privilege Failed");

        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }

        // Frees up the position that has a pending request
        pendingLikeRequests.remove(String.valueOf(position));
    }

    public void deleteFavourite(String privilegeId, int position) {
        DeleteFavouritePrivilegeRequest request = new DeleteFavouritePrivilegeRequest();
        request.setPrivilegeId(privilegeId);

        Object[] params = {request, position};

        NearbyPrivilegeController privilegeService = new NearbyPrivilegeController(this);
        privilegeService.deleteFavouriteTask.invoke(params);
    }

    /**
     * Mirrors onInsertFavouriteSuccess with the like set to false: on a non-null response the row
     * is updated, recorded and redrawn, and the position is freed either way.
     */
    public void onDeleteFavouriteSuccess(DeleteFavouritePrivilegeResponse response, int position) {
        Log.d("Success", "Delete Favourite Privilege Success");

        if (response != null) {
            // Update item like status at position in the list
            Privilege item = privilegeList.get(position);
            item.setPrivilegeLike(false);

            // Add updated item and like status to Changed Lists
            changedPrivilegeIds.add(item.getPrivilegeID());
            changedLikeStates.add(false);

            // Notify Adapter to update UI (adapter positions are offset by one from the list)
            adapter.notifyItemChanged(position + 1);
        }

        // Frees up the position that has a pending request
        pendingLikeRequests.remove(String.valueOf(position));
    }

    public void onDeleteFavouriteFailed(DeleteFavouritePrivilegeResponse response, int position) {
        Log.d("Failed", "Delete Favourite Privilege Failed");

        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            // Status 2000 is logged as record not found. In that case the row is still marked
            // unliked and recorded, matching what the server holds; any other status only shows
            // its description.
            if (response.getStatusList().get(0).getStatusCode() == 2000) {
                Log.v("PrivilegeMapview", "Record not found.");
                Privilege privilege = privilegeList.get(position);
                privilege.setPrivilegeLike(false);

                // Add updated privilege to Changed Lists
                changedPrivilegeIds.add(privilege.getPrivilegeID());
                changedLikeStates.add(false);

                adapter.notifyItemChanged(position + 1);
            } else {
                showToast(this, response.getStatusList().get(0).getStatusDesc());
            }
        }

        // Frees up the position that has a pending request
        pendingLikeRequests.remove(String.valueOf(position));
    }

    /**
     * Requests the user's category selection; onCategorySelectionLoaded takes the response and
     * starts the nearby fetch.
     */
    public void fetchCategorySelection() {
        // Any exception while building or starting the request is only printed, and the loading
        // overlay stays as it is.
        try {
            // Create and execute Request for Category Selection
            GetCategorySelectionRequest request = new GetCategorySelectionRequest();

            NearbyPrivilegeController privilegeService = new NearbyPrivilegeController(this);
            privilegeService.categorySelectionTask.invoke(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the ids, marks the categories as loaded and fetches privileges around
     * currentLocation, which must already hold a fix; a null response does nothing.
     */
    public void onCategorySelectionLoaded(GetCategorySelectionResponse response) {

        Log.d("Success", "Get Category Selection Success");
        if (response != null) {
            // Store the retrieved Category Ids and fetch privileges
            categoriesLoaded = true;
            categoryIds = response.getCategoryIdList();
            fetchNearbyPrivileges(currentLocation.getLatitude(), currentLocation.getLongitude(), categoryIds);
        }
    }

    /**
     * Hides the overlay and reports the failure, except that a status code of 504 is passed over
     * without a message.
     */
    public void onCategorySelectionFailed(GetCategorySelectionResponse response) {

        Log.d("Failed", "Get Category Selection Failed");

        showLoadingOverlay(false, loadingScreen, -1);

        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (response.getStatusList().get(0).getStatusCode() != 504) {
                showToast(this, response.getStatusList().get(0).getStatusDesc());
            }
        }
    }
    // ----------------- End API Calls Section -----------------------

    @Override
    protected void onStart() {
        super.onStart();

        // The client exists only after the permission flow has run, so the first start, before
        // permission is granted, connects nothing.
        if (googleApiClient != null) {
            googleApiClient.connect();

            Log.d("PrivilegeMapviewNearby", "isConnected.......:" + googleApiClient.isConnected());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Same null guard as onStart; stopping before the permission flow has created the client
        // does nothing.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            Log.d("PrivilegeMapviewNearby", "isConnected.......:" + googleApiClient.isConnected());
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Location updates can start only once the client is connected, so this is where they
        // begin.
        startLocationUpdates();
        Log.d("PrivilegeMapviewNearby", "onConnected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("PrivilegeMapviewNearby", "connectionSuspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("PrivilegeMapviewNearby", "connectionFailed.");
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Stores the fix. Once the map is ready, it fetches the categories the first time and then
     * stops further updates. A fix that arrives before the map is ready leaves updates running, so
     * a later fix triggers the fetch.
     */
    @Override
    public void onLocationChanged(Location location) {

        currentLocation = location;
        lastUpdateTime = DateFormat.getTimeInstance().format(new Date());

        if (googleMap != null) {
            if (!categoriesLoaded) {
                fetchCategorySelection();
            }

            // Only one usable fix is taken; after this the list stays centred on that position
            // until onConnected starts updates again.
            stopLocationUpdates();
        }
    }

    /**
     * Delivers fixes to onLocationChanged using the timing in locationRequest; the client must
     * already be connected.
     */
    protected void startLocationUpdates() {
        // The final argument to requestLocationUpdates() is a LocationListener
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, locationRequest, this);
    }

    /**
     * Stops delivery to this activity; called from onLocationChanged once a fix has been used.
     */
    protected void stopLocationUpdates() {

        LocationServices.FusedLocationApi.removeLocationUpdates(
                googleApiClient, this);
    }

    /**
     * With at least one marker, fits the camera to a box around all of them with 200 pixels of
     * padding, and sets an info window that shows the marker's title. Example: two markers give a
     * box with their positions as opposite corners. With no markers, both the camera and the info
     * window adapter are left as they were.
     */
    private void showMarkers() {
        if (markers.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : markers) {
                builder.include(m.getPosition());
            }
            final LatLngBounds bounds = builder.build();
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
            // Jumps straight to the fitted view; the animation that follows starts from there.
            googleMap.moveCamera(cu);
            googleMap.animateCamera(cu);

            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                   // Inflated anew each time a window opens; the text is the privilege title that
                   // addMarker set.
                   View v = getLayoutInflater()
                            .inflate(R.layout.custom_info_window_privilege_map, null, false);

                    TextView infoWindow = (TextView) v.findViewById(R.id.infoWindowTxt);
                    ImageButton infoButton = (ImageButton) v.findViewById(R.id.infoWindowImgBtn);
                    infoWindow.setText(marker.getTitle());

                    return v;
                }


                // Not consulted while getInfoWindow returns a view, which it does for every
                // marker.
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Adds one marker with the privilege title as its title and the privilege id as its snippet;
     * onInfoWindowClick reads the snippet to find the item again.
     */
    private Marker addMarker(LatLng location, String title, String privilegeId) {

        MarkerOptions markerOptions = new MarkerOptions();
        latLngs.set(0, location);
        markerOptions.snippet(privilegeId);
        markerOptions.position(location);
        markerOptions.title(title);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ico_maplocation)));

        return googleMap.addMarker(markerOptions);
    }

    // GPS Status Listener
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        // When the GPS engine stops, rereads the provider state and, if GPS is now off and the
        // Play services check returns false, asks the user through the location settings dialog.
        @Override
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_STOPPED) {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (!gpsEnabled) {
                    if (!isPlayServicesAvailable(PrivilegeMapviewNearbyActivity.this)) {
                        checkLocationSettings();
                    }
                }
            }
        }
    };


    /**
     * On later resumes, rereads the GPS state. With GPS on, it connects the client while
     * privilegeService is null; with GPS off, it runs the settings check when the Play services
     * check returns false.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Skip the check on the first resume after requestLocationPermission() has run
        if (!skipNextResume) {
            // locationManager must already be set by requestLocationPermission, which onCreate runs
            // before the first resume.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsEnabled) {
                if (privilegeService == null) {
                    googleApiClient.connect();
                }
            } else if (!isPlayServicesAvailable(this)) {
                checkLocationSettings();
            }

        } else {
            skipNextResume = false;
        }
    }

    /**
     * Works out the fraction of the map still visible below the toolbar as the app bar collapses.
     * Below 4%, the collapsed title shows in white; otherwise it is cleared and made transparent.
     * Example: a 600 px map, a 56 px toolbar and offset -530 give (600 - 530 - 56) / 600 ≈ 0.023,
     * so the title shows; offset -500 gives 0.073, so it hides.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        float percentage = ((float) (mapFragment.getView().getHeight() - Math.abs(i) - toolbar10.getHeight())) / ((float) mapFragment.getView().getHeight());
        double maxLimit = 0.04;
        if(percentage < maxLimit){
            collapsingToolbar.setTitle("Privileges Nearby");
            collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.white_1));
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {

                }
            };
            handler.postDelayed(r, 100);
        }else if(percentage >= maxLimit){
            collapsingToolbar.setTitle("");
            collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.transparent));
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {

                }
            };
            handler.postDelayed(r, 100);
        }
        int state;
        if(percentage < 0.7){
            state = -1;
        }else if(percentage == 0.7){
            state = 0;
        }else{
            state = 1;
        }
    }



    /**
     * Unregisters the GPS listener, then drops the location manager and controller references,
     * clears the map if it was created and resets the adapter if it exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Remove the listener previously added
        locationManager.removeGpsStatusListener(gpsStatusListener);

        locationManager = null;
        privilegeService = null;

        if (googleMap != null) googleMap.clear();
        if (adapter != null) adapter.reset();

        System.gc();
    }


}
