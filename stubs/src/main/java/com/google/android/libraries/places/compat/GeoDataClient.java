// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// GeoDataClient: searches the stand-in's place list (see PlaceList). A place matches a query when each
// word of the query starts a word of its name or address; the country and type filter keep it or not.
// The bounds bias the order: places inside them first, then each group nearest the bounds' centre.
// At most five predictions, as the Places service gives.
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoDataClient {

    private static final int MAX_PREDICTIONS = 5;
    private static final List<Integer> REGION_TYPES = Arrays.asList(1009, 1022, 1015, 1005, 1001, 1002);
    private static final List<Integer> CITY_TYPES = Arrays.asList(1009, 1003);
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");

    GeoDataClient(Context context) {
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(final String query, final LatLngBounds bounds,
                                                                                 final AutocompleteFilter filter) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<AutocompletePredictionBufferResponse>() {
            @Override
            public AutocompletePredictionBufferResponse call() throws Exception {
                List<Prediction> found = new ArrayList<>();
                for (PlaceList.Entry place : PlaceList.all()) {
                    if (filter != null && filter.country != null && !filter.country.equalsIgnoreCase(place.country)) {
                        continue;
                    }
                    // Any nonzero type filter other than the cities one is treated here as the
                    // regions filter, whereas the Places SDK also filters by address,
                    // establishment and geocode.
                    if (filter != null && filter.typeFilter != 0 && Collections.disjoint(place.types,
                            filter.typeFilter == AutocompleteFilter.TYPE_FILTER_CITIES ? CITY_TYPES : REGION_TYPES)) {
                        continue;
                    }
                    Prediction prediction = Prediction.match(place, query);
                    if (prediction != null) {
                        found.add(prediction);
                    }
                }
                if (bounds != null) {
                    Collections.sort(found, new Comparator<Prediction>() {
                        @Override
                        public int compare(Prediction a, Prediction b) {
                            boolean inA = bounds.contains(a.place.latLng), inB = bounds.contains(b.place.latLng);
                            if (inA != inB) {
                                return inA ? -1 : 1;
                            }
                            return Float.compare(PlaceList.distance(a.place.latLng, bounds.getCenter()),
                                    PlaceList.distance(b.place.latLng, bounds.getCenter()));
                        }
                    });
                }
                List<AutocompletePrediction> predictions = new ArrayList<>();
                predictions.addAll(found.subList(0, Math.min(MAX_PREDICTIONS, found.size())));
                return new AutocompletePredictionBufferResponse(predictions);
            }
        });
    }

    public Task<PlaceBufferResponse> getPlaceById(final String... placeIds) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<PlaceBufferResponse>() {
            @Override
            public PlaceBufferResponse call() throws Exception {
                List<Place> found = new ArrayList<>();
                for (String id : placeIds) {
                    for (PlaceList.Entry place : PlaceList.all()) {
                        if (place.id.equals(id)) {
                            found.add(place);
                        }
                    }
                }
                return new PlaceBufferResponse(found);
            }
        });
    }

    private static final class Prediction implements AutocompletePrediction {

        final PlaceList.Entry place;
        /** Start and end of each matched part of the full text. */
        private final List<int[]> matches;

        private Prediction(PlaceList.Entry place, List<int[]> matches) {
            this.place = place;
            this.matches = matches;
        }

        static Prediction match(PlaceList.Entry place, String query) {
            String full = fullText(place).toLowerCase(Locale.ROOT);
            List<int[]> matches = new ArrayList<>();
            Matcher queryWords = WORD.matcher(query.toLowerCase(Locale.ROOT));
            while (queryWords.find()) {
                int[] hit = null;
                Matcher words = WORD.matcher(full);
                while (hit == null && words.find()) {
                    if (words.group().startsWith(queryWords.group())) {
                        hit = new int[]{words.start(), words.start() + queryWords.group().length()};
                    }
                }
                if (hit == null) {
                    return null;
                }
                matches.add(hit);
            }
            return matches.isEmpty() ? null : new Prediction(place, matches);
        }

        private static String fullText(PlaceList.Entry place) {
            return place.name + ", " + place.address;
        }

        private CharSequence styled(String text, CharacterStyle style) {
            if (style == null) {
                return text;
            }
            SpannableString spannable = new SpannableString(text);
            for (int[] m : matches) {
                if (m[1] <= text.length()) {
                    spannable.setSpan(CharacterStyle.wrap(style), m[0], m[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannable;
        }

        @Override
        public String getPlaceId() {
            return place.id;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return styled(fullText(place), matchStyle);
        }

        @Override
        public CharSequence getPrimaryText(CharacterStyle matchStyle) {
            return styled(place.name, matchStyle);
        }

        @Override
        public List<Integer> getPlaceTypes() {
            return place.getPlaceTypes();
        }

        @Override
        public AutocompletePrediction freeze() {
            return this;
        }
    }
}
