/*
 * Answers the app's geocoder calls in tests from the places.txt resource. Both lookups reread the
 * file through places(), test each line in file order, and turn each match into an Address through
 * address(). The list stops growing once it holds maxResults entries, and no call keeps state
 * between lookups.
 */
package limo;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder, the host's part in the limo tests (Robolectric's own answers no place
 * names and no addresses): it knows the places that the Places stand-in knows (its places.txt,
 * id|name|address|latitude|longitude|country code|types), found by "name" or "name, address", or
 * as the nearest within 100 m of a point.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws Exception {
        List<Address> found = new ArrayList<>();
        for (String[] place : places()) {
            String name = locationName.toLowerCase(Locale.ROOT);
            // The match ignores case but must cover the whole name. A place named "A" at address
            // "B" matches "a" or "A, B", but not "a," or "A B".
            if (found.size() < maxResults && (name.equals(place[1].toLowerCase(Locale.ROOT))
                    || name.equals((place[1] + ", " + place[2]).toLowerCase(Locale.ROOT)))) {
                found.add(address(place));
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws Exception {
        List<Address> found = new ArrayList<>();
        // distanceBetween writes its result into this one-slot array, so it is reused for every
        // place.
        float[] metres = new float[1];
        for (String[] place : places()) {
            Location.distanceBetween(latitude, longitude, Double.parseDouble(place[3]), Double.parseDouble(place[4]), metres);
            // Matches are not sorted by distance. With maxResults 1, the first place in the file
            // within 100 m is returned even if a later one lies closer.
            if (found.size() < maxResults && metres[0] <= 100) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static Address address(String[] place) {
        Address address = new Address(Locale.ENGLISH);
        address.setFeatureName(place[1]);
        // The place name goes into both feature name and thoroughfare, so callers that read either
        // one see it.
        address.setThoroughfare(place[1]);
        address.setAddressLine(0, place[2]);
        address.setLatitude(Double.parseDouble(place[3]));
        address.setLongitude(Double.parseDouble(place[4]));
        address.setCountryCode(place[5]);
        // The English country name comes from the code through Locale, so "AU" gives "Australia".
        address.setCountryName(new Locale("", place[5]).getDisplayCountry(Locale.ENGLISH));
        return address;
    }

    private static List<String[]> places() throws Exception {
        List<String[]> places = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(PlaceGeocoder.class.getClassLoader()
                .getResourceAsStream("com/google/android/libraries/places/compat/places.txt"), StandardCharsets.UTF_8));
        // Blank lines and lines starting with "#" are skipped. Every other line becomes one place.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                // The pattern escapes the pipe because split takes a regex. Fields by index: 1
                // name, 2 address, 3 latitude, 4 longitude, 5 country code.
                places.add(line.split("\\|"));
            }
        }
        in.close();
        return places;
    }
}
