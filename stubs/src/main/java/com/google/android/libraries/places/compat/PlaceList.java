// Part of the Places SDK stand-in (com.google.android.libraries.places:places-compat): the place
// list that the clients search, read once from places.txt beside this class (one place a line:
// id|name|address|latitude|longitude|country code|place type codes).
package com.google.android.libraries.places.compat;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PlaceList {

    private static List<Entry> places;

    private PlaceList() {
    }

    static synchronized List<Entry> all() throws IOException {
        if (places == null) {
            InputStream in = PlaceList.class.getResourceAsStream("places.txt");
            if (in == null) {
                throw new IOException("place list places.txt is not on the class path");
            }
            List<Entry> list = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        list.add(new Entry(line.split("\\|")));
                    }
                }
            } finally {
                reader.close();
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Metres between two points. */
    static float distance(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }

    static final class Entry implements Place {

        final String id, name, address, country;
        final LatLng latLng;
        final List<Integer> types = new ArrayList<>();

        Entry(String[] f) {
            id = f[0];
            name = f[1];
            address = f[2];
            latLng = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
            country = f[5];
            for (String type : f[6].split(",")) {
                types.add(Integer.valueOf(type.trim()));
            }
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public List<Integer> getPlaceTypes() {
            return Collections.unmodifiableList(types);
        }

        @Override
        public Place freeze() {
            return this;
        }
    }
}
