/*
 * Asks the Places compat PlaceDetectionClient for the device's likely current places and takes the
 * one with the highest likelihood as the current location, shown in the header row. The remaining
 * candidates go into a RecyclerView with their straight-line distance in meters from that place.
 * Tapping the header or a row serializes a location under "loc", sets it as the host
 * LimoLocationSelectionActivity's result and finishes it. onCreateView must run initViews,
 * setupList and loadNearbyPlaces in that order. The fragment and its adapter share one
 * nearbyLocations list, while favourite state is read from and written to the host activity.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationResponse;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceDetectionClient;
import com.google.android.libraries.places.compat.PlaceLikelihood;
import com.google.android.libraries.places.compat.PlaceLikelihoodBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.alteria.mobilebase.api.wsclient.Status;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks only for the current-location header row, and reports Google API connection
 * failures as a toast.
 */
public class NearbyLocationFragment extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener{

    private RecyclerView locationList;
    private TextView locationNameText, addressText, noDataText;

    private RelativeLayout nearbyDetailLayout;
    private LinearLayout currentLocationLayout;
    private View rootView;
    private Activity activity;

    private NearbyLocationAdapter adapter;

    /**
     * The adapter holds this same list instance, so appending here and calling
     * notifyDataSetChanged is what updates the rows; assigning a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList<LocationItem> nearbyLocations;

    /**
     * Starts as an empty SMLocation from setupList and is filled only when place detection
     * succeeds, so a header tap before that returns the defaults.
     */
    private SMLocation currentLocation;
    private Place selectedPlace;
    /**
     * Index within the likelihood buffer of the place chosen as current; the nearby loop skips
     * this index so the current place is not listed twice.
     */
    private int selectedIndex;
    protected PlaceDetectionClient placeDetectionClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_nearby_location, container, false);


        // The order matters: setupList needs locationList from initViews, and loadNearbyPlaces and
        // the favourite-ID load below cast the activity field that setupList assigns.
        initViews();
        setupList();
        loadNearbyPlaces();


        ((LimoLocationSelectionActivity)this.activity).loadFavouriteIds();
        return rootView;
    }

    /**
     * Once the activity exists, hands this fragment to the host via setNearbyFragment, which lets
     * the host reach it later, for example through onLocationUpdated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((LimoLocationSelectionActivity) getActivity()).setNearbyFragment(this);
    }

    /**
     * Must run after rootView is inflated; the header row's clicks are routed to this fragment's
     * onClick.
     */
    public void initViews() {
        locationList = (RecyclerView) rootView.findViewById(R.id.nearbyLocationList);
        currentLocationLayout = (LinearLayout) rootView.findViewById(R.id.currentLocationLayout);
        currentLocationLayout.setOnClickListener(this);
        locationNameText = (TextView) rootView.findViewById(R.id.textLocationName);
        addressText = (TextView) rootView.findViewById(R.id.textLocationAddress);

        noDataText = rootView.findViewById(R.id.txtNoNearbyData);
        nearbyDetailLayout = rootView.findViewById(R.id.nearbyDetailLayout);
    }

    /**
     * Copied from the host's request code and later passed to setResult as the result code, so the
     * caller gets back the value it supplied.
     */
    private int resultCode = 0;

    /**
     * Also creates the empty currentLocation and nearbyLocations objects that the place callback
     * fills, so it must run before loadNearbyPlaces.
     */
    public void setupList() {
        activity = getActivity();

        currentLocation = new SMLocation();
        nearbyLocations = new ArrayList<>();
        resultCode = ((LimoLocationSelectionActivity) activity).getRequestCode();

        // The RecyclerView's own size does not depend on its contents, so item changes do not
        // trigger a full relayout.
        locationList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        locationList.setLayoutManager(layoutManager);
        adapter = new NearbyLocationAdapter(nearbyLocations);
        locationList.setAdapter(adapter);


        // Any touch on the list hides the soft keyboard; returning false leaves the event
        // unconsumed so scrolling and row clicks still work.
        locationList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(getContext(), locationList);
                return false;
            }
        });
    }

    /**
     * Asynchronous: the result arrives in the task's completion listener, which fills
     * currentLocation, the header texts and nearbyLocations.
     */
    public void loadNearbyPlaces() {

        ((LimoLocationSelectionActivity) activity).showLoading(true);
        // A request is made only if the GPS provider is on and fine location is granted; otherwise
        // the no-data text replaces the detail layout straight away.
        if (isGpsEnabled() && hasLocationPermission()) {
            if (this.placeDetectionClient == null) {
                this.placeDetectionClient = Places.getPlaceDetectionClient(this.getActivity());
            }
            // Fine location is checked a second time through ContextCompat just before the call;
            // getCurrentPlace is passed a null filter.
            @SuppressLint("RestrictedApi") @SuppressWarnings("MissingPermission") int accessFine_result = ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

            if (accessFine_result == PackageManager.PERMISSION_GRANTED) {
                @SuppressLint("RestrictedApi") @SuppressWarnings("MissingPermission") Task<PlaceLikelihoodBufferResponse> placeResult = this.placeDetectionClient.getCurrentPlace(null);
                placeResult.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<PlaceLikelihoodBufferResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<PlaceLikelihoodBufferResponse> task) {
                        // The success path needs both a successful task and a non-null result;
                        // anything else falls to the error branch below.
                        if (task.isSuccessful() && task.getResult() != null) {
                            PlaceLikelihoodBufferResponse likelyPlaces = task.getResult();
                            ((LimoLocationSelectionActivity)activity).showLoading(false);
                            // The results are shown even if the buffer turns out empty, in which
                            // case the header keeps whatever it held before.
                            noDataText.setVisibility(View.GONE);
                            nearbyDetailLayout.setVisibility(View.VISIBLE);

                            if(likelyPlaces != null) {
                                if(likelyPlaces.getCount() > 0){
                                    // pick the most likely place as the current location
                                    PlaceLikelihood place = likelyPlaces.get(0);
                                    selectedIndex = 0;
                                    // Scans from index 1 and switches only on a strictly greater
                                    // likelihood, so ties keep the earlier place; for likelihoods
                                    // 0.2, 0.5, 0.5, 0.1 selectedIndex ends at 1.
                                    for (int i = 1; i < likelyPlaces.getCount(); i++) {
                                        float aProbability = likelyPlaces.get(i).getLikelihood();
                                        float lastProbability = place.getLikelihood();

                                        if (aProbability > lastProbability) {
                                            place = likelyPlaces.get(i);
                                            selectedIndex = i;
                                        }
                                    }

                                    selectedPlace = place.getPlace();

                                    currentLocation.setLatitude(selectedPlace.getLatLng().latitude);
                                    currentLocation.setLongitude(selectedPlace.getLatLng().longitude);
                                    currentLocation.setLocNm(selectedPlace.getName().toString());
                                    currentLocation.setLocId(selectedPlace.getId().toString());
                                    currentLocation.setVicinity(selectedPlace.getAddress().toString());
                                    // Place types come as Integer codes and are stored as their
                                    // decimal strings, for example 34 becomes "34".
                                    List<String> placeTypes = new ArrayList<>(selectedPlace.getPlaceTypes().size());
                                    for(Integer placeType : selectedPlace.getPlaceTypes()){
                                        placeTypes.add(String.valueOf(placeType));
                                    }
                                    currentLocation.setTypes(placeTypes);

                                    locationNameText.setText(selectedPlace.getName());
                                    addressText.setText(selectedPlace.getAddress());
                                    // all other places are listed as nearby, with their distance from the current one
                                    for(int i = 0; i < likelyPlaces.getCount(); i++) {
                                        // Every candidate except the selected one becomes a nearby
                                        // row, in buffer order rather than sorted by distance.
                                        if(i != selectedIndex) {
                                            Place tempPlace = likelyPlaces.get(i).getPlace();
                                            // The provider names given to these Location objects
                                            // are only labels; distanceTo uses just their
                                            // coordinates.
                                            Location destination = new Location("Destination Location");
                                            destination.setLatitude(tempPlace.getLatLng().latitude);
                                            destination.setLongitude(tempPlace.getLatLng().longitude);

                                            Location currLocation = new Location("Current Location");
                                            currLocation.setLatitude(likelyPlaces.get(selectedIndex).getPlace().getLatLng().latitude);
                                            currLocation.setLongitude(likelyPlaces.get(selectedIndex).getPlace().getLatLng().longitude);

                                            // distanceTo returns an approximate distance in meters
                                            // between the two points as a float, widened here to
                                            // double and kept unrounded until display.
                                            double distanceMeters = currLocation.distanceTo(destination);

                                            SMLocation smLocation = new SMLocation();
                                            smLocation.setLocId(tempPlace.getId());
                                            smLocation.setLocNm(tempPlace.getName().toString());
                                            smLocation.setLongitude(tempPlace.getLatLng().longitude);
                                            smLocation.setLatitude(tempPlace.getLatLng().latitude);
                                            smLocation.setVicinity(tempPlace.getAddress().toString());

                                            List<String> locationPlaceTypes = new ArrayList<>(tempPlace.getPlaceTypes().size());
                                            for (Integer placeType : tempPlace.getPlaceTypes()) {
                                                locationPlaceTypes.add(String.valueOf(placeType));
                                            }
                                            smLocation.setTypes(locationPlaceTypes);

                                            // Only this item is added; nothing clears the list
                                            // first, so each successful run appends another set of
                                            // rows.
                                            LocationItem nearbyLocation = new LocationItem(tempPlace.getName().toString(), tempPlace.getAddress().toString(), distanceMeters, smLocation);
                                            nearbyLocations.add(nearbyLocation);
                                        }
                                    }
                                    // A single full refresh after the loop, because the list is
                                    // appended to in place and row positions are not tracked.
                                    adapter.notifyDataSetChanged();
                                }
                                // The likelihood buffer is released only after every place has
                                // been copied into SMLocation objects, since its entries cannot be
                                // read after release.
                                likelyPlaces.release();
                            }
                        } else {
                            // The failure path logs, stops the loading indicator and shows the
                            // no-data text in place of the detail layout.
                            ((LimoLocationSelectionActivity) activity).showLoading(false);
                            nearbyDetailLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            // The task's exception is logged under the tag "error"; when the task
                            // failed without one, this logs "null".
                            Log.e("error", String.valueOf(task.getException()));
                        }
                    }
                });
            }
        } else {
            ((LimoLocationSelectionActivity) activity).showLoading(false);
            // No detection request is made in this branch, so the list stays empty and only the
            // no-data text is visible.
            nearbyDetailLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 23 and above this uses the runtime permission check; below that it asks the
     * PackageManager whether this package holds the permission, which there means granted at
     * install.
     */
    private boolean hasPermission(String perm) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getActivity().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
        } else {

            return getActivity().getPackageManager().checkPermission(perm, getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private boolean hasLocationPermission(){
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Only the GPS provider is tested, so a device with only network-based location on is treated
     * as disabled and gets the no-data view.
     */
    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Inserts the connection error code into a string resource and shows it as a short toast; it
     * reads the activity field, which setupList assigns.
     */
    @Override
    public void onConnectionFailed(@NonNull com.google.android.gms.common.ConnectionResult connectionResult) {
        Toast.makeText(getActivity(), String.format(activity.getResources().getString(R.string.toast_connect_google_api_issue), connectionResult.getErrorCode()), android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the header row is handled here; list rows set their own click listeners in the adapter.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.currentLocationLayout) {
            final Bundle bundle = new Bundle();
            // The host's fillLocation is given currentLocation's coordinates and the object
            // itself, and the value it returns is stored under "loc".
            bundle.putSerializable("loc", ((LimoLocationSelectionActivity) getActivity()).fillLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation));

            // setResult must come before finish for the caller to receive the bundle.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(bundle);
                    activity.setResult(resultCode, resultIntent);
                    activity.finish();
                }
            });

        }
    }

    /**
     * Expects the response to hold at least one status; a status code of 0 triggers a rebind, so
     * each row re-reads the favourite IDs and refreshes its checkbox.
     */
    public void onLocationUpdated(UpdateLocationResponse response) {
        if(((Status) response.getStatusList().get(0)).getStatusCode() == 0){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The list has one row per LocationItem plus a trailing Google logo footer; view type 0 is a
     * location row and 1 is the footer.
     */
    class NearbyLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<LocationItem> items;

        public NearbyLocationAdapter(List<LocationItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            // View type 1 inflates the logo footer and every other type inflates a location row,
            // matching the two values getItemViewType returns.
            switch (viewType) {
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_limo_location_selection_google_logo, parent, false);
                    return new GoogleLogoViewHolder(view);
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_location_favourite_row, parent, false);
                    return new FavouriteViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Only location rows are bound; the footer shows static content and needs no data.
            switch (getItemViewType(position)) {
                case 0:

                    final FavouriteViewHolder vh = (FavouriteViewHolder) holder;

                    if(items.size() != 0) {
                        final LocationItem item = items.get(position);

                        vh.nameText.setText(item.name);
                        vh.addressText.setText(item.address);

                        // The "#" pattern with CEILING rounding shows whole meters rounded up:
                        // 12.3 is shown as "13 m" and 12.0 as "12 m".
                        DecimalFormat df = new DecimalFormat("#");
                        df.setRoundingMode(RoundingMode.CEILING);

                        vh.distanceText.setText(df.format(item.distance) + " m");

                        // If the host has no favourite ID list yet, neither the checkbox nor the
                        // item's selected flag is touched here.
                        if(((LimoLocationSelectionActivity)activity).getFavouriteLocationIds() != null) {
                            vh.favouriteCheckBox.setChecked(((LimoLocationSelectionActivity) activity).getFavouriteLocationIds().contains(item.location.getLocId()));
                            items.get(position).selected = ((LimoLocationSelectionActivity) activity).getFavouriteLocationIds().contains(item.location.getLocId());
                        }

                        // Requests the opposite of the current flag and then flips it: with
                        // selected false, addFavourite gets true and selected becomes true.
                        vh.favouriteCheckBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((LimoLocationSelectionActivity) activity).addFavourite(item.location, !items.get(position).selected);

                                items.get(position).selected = !items.get(position).selected;
                            }
                        });

                        // Reads from nearbyLocations, the same list as items, at the position
                        // captured when this row was bound.
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final Bundle bundle = new Bundle();
                                bundle.putSerializable("loc", ((LimoLocationSelectionActivity) getActivity()).fillLocation(nearbyLocations.get(position).location.getLatitude(), nearbyLocations.get(position).location.getLongitude(), nearbyLocations.get(position).location));

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtras(bundle);
                                        activity.setResult(resultCode, resultIntent);
                                        activity.finish();
                                    }
                                });
                            }
                        });
                    }

                    break;
                default:
                    break;
            }
        }


        @Override
        public int getItemCount() {
            // one extra row for the Google logo footer
            return items.size() + 1;
        }

        /**
         * The position just past the last item is the footer; with an empty list position 0 is the
         * footer and it is the only row.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == items.size()){
                return 1;
            }
            else{
                return 0;
            }
        }

        /**
         * Holds the name, address and distance views and the favourite checkbox of a location row,
         * found once when the row is created.
         */
        public class FavouriteViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText, addressText, distanceText;
            private CheckBox favouriteCheckBox;

            public FavouriteViewHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.textLocationName);
                addressText = (TextView) itemView.findViewById(R.id.textLocationAddress);
                distanceText = (TextView) itemView.findViewById(R.id.textDistance);
                favouriteCheckBox = (CheckBox) itemView.findViewById(R.id.cbFavourite);
            }
        }

        /**
         * The footer row has nothing to bind, so this holder only wraps the inflated view.
         */
        public class GoogleLogoViewHolder extends RecyclerView.ViewHolder {

            public GoogleLogoViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * One nearby candidate: display name and address, distance in meters from the current place,
     * the full SMLocation returned when chosen, and selected mirroring its favourite state.
     */
    class LocationItem {
        public String name;
        public String address;
        public double distance;
        public boolean selected;

        public SMLocation location;

        public LocationItem(String name, String address, double distance, SMLocation location) {
            this.name = name;
            this.address = address;
            this.distance = distance;
            this.location = location;
        }
    }
}
