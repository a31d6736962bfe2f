// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// PlaceDetectionClient: the places of the stand-in's list (see PlaceList) within 2 km of the device,
// nearest first (at most ten). The device's position is the most accurate last fix of Android's
// enabled location providers; the likelihoods fall with distance and add up to 1.
package com.google.android.libraries.places.compat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class PlaceDetectionClient {

    private static final float RADIUS_METRES = 2000f;
    private static final int MAX_PLACES = 10;

    private final Context context;

    PlaceDetectionClient(Context context) {
        this.context = context;
    }

    /**
     * The filter argument is ignored here, whereas in the Places SDK a PlaceFilter narrows which
     * places come back.
     */
    public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(PlaceFilter filter) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<PlaceLikelihoodBufferResponse>() {
            @Override
            public PlaceLikelihoodBufferResponse call() throws Exception {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    throw new SecurityException("getCurrentPlace needs ACCESS_FINE_LOCATION");
                }
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location fix = null;
                for (String provider : manager.getProviders(true)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (fix == null || l.getAccuracy() < fix.getAccuracy())) {
                        fix = l;
                    }
                }
                if (fix == null) {
                    throw new IllegalStateException("No location fix from the device");
                }
                final LatLng device = new LatLng(fix.getLatitude(), fix.getLongitude());
                List<PlaceList.Entry> near = new ArrayList<>();
                for (PlaceList.Entry place : PlaceList.all()) {
                    if (PlaceList.distance(device, place.latLng) <= RADIUS_METRES) {
                        near.add(place);
                    }
                }
                Collections.sort(near, new Comparator<PlaceList.Entry>() {
                    @Override
                    public int compare(PlaceList.Entry a, PlaceList.Entry b) {
                        return Float.compare(PlaceList.distance(device, a.latLng), PlaceList.distance(device, b.latLng));
                    }
                });
                near = near.subList(0, Math.min(MAX_PLACES, near.size()));
                float total = 0;
                for (PlaceList.Entry place : near) {
                    total += weight(device, place);
                }
                List<PlaceLikelihood> likelihoods = new ArrayList<>();
                for (final PlaceList.Entry place : near) {
                    final float likelihood = weight(device, place) / total;
                    likelihoods.add(new PlaceLikelihood() {
                        @Override
                        public Place getPlace() {
                            return place;
                        }

                        @Override
                        public float getLikelihood() {
                            return likelihood;
                        }
                    });
                }
                return new PlaceLikelihoodBufferResponse(likelihoods);
            }
        });
    }

    /** Nearer is likelier; 50 m keeps a place at the device's own point from outweighing all. */
    private static float weight(LatLng device, PlaceList.Entry place) {
        return 1f / (PlaceList.distance(device, place.latLng) + 50f);
    }
}
