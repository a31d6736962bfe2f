/*
 * Lets the user pick a location by dragging a map and returns it to the activity's caller. Once
 * the MapView delivers its map, onMapReady moves the camera to the most accurate last known
 * position, and from then on each camera change resolves the camera target through the activity's
 * fillLocation into selectedLocation. Tapping the centre layout returns that location under the
 * extra "loc", with the activity's request code as the result code, and finishes the activity; the
 * tap does nothing while no valid location is held. The fragment's lifecycle calls are forwarded
 * to the MapView.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapLocationFragment extends Fragment implements LocationListener, OnMapReadyCallback {

    private TextView locationName;
    private TextView addressText;
    private MapView mapView;
    private TextView mapHint;

    private GoogleMap googleMap;
    /**
     * Last resolved map target. It stays null until resolved and is reset to null when an address
     * can't be resolved, which disables the confirm tap.
     */
    private SMLocation selectedLocation;
    private Location lastLocation;
    private int selectedResultCode;
    private LinearLayout centerLocationLayout;


    private ArrayList<LatLng> candidateLatLngs;
    private ArrayList<com.google.android.gms.maps.model.Marker> mapMarkers;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map_location, container, false);
        // The value from getRequestCode() becomes the result code passed to setResult.
        selectedResultCode=((LimoLocationSelectionActivity) getActivity()).getRequestCode();
        mapView = (MapView) rootView.findViewById(R.id.search_mapview);
        mapHint = (TextView) rootView.findViewById(R.id.textMapHint);
        mapHint.setText(R.string.txv_location_drag_instruction);
        locationName = (TextView) rootView.findViewById(R.id.textLocationName);
        locationName.setText(R.string.txv_current_location);


        // MapView needs the host's lifecycle forwarded to it: onCreate here, and onResume,
        // onPause, onDestroy and onLowMemory below. MapsInitializer is called before any camera
        // factories are used.
        mapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity());
        addressText = (TextView) rootView.findViewById(R.id.textLocationAddress);

        centerLocationLayout = (LinearLayout) rootView.findViewById(R.id.center_location_linearlayout);
        centerLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a resolved location the tap is ignored, so the activity is never
                // finished with an empty result.
                if (selectedLocation != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("loc", selectedLocation);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            getActivity().setResult(selectedResultCode, intent);
                            getActivity().finish();
                        }
                    });
                }
            }
        });

        initMap();

        return rootView;
    }

    public void initMap() {
        // onMapReady is called once the map is available; googleMap stays null until then.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        googleMap = map;
        // initLocation runs before the camera listener below is attached.
        initLocation();
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                KeyboardUtils.hideKeyboard(getContext(), mapView);
                LatLng latLng = map.getCameraPosition().target;
                // Runs on every camera move, so selectedLocation follows the map centre.
                selectedLocation = ((LimoLocationSelectionActivity) getActivity()).fillLocation(latLng.latitude, latLng.longitude, null);
                // A result with neither a name nor a city counts as unresolvable: the name shows
                // the invalid-address text, the address is blanked, and the selection is cleared.
                if (selectedLocation == null || (selectedLocation.getLocNm() == null && selectedLocation.getCity() == null)) {
                    locationName.setText(R.string.txv_invalid_address);
                    addressText.setText("");
                    selectedLocation = null;
                } else {
                    locationName.setText(R.string.txv_current_location);
                    addressText.setText(selectedLocation.getVicinity());
                }
                mapHint.setText(R.string.txv_location_drag_instruction);
            }
        });
    }

    private void initLocation() {
        int googlePlayServicesAvailability = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        // A nonzero result means Play services is missing or unusable; the error dialog is shown
        // with request code 10, and the map gets no starting position.
        if (googlePlayServicesAvailability != 0) {

            GooglePlayServicesUtil.getErrorDialog(googlePlayServicesAvailability,
                    getActivity(), 10).show();
        } else {
            // Both candidate entries start at 0,0, and the marker list starts empty.
            LatLng defaultLatLng = new LatLng(0.0, 0.0);
            candidateLatLngs = new ArrayList<LatLng>(Arrays.asList(defaultLatLng, defaultLatLng));
            mapMarkers = new ArrayList<com.google.android.gms.maps.model.Marker>();

            LocationManager locationManager = (LocationManager) getActivity()
                    .getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null
                    && ContextCompat.checkSelfPermission(getActivity(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION);
            }
            Criteria locationCritera = new Criteria();
            locationManager.getBestProvider(locationCritera, true);

            // Only the fine permission is checked here, while findLastKnownLocation accepts either
            // fine or coarse.
            if (hasLocationPermission()) {
                googleMap.setMyLocationEnabled(true);
                lastLocation = findLastKnownLocation();
                if (lastLocation != null) {
                    // The listener method is called directly to centre the camera on the start
                    // point; that point is then resolved so the confirm tap works before any drag.
                    onLocationChanged(lastLocation);
                    selectedLocation = ((LimoLocationSelectionActivity) getActivity()).fillLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), null);
                }
            }
        }
    }

    private Location findLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are queried.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (mLocationManager != null
                    && (ContextCompat.checkSelfPermission(getActivity(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                Location l = mLocationManager
                        .getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A smaller accuracy value is a tighter radius in metres, so a 12 m fix beats a 40
                // m one; providers with no fix are skipped. Returns null when no provider has a
                // fix.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {

                    bestLocation = l;
                }
            }
        }
        return bestLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(),
                location.getLongitude());
        // Jumps to zoom 18 at once, then starts two animations; the zoomTo call aims three levels
        // below the map's maximum, e.g. 18 when the maximum is 21.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                18.0f));
        googleMap.animateCamera(CameraUpdateFactory.zoomIn());
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getMaxZoomLevel() - 3));
    }

    /**
     * Provider callbacks do nothing; within this class, onLocationChanged is only called from
     * initLocation.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    private boolean hasPermission(String permission) {
        // From API 23 on, permissions are granted at run time, so the activity's own check is
        // used; on older versions the package manager reports a permission declared at install as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getActivity().checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return PackageManager.PERMISSION_GRANTED == getActivity().getPackageManager().checkPermission(
                permission, getActivity().getPackageName());
    }

    private boolean hasLocationPermission() {
        String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;

        return hasPermission(locationPermission);

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The MapView is paused before, and resumed after, the fragment's own callback.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
