// Stand-in for Google Play services location (com.google.android.gms:play-services-location),
// LocationServices. The fused location comes from Android's LocationManager: updates from each
// enabled provider, and a settings check that asks whether the providers a request needs are on
// (GPS for high accuracy, else GPS or network), sending the user to the location settings if not.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client, final LocationSettingsRequest request) {
            return new PendingResult<>(new Callable<LocationSettingsResult>() {
                @Override
                public LocationSettingsResult call() {
                    LocationManager manager = locationManager(client);
                    boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    boolean satisfied = true;
                    for (LocationRequest r : request.requests) {
                        satisfied &= r.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : gps || network;
                    }
                    // The fix here opens the system location settings screen; Play services shows
                    // its own dialog instead.
                    return new LocationSettingsResult(satisfied
                            ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                            : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                }
            });
        }
    };

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        @Override
        public synchronized PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            LocationManager manager = locationManager(client);
            android.location.LocationListener relay = registered.get(listener);
            if (relay == null) {
                relay = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                };
                registered.put(listener, relay);
            }
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    // Updates come on the main looper whichever thread calls, while Play services
                    // uses the calling thread's looper; priority and the fastest interval are
                    // never passed on here.
                    manager.requestLocationUpdates(provider, request.interval, 0f, relay, Looper.getMainLooper());
                }
            }
            return done();
        }

        @Override
        public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener relay = registered.remove(listener);
            if (relay != null) {
                locationManager(client).removeUpdates(relay);
            }
            return done();
        }
    };

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static PendingResult<Status> done() {
        return new PendingResult<>(new Callable<Status>() {
            @Override
            public Status call() {
                return new Status(LocationSettingsStatusCodes.SUCCESS, null);
            }
        });
    }
}
