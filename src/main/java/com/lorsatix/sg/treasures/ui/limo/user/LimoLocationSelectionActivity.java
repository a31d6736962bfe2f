/*
 * A location picker screen with two modes. The default mode is a tab host holding frequent, nearby
 * and map fragments; the search mode is a result list filled from Places autocomplete. A keyboard
 * search calls requestPredictions, which bumps searchRequestCount and runs the controller's
 * autocomplete task. When onPredictionsReceived gets the predictions, it fetches place details for
 * each one; each detail goes to the controller's searchPlace, and each failure goes straight to
 * onPlaceSearchResult. onPlaceSearchResult keeps results sorted by distance and settles the view
 * on the last index. Favourite edits and paged list loads go through the same controller, with
 * results handled by the on...Loaded/Updated/Added methods.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.limo.LocationSelectionBusinessController;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.model.limo.SearchedLocation;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.limo.user.adapter.FavouriteLocationAdapter;
import com.lorsatix.sg.treasures.ui.limo.user.adapter.LocationAutocompleteAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.AddLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.AddLocationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLocationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLocationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.PlaceDetectionClient;
import com.google.android.libraries.places.compat.PlaceLikelihood;
import com.google.android.libraries.places.compat.PlaceLikelihoodBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The touch listener hides the keyboard when the search result list is touched. The
 * connection-failure listener only shows a toast with the error code.
 */
public class LimoLocationSelectionActivity extends BaseActivity implements View.OnTouchListener,
        GoogleApiClient.OnConnectionFailedListener {

    private String logTag = "LimoLocationSelectionActivity";

    /**
     * Ids of favourite locations. They come from the intent extras, are edited on each successful
     * update in onLocationUpdated, and are replaced wholesale by onFavouriteIdsLoaded.
     */
    private ArrayList<String> favouriteLocationIds;
    /**
     * Comes from the "requestCode" extra or the saved state, and is 0 when there are no extras. It
     * is handed to the result adapter when the adapter is built.
     */
    private int requestCode;
    /**
     * Start coordinates come from intent extras and default to 0 when absent; initFields copies
     * them into startLocation.
     */
    private double startLatitude;
    private double startLongitude;
    /**
     * Only a non-null, non-empty code makes initPlaces build a country filter for autocomplete.
     */
    private String countryCode;
    /**
     * Stays null unless countryCode is non-empty, in which case requestPredictions sends no
     * filter.
     */
    private AutocompleteFilter autocompleteFilter;
    /**
     * Backing list of locationAdapter, so adding to or clearing it followed by
     * notifyDataSetChanged updates the list. onPlaceSearchResult keeps it sorted by ascending
     * distance.
     */
    private ArrayList<SearchedLocation> searchedLocations = new ArrayList<>();
    private LinearLayout loadingLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout searchLoadingLayout;
    private FragmentTabHost defaultModeTabHost;

    private LinearLayout noResultLayout;
    private LinearLayout poweredByGoogleLayout;
    private ListView searchListView;
    private TextView noResultText;
    private AutoCompleteTextView searchView;
    private FavouriteLocationAdapter locationAdapter;
    /**
     * Controller created once in initFields and used for autocomplete, place detail and list
     * loads; updateFavourite and addFavourite build their own instances instead.
     */
    private LocationSelectionBusinessController helper;
    private LocationManager locationManager;
    /**
     * Registered in initFields only when fine location permission is granted, and unregistered in
     * onDestroy.
     */
    private LocationListener locationListener;
    /**
     * Set from the most likely current place in initPlaces and cleared to null when the GPS
     * provider is disabled.
     */
    private Location currentLocation;
    /**
     * Origin handed to searchPlace for every place detail, and so the reference for the distances
     * used in sorting.
     */
    private Location startLocation;
    private FrequentLocationFragment frequentFragment;
    private NearbyLocationFragment nearbyFragment;
    private View googleLogoFooter;
    /**
     * Number of the latest autocomplete request. Every callback carries the number it was started
     * with and is ignored if they differ. Example: searching "a" makes it 1 and then "b" makes it
     * 2, so late results tagged 1 are dropped.
     */
    private int searchRequestCount;
    /**
     * Count of place-detail lookups finished in the current batch. Its value when a lookup
     * finishes becomes that result's index, and it is reset to 0 before a batch starts.
     */
    private int completedSearchCount;
    /**
     * Index of the last result in a batch, equal to the prediction count minus one. Example: 5
     * predictions give 4, and the fifth completion, whichever place it is, ends the search.
     */
    private int lastSearchIndex;

    /**
     * Fixed latitude/longitude box, southwest corner (2,100) and northeast corner (7,120), sent
     * with every autocomplete request.
     */
    private static final LatLngBounds searchBounds = new LatLngBounds(
            new LatLng(2, 100),
            new LatLng( 7, 120));

    /**
     * Both clients are created lazily in initPlaces, so repeated calls such as those from
     * onProviderEnabled reuse them.
     */
    protected GeoDataClient geoDataClient;
    protected PlaceDetectionClient placeDetectionClient;
    /**
     * Despite the name, onFavouriteLocationsLoaded fills this list page by page with favourites,
     * and onRecentLocationsLoaded empties it.
     */
    public ArrayList<SMLocation> recentLocations;
    /**
     * True from a keyboard search until the last result of that request is handled. While it is
     * true, showSearchStatus shows the loading panel whatever the count.
     */
    public boolean isSearching;
    /**
     * Query sent to requestPredictions and showSearchStatus when the keyboard search action fires.
     */
    public String searchText;
    /**
     * pageLimit is the page size for favourite loads. pageOffset is the number of favourites
     * already received and grows by each page's size.
     */
    protected int pageLimit;
    protected int pageOffset;

    public FrequentLocationFragment getFrequentFragment() {
        return frequentFragment;
    }

    /**
     * Many callers use the frequent fragment. showDefaultMode, clearSearch and the list-load
     * callbacks call it without a null check, so it must be set before any of them runs.
     */
    public void setFrequentFragment(FrequentLocationFragment message) {
        this.frequentFragment = message;
    }

    public NearbyLocationFragment getNearbyFragment() {
        return nearbyFragment;
    }

    /**
     * The nearby fragment is only used by onLocationUpdated, which skips it while it is null.
     */
    public void setNearbyFragment(NearbyLocationFragment message) {
        this.nearbyFragment = message;
    }

    /**
     * Returns the live list itself, so the caller sees later additions and removals.
     */
    public ArrayList<String> getFavouriteLocationIds() {
        return favouriteLocationIds;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    /**
     * Order matters here. The layout must be set before initFields and setupLayout look up views.
     * setupLayout reads locationManager, which initFields creates. initPlaces goes last because it
     * attaches an adapter to the search box created in setupLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh start the values come from the intent. On recreation only requestCode is
        // restored, and the favourite ids start empty.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                favouriteLocationIds = new ArrayList<>();
                requestCode = 0;
            } else {
                requestCode = extras.getInt("requestCode");
                favouriteLocationIds = new ArrayList<>();
                // Replaces the empty list just made. If the extra is missing, Bundle returns null
                // and the field becomes null.
                favouriteLocationIds = extras.getStringArrayList("favouriteLocationIdList");
            }
        } else {
            // Read under the same "requestCode" key as the intent extra.
            requestCode = savedInstanceState.getInt("requestCode");
            favouriteLocationIds = new ArrayList<>();
        }

        setContentView(R.layout.activity_location_selection);
        initFields();
        setupLayout();

        initPlaces();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_search_place, menu);
        return true;
    }

    /**
     * The clear action resets the search, and super still runs so the toolbar's usual items are
     * handled too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_clear){
            clearSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops GPS callbacks before teardown, so the listener no longer refreshes fragments of a
        // destroyed activity.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming only logs; no state is reloaded here.
        Log.d("Test", "onResume success");

    }

    /**
     * Builds the toolbar, the search box, the result list with its footer, and the three tabs.
     * Requires initFields to have run, since it reads locationManager.
     */
    @Override
    protected void setupLayout() {

        setupToolbar(R.id.toolbar_activity_limo_location_selection, "", true);
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.btn_general_back_grey);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchView = (AutoCompleteTextView) findViewById(R.id.searchView);
        searchView.setHint(getResources().getString(R.string.src_general_search_hint));
        // The resource colour goes through a hex string. For an opaque colour, toHexString gives
        // eight digits in the #AARRGGBB form that parseColor reads.
        searchView.setHintTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.hintfontcolor))));
        searchView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        searchView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.black_1))));
        searchView.setTextSize(18);
        // Only IME_ACTION_SEARCH is handled. Any other action returns false so the text view's own
        // handling continues.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //handle search action

                    KeyboardUtils.hideKeyboard(getActivityContext(), v);

                    // isSearching is set before showSearchStatus so the loading panel shows. Old
                    // results are cleared and redrawn empty first, so none linger while the new
                    // request, numbered by requestPredictions, is in flight.
                    isSearching = true;
                    searchedLocations.clear();
                    locationAdapter.notifyDataSetChanged();
                    requestPredictions(searchText, autocompleteFilter);
                    showSearchStatus(0, searchText);
                    handled = true;
                }

                return handled;
            }
        });

        searchListView = (ListView) findViewById(R.id.searchListView);
        // Touches on the result list hide the keyboard; see onTouch.
        searchListView.setOnTouchListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        poweredByGoogleLayout = (LinearLayout)findViewById(R.id.poweredByGoogleLogoLayout);
        noResultLayout = (LinearLayout) findViewById(R.id.noSearchResultLayout);
        noResultText = (TextView) findViewById(R.id.noSearchDataDisplayText);

        searchLoadingLayout = (RelativeLayout) findViewById(R.id.layout_search_loading);
        defaultModeTabHost = (FragmentTabHost) findViewById(R.id.defaultMode);

        // setup must come before addTab; each tab's fragment is placed in the tabContent
        // container.
        defaultModeTabHost.setup(this, getSupportFragmentManager(), R.id.tabContent);

        // Tabs are added in the order frequent, nearby, map. The tab host creates each fragment
        // class with null arguments.
        defaultModeTabHost.addTab(defaultModeTabHost.newTabSpec("Frequent Tab")
                        .setIndicator(getActivityContext().getResources()
                                .getString(R.string.txv_frequent)), FrequentLocationFragment.class
                , null);

        defaultModeTabHost.addTab(defaultModeTabHost.newTabSpec("Nearby Tab")
                        .setIndicator(getActivityContext().getResources()
                                .getString(R.string.txv_nearby)), NearbyLocationFragment.class
                , null);

        defaultModeTabHost.addTab(defaultModeTabHost.newTabSpec("Map Tab")
                        .setIndicator(getActivityContext().getResources()
                                .getString(R.string.txv_map)), MapLocationFragment.class
                , null);
        // Switching tabs hides the keyboard so it doesn't cover the newly shown fragment.
        defaultModeTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                KeyboardUtils.hideKeyboard(getActivityContext(), defaultModeTabHost);
            }
        });

        // GPS state is read once here, and the adapter keeps this snapshot even if the provider is
        // toggled later.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


        locationAdapter = new FavouriteLocationAdapter(getActivityContext(), searchedLocations, requestCode, favouriteLocationIds, gpsEnabled);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent and added before setAdapter. On older Android versions a
        // ListView accepts footers only before its adapter is set.
        googleLogoFooter = layoutInflater.inflate(R.layout.listview_limo_location_selection_google_logo, null, false);

        searchListView.addFooterView(googleLogoFooter);
        searchListView.setAdapter(locationAdapter);
        // The soft keyboard starts hidden and pans the window rather than resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Sets paging and search counters, builds startLocation from intent extras, creates the
     * controller and registers the GPS provider listener.
     */
    protected void initFields() {

        pageLimit = 30;
        pageOffset = 0;
        searchRequestCount = 0;
        isSearching = false;
        startLatitude = getIntent().getDoubleExtra("startLatitude", 0);
        startLongitude = getIntent().getDoubleExtra("startLongitude", 0);
        // The string given to Location is only a provider label; only latitude and longitude are
        // set.
        startLocation = new Location("Airport");
        startLocation.setLatitude(startLatitude);
        startLocation.setLongitude(startLongitude);
        countryCode = getIntent().getStringExtra("countryCode");

        recentLocations = new ArrayList<>();

        helper = new LocationSelectionBusinessController(this);

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Location changes are ignored. The listener acts only when the provider is enabled, which
        // reruns initPlaces to find the current place again, or disabled, which drops
        // currentLocation and refreshes the frequent list.
        locationListener = new LocationListener() {

            @Override
            public void onProviderEnabled(String provider) {
                initPlaces();
            }

            @Override
            public void onProviderDisabled(String provider) {

                currentLocation = null;

                if (getFrequentFragment() != null) {
                    getFrequentFragment().refreshList();
                }
            }

            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        // Updates are registered only if fine location permission is already granted; nothing here
        // asks for it. A min time and distance of 0 mean every fix is delivered.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }

    /**
     * Creates the Places clients if needed, attaches an autocomplete adapter to the search box,
     * and, with permission, looks up the device's most likely current place.
     */
    private void initPlaces() {

        if (placeDetectionClient == null) {
            // Construct a PlaceDetectionClient.
            placeDetectionClient = Places.getPlaceDetectionClient(this);
        }

        if (geoDataClient == null) {
            // Construct a GeoDataClient.
            geoDataClient = Places.getGeoDataClient(this);
        }

        // A non-empty country code builds a country filter for the adapter. A null or empty code
        // uses an adapter with no filter.
        if (countryCode != null) {
            if (!countryCode.equals("")) {
                autocompleteFilter = new AutocompleteFilter.Builder().setCountry(countryCode).build();

                LocationAutocompleteAdapter locationAutocompleteAdapter = new LocationAutocompleteAdapter(this, autocompleteFilter);
                locationAutocompleteAdapter.notifyDataSetChanged();
                searchView.setAdapter(locationAutocompleteAdapter);

            } else {

                LocationAutocompleteAdapter locationAutocompleteAdapter = new LocationAutocompleteAdapter(this, null);
                locationAutocompleteAdapter.notifyDataSetChanged();
                searchView.setAdapter(locationAutocompleteAdapter);
            }
        } else {

            LocationAutocompleteAdapter locationAutocompleteAdapter = new LocationAutocompleteAdapter(this, null);
            locationAutocompleteAdapter.notifyDataSetChanged();
            searchView.setAdapter(locationAutocompleteAdapter);
        }

        // Use the most likely current place as the device's current location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Asynchronous lookup with no place filter. The listener below runs once the
            // likelihood buffer is ready.
            Task<PlaceLikelihoodBufferResponse> placeResult = placeDetectionClient.getCurrentPlace(null);
            placeResult.addOnCompleteListener(new OnCompleteListener<PlaceLikelihoodBufferResponse>() {
                @Override
                public void onComplete(@NonNull Task<PlaceLikelihoodBufferResponse> task) {
                    // A linear scan keeps the highest likelihood, and ties keep the earlier place.
                    // Example: likelihoods 0.2, 0.5, 0.5 select index 1. An empty result leaves
                    // currentLocation as it was.
                    if (task.isSuccessful() && task.getResult() != null) {

                        PlaceLikelihoodBufferResponse likelyPlaces = task.getResult();
                        if (likelyPlaces.getCount() > 0) {

                            PlaceLikelihood mostLikelyPlace = likelyPlaces.get(0);
                            for (int i = 1; i < likelyPlaces.getCount(); i++) {

                                PlaceLikelihood placeLikelihood = likelyPlaces.get(i);

                                if (placeLikelihood.getLikelihood() > mostLikelyPlace.getLikelihood()) {
                                    mostLikelyPlace = placeLikelihood;
                                }
                            }

                            currentLocation = new Location("Current Location");
                            currentLocation.setLatitude(mostLikelyPlace.getPlace().getLatLng().latitude);
                            currentLocation.setLongitude(mostLikelyPlace.getPlace().getLatLng().longitude);

                            if (getFrequentFragment() != null) {
                                getFrequentFragment().refreshList();
                            }
                        }

                        // The buffer is released after use, on every successful result including
                        // an empty one.
                        likelyPlaces.release();
                    } else {

                        Log.e("error", String.valueOf(task.getException()));
                    }
                }
            });

        }
    }

    /**
     * Physical screen height in pixels from system display metrics, used to pick where the
     * attribution logo goes.
     */
    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the tabs, hides the whole search area and asks the frequent fragment to redraw; that
     * fragment must be set.
     */
    public void showDefaultMode() {

        defaultModeTabHost.setVisibility(View.VISIBLE);

        searchLayout.setVisibility(View.GONE);
        getFrequentFragment().refreshView();
    }

    /**
     * While isSearching, only the loading panel shows, and the no-result text is prepared with the
     * query. Otherwise, a positive count with a non-empty query shows the list; zero with a
     * non-empty query shows the no-result panel; an empty or null query returns to default mode.
     * Example: onPlaceSearchResult passes " ", which is not equal to "", so a count of 6 shows the
     * list.
     */
    public void showSearchStatus(int count, CharSequence query) {

        if (isSearching) {

            defaultModeTabHost.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchLoadingLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            noResultText.setText(getResources().getString(R.string.txv_no_result_desc_1) + " \"" + query + "\"" + getResources().getString(R.string.txv_no_result_desc_4) + " " + getResources().getString(R.string.txv_no_result_desc_5));

        } else {

            if (count > 0 && query != null && !query.equals("")) {

                defaultModeTabHost.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);

                searchLoadingLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);

            } else if (count > 0 && (query == null || query.equals(""))) {

                showDefaultMode();

            } else if (count == 0 && (query != null && !query.equals(""))) {

                defaultModeTabHost.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchLoadingLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);

                noResultText.setText(getResources().getString(R.string.txv_no_result_desc_1) + " \"" + query + "\"" + getResources().getString(R.string.txv_no_result_desc_4) + " " + getResources().getString(R.string.txv_no_result_desc_5));

            } else if (count == 0 && (query == null || query.equals(""))) {

                showDefaultMode();
            }
        }
    }

    public void onRecentLocationsLoaded(GetLocationListResponse response) {
        // Only the first status entry is checked, and a code of 0 means success.
        if (response.getStatusList().get(0).getStatusCode() == 0) {
            Log.d(logTag, "Get Recent Location List Success");
            recentLocations.clear();
            // A successful recent load empties the favourites buffer and resets paging, so the
            // next favourite load starts from offset 0.
            pageOffset = 0;
            getFrequentFragment().onLocationListLoaded(response);

        } else {
            Log.d(logTag, "Get Recent Location List Failed");
        }
    }

    /**
     * Loads favourites page by page until the response is the last record. Example: with pageLimit
     * 30 and 70 favourites, offsets go 0, 30, 60, and the fragment then gets all 70 at once.
     */
    public void onFavouriteLocationsLoaded(GetLocationListResponse response) {
        if (response.getStatusList().get(0).getStatusCode() == 0) {
            Log.d(logTag, "Get Favourite Location List Success");

            // The list is cleared only for the first page, so later pages append to it.
            if (pageOffset == 0) {
                recentLocations.clear();
            }
            recentLocations.addAll(response.getLocList());

            if (response.isLastRecord()) {
                getFrequentFragment().setFavouriteLocations(recentLocations);
            } else {
                pageOffset += response.getLocList().size();
                loadMoreFavouriteLocations();
            }
        } else {
            // Only the failure path hides the loading overlay in this method.
            showLoading(false);
            Log.d(logTag, "Get Favourite Location List Failed");
        }
    }

    /**
     * Status 0 updates the local id list and notifies the nearby and frequent fragments, if set.
     * Status 2000 is logged as "Record Not Found" and falls back to adding the location with the
     * same like flag. Any other status is only logged.
     */
    public void onLocationUpdated(UpdateLocationResponse response, SMLocation location, boolean like) {

        int statusCode = response.getStatusList().get(0).getStatusCode();
        if (statusCode == 0) {
            Log.d(logTag, "Update Location Success");
            if (like) {
                // add does not check for an existing id, and remove drops only the first matching
                // entry.
                favouriteLocationIds.add(location.getLocId());
            } else {
                favouriteLocationIds.remove(location.getLocId());
            }
            if(getNearbyFragment() != null) {
                getNearbyFragment().onLocationUpdated(response);
            }
            if(getFrequentFragment() != null) {
                getFrequentFragment().onLocationUpdated(response, location, like);
            }
        } else if (statusCode == 2000) {
            Log.d(logTag, "Record Not Found");
            // onLocationAdded later sends a fresh update for the same location once the add
            // succeeds.
            addFavourite(location, like);
        } else {
            Log.d(logTag, "Update Location Failed");
        }
    }

    /**
     * Only the non-empty branch compares requestIndex with searchRequestCount. A null or empty
     * prediction list clears the results and shows the no-result panel directly.
     */
    public void onPredictionsReceived(final ArrayList<AutocompletePrediction> predictions, final String query, final int requestIndex) {
        if (predictions != null) {
            if (predictions.size() > 0) {
                if (searchRequestCount == requestIndex) {
                    // A background thread collects place ids. The UI reset is posted with
                    // runOnUiThread before any lookup starts, so it is queued ahead of the
                    // lookups' completion listeners, which run on the main thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            final ArrayList<AutocompletePrediction> searchList = predictions;
                            final ArrayList<String> placeIdList = new ArrayList<>();
                            final ArrayList<String> placeNameList = new ArrayList<>();

                            for (int i = 0; i < searchList.size(); i++) {
                                AutocompletePrediction place = searchList.get(i);

                                placeIdList.add(place.getPlaceId());
                                placeNameList.add(place.getFullText(null).toString());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: 4 place ids make the last index 3, so the fourth
                                    // completed lookup ends the search.
                                    lastSearchIndex = placeIdList.size() - 1;
                                    completedSearchCount = 0;
                                    searchedLocations.clear();
                                    locationAdapter.notifyDataSetChanged();
                                }
                            });

                            for (int i = 0; i < placeIdList.size(); i++) {
                                final int index = i;
                                // One detail lookup per prediction. index ties each callback to
                                // its prediction, while the order of completion sets the result
                                // index. Example: if lookups finish in the order 2, 0, 1, they get
                                // indices 0, 1 and 2.
                                Task<PlaceBufferResponse> placeResult = geoDataClient.getPlaceById(placeIdList.get(i));
                                placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                                    @Override
                                    public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
                                        if (task.isSuccessful() && task.getResult() != null) {
                                            PlaceBufferResponse bufferResponse = task.getResult();
                                            // The count is passed before it is incremented, so the
                                            // first completion is index 0.
                                            processPlaceDetails(searchList.get(index), bufferResponse, completedSearchCount, query, requestIndex);
                                            completedSearchCount++;
                                        } else {
                                            Log.e("error", String.valueOf(task.getException()));
                                            // A failed lookup still reports a result and
                                            // increments the count, so the batch can still reach
                                            // lastSearchIndex.
                                            onPlaceSearchResult(null, completedSearchCount, query, requestIndex);
                                            completedSearchCount++;
                                        }
                                    }
                                });
                            }
                        }
                    });
                    thread.start();
                }

            } else {
                searchedLocations.clear();
                locationAdapter.notifyDataSetChanged();
                searchListView.setVisibility(View.GONE);
                searchLoadingLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            searchedLocations.clear();
            locationAdapter.notifyDataSetChanged();
            searchListView.setVisibility(View.GONE);
            searchLoadingLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops results from old requests. Otherwise it adds the place, re-sorts the whole list, and
     * on the last index shows the outcome. A null place still counts toward the last index.
     */
    public void onPlaceSearchResult(final SearchedLocation place, final int index, String query, int requestIndex) {
            if(searchRequestCount == requestIndex) {
                if (place != null) {
                    searchedLocations.add(place);
                    // Sorts by ascending distance; equal distances return 0 and Collections.sort
                    // keeps their order. Example: distances 3.2 and 1.0 put the 1.0 place first.
                    Collections.sort(searchedLocations, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareDistance((SearchedLocation) lhs, (SearchedLocation) rhs);
                        }

                        public int compareDistance(SearchedLocation lhs, SearchedLocation rhs) {
                            return lhs.getDistance() < rhs.getDistance() ? -1 : (lhs.getDistance() > rhs.getDistance()) ? 1 : 0;
                        }
                    });
                }

                if (index == lastSearchIndex) {

                    Log.d(logTag, String.format("Search Index %d End", requestIndex));

                    // The search is finished only once; isSearching is cleared before the status
                    // update so showSearchStatus leaves the loading view.
                    if (isSearching) {
                        isSearching = false;

                        if (searchedLocations != null) {
                            if (searchedLocations.size() > 0) {
                                locationAdapter.notifyDataSetChanged();
                                // Posted so the list has laid out its rows before visible
                                // positions are read.
                                searchListView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Screens at least 2392 pixels tall use the fixed
                                        // attribution layout and drop the list footer.
                                        if (getScreenHeight() >= 2392) {
                                            poweredByGoogleLayout.setVisibility(View.VISIBLE);
                                            searchListView.removeFooterView(googleLogoFooter);
                                            locationAdapter.notifyDataSetChanged();
                                        } else {
                                            // Compares visible rows with data rows, each less one.
                                            // Example: first visible 0 and last visible 8 give 7;
                                            // an adapter count of 10 gives 9 > 7, so the list
                                            // scrolls and the logo is moved into the footer.
                                            int searchListViewDataFillCount = searchListView.getLastVisiblePosition() - 1 - searchListView.getFirstVisiblePosition();
                                            int adapterDataCount = locationAdapter.getCount() - 1;
                                            if (adapterDataCount > searchListViewDataFillCount) {
                                                poweredByGoogleLayout.setVisibility(View.GONE);
                                                // The adapter is detached before the footer is
                                                // removed and added again, so the footer ends up
                                                // added once and the adapter is set after it.
                                                searchListView.setAdapter(null);
                                                searchListView.removeFooterView(googleLogoFooter);
                                                searchListView.addFooterView(googleLogoFooter);
                                                searchListView.setAdapter(locationAdapter);
                                            } else {
                                                poweredByGoogleLayout.setVisibility(View.VISIBLE);
                                                searchListView.removeFooterView(googleLogoFooter);
                                                locationAdapter.notifyDataSetChanged();

                                            }
                                        }
                                        // The overlay is hidden only after the footer and logo
                                        // placement is decided.
                                        showLoading(false);
                                    }
                                });
                                // " " is passed as a non-empty query so showSearchStatus shows the
                                // list.
                                showSearchStatus(searchedLocations.size(), " ");
                            } else {
                                showSearchStatus(0, null);
                            }
                        } else {
                            showSearchStatus(0, null);
                        }
                    }
                }
            }
    }

    public void onLocationUpdateFailed(){
        Log.d(logTag, "Update Location Failed");
        // Hides the overlay so a failed update does not leave the screen blocked.
        showLoading(false);
    }

    /**
     * A successful add sends a new update request with the same like value; a failure is only
     * logged.
     */
    public void onLocationAdded(AddLocationResponse response, SMLocation location, boolean like) {
        if (response.getStatusList().get(0).getStatusCode() == 0) {
            Log.d(logTag, "Add Location Success");

            if (like) {
                updateFavourite(location, true);
            } else {
                updateFavourite(location, false);
            }
        } else {
            Log.d(logTag, "Add Location Failed");
        }
    }

    public void onFavouriteIdsLoaded(GetFavouriteLocationIdListResponse response) {

        // Replaces the list only when the response and its id list are non-null; otherwise the
        // existing ids stay.
        if (response != null && response.getLocIdList() != null) {
            favouriteLocationIds = response.getLocIdList();
        }
    }

    /**
     * Hides the overlay. A null response is treated as a connectivity problem and shows a dialog;
     * otherwise the status description is shown as a toast unless the code is 504.
     */
    public void onFavouriteIdsFailed(GetFavouriteLocationIdListResponse response) {

        showLoadingOverlay(false, loadingLayout, 0);

        if (response == null) {
            showMessageDialog(
                    getResources().getString(R.string.alert_connectivity_issue_title),
                    getResources().getString(R.string.alert_connectivity_issue_desc));

        } else {
            Log.d("Failed", "Get Favourite Location Id List Failed");

            if(response.getStatusList().get(0).getStatusCode() != 504)
                showToast(LimoLocationSelectionActivity.this, response.getStatusList().get(0).getStatusDesc());
        }
    }


    /**
     * Cancels any running autocomplete task, then starts a new one numbered with the bumped
     * counter. The parameters are the Places client, the query, the fixed bounds, the optional
     * filter and the request number.
     */
    public void requestPredictions(String query, AutocompleteFilter filter) {
        ((CancellableTask) helper.autocompleteTask).cancel(Boolean.valueOf(true));
        searchRequestCount++;
        Object[] taskParams = new Object[]{geoDataClient, query, searchBounds, filter, searchRequestCount};
        helper.autocompleteTask.invoke(taskParams);


    }

    /**
     * Hands the prediction and its detail buffer to the controller, with startLocation as the
     * distance origin and the batch index and request number passed through.
     */
    public void processPlaceDetails(AutocompletePrediction autocompleteResult, PlaceBufferResponse bufferResponse, int index, String query, int requestIndex) {
        helper.searchPlace(autocompleteResult, bufferResponse, startLocation, index, query, requestIndex);
    }

    public void updateFavourite(SMLocation location, boolean like) {
        UpdateLocationRequest locationRequest = new UpdateLocationRequest();
        locationRequest.setLike(like);

        Object[] taskParams = new Object[]{locationRequest, location};
        // Uses a fresh controller rather than the shared helper field.
        LocationSelectionBusinessController helper = new LocationSelectionBusinessController(getActivityContext());

        helper.updateLocationTask.invoke(taskParams);

    }

    /**
     * Builds an add request holding the location and the like flag and sends it through a fresh
     * controller.
     */
    public void addFavourite(SMLocation location, boolean like) {
        AddLocationRequest locationRequest = new AddLocationRequest();
        locationRequest.setLike(like);
        locationRequest.setLoc(location);

        LocationSelectionBusinessController helper = new LocationSelectionBusinessController(getActivityContext());
        helper.addLocationTask.invoke(locationRequest);
    }

    public void loadRecentLocations() {

        // Shows the loading overlay, then asks for type 0 with limit 5 from offset 0.
        showLoading(true);
        GetLocationListRequest listRequest = new GetLocationListRequest();
        listRequest.setType(0);
        listRequest.setLimit(5);
        listRequest.setOffset(0);
        helper.locationListTask.invoke(listRequest);
    }

    /**
     * Asks for type 1 at the current offset with the page limit. onFavouriteLocationsLoaded calls
     * this again for every page that is not the last.
     */
    public void loadMoreFavouriteLocations() {

        GetLocationListRequest listRequest = new GetLocationListRequest();
        listRequest.setType(1);
        listRequest.setLimit(pageLimit);
        listRequest.setOffset(pageOffset);
        helper.locationListTask.invoke(listRequest);
    }

    public void loadFavouriteIds() {

        GetFavouriteLocationIdListRequest request = new GetFavouriteLocationIdListRequest();
        helper.favouriteListTask.invoke(request);
    }

    /**
     * Returns to the tabs by hiding the result list, showing the tab host and emptying the search
     * box, then redraws the frequent fragment. The frequent fragment must already be set.
     */
    private void clearSearch() {
        searchListView.setVisibility(View.GONE);
        defaultModeTabHost.setVisibility(View.VISIBLE);
        searchView.setText("");
        getFrequentFragment().refreshView();
    }

    public void showLoading(boolean display) {
        // Same overlay helper as onFavouriteIdsFailed but with a fixed background colour instead
        // of 0.
        showLoadingOverlay(display, loadingLayout, Color.parseColor("#8C87898f"));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

            if(v.getId() == R.id.searchListView){
                                KeyboardUtils.hideKeyboard(getActivityContext(), v);
            }

        // Returns false so the list still scrolls and handles clicks after the keyboard is hidden.
        return false;
    }

    /**
     * Reverse-geocodes the point. Given an existing location, it fills a missing name and
     * vicinity, always overwrites the coordinates and country, state, city and postcode, and
     * returns it unchanged if no address is found. Without one, it builds a new location from the
     * address's own coordinates, or returns null if no address is found.
     */
    public SMLocation fillLocation(double latitude, double longitude, SMLocation searchLocation) {
        List<Address> addressList = geocode(latitude, longitude);

        if (searchLocation != null) {
            if (addressList != null) {

                // get(0) always has an element, because geocode returns either null or a non-empty
                // list.
                Address address = addressList.get(0);
                if(searchLocation.getLocNm() == null || searchLocation.getLocNm().equals("")) {
                    searchLocation.setLocNm(address.getThoroughfare());
                }

                searchLocation.setLatitude(latitude);
                searchLocation.setLongitude(longitude);
                if (searchLocation.getVicinity() == null || searchLocation.getVicinity().equals("")) {
                    StringBuilder addressString = new StringBuilder();
                    // Joins every address line with commas and ends with the country. Example:
                    // lines "L0" and "L1" with country "C" give "L0,L1,C".
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressString.append(address.getAddressLine(i)).append(",");
                    }

                    addressString.append(address.getCountryName());

                    searchLocation.setVicinity(addressString.toString());
                }
                searchLocation.setCountry(address.getCountryName());
                searchLocation.setCountryCode(address.getCountryCode());
                searchLocation.setState(address.getAdminArea());
                searchLocation.setCity(address.getLocality());
                searchLocation.setPostCode(address.getPostalCode());
            }

            return searchLocation;
        } else {
            SMLocation location = new SMLocation();
            if (addressList != null) {

                Address address = addressList.get(0);
                location.setLocNm(address.getThoroughfare());
                location.setLatitude(address.getLatitude());
                location.setLongitude(address.getLongitude());

                StringBuilder addressString = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressString.append(address.getAddressLine(i)).append(",");
                }

                addressString.append(address.getCountryName());
                location.setVicinity(addressString.toString());
                location.setCountry(address.getCountryName());
                location.setCountryCode(address.getCountryCode());
                location.setState(address.getAdminArea());
                location.setCity(address.getLocality());
                location.setPostCode(address.getPostalCode());

                return location;
            } else {
                return null;
            }
        }
    }

    /**
     * A synchronous Geocoder call on the caller's thread asking for at most one result. An empty
     * list or an IOException yields null.
     */
    public List<Address> geocode(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation( latitude, longitude, 1);

            if(addressList != null && addressList.size() > 0){
                return addressList;
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Supplies this activity wherever the base class and helpers ask for a context.
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }
}
