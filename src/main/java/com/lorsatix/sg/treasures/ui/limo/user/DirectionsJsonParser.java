package com.lorsatix.sg.treasures.ui.limo.user;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a Directions API answer into one list per route: entry 0 holds "distance" (metres),
 * entry 1 "duration" (seconds), both summed over the route's legs, and the rest are the "lat" and
 * "lng" points of the legs' step polylines, in order.
 */
public class DirectionsJsonParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jsonObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jsonRoutes = jsonObject.getJSONArray("routes");

        for (int i = 0; i < jsonRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray legs = jsonRoutes.getJSONObject(i).getJSONArray("legs");
            long distance = 0;
            long duration = 0;
            List<double[]> points = new ArrayList<>();

            for (int j = 0; j < legs.length(); j++) {
                JSONObject leg = legs.getJSONObject(j);
                distance += leg.getJSONObject("distance").getLong("value");
                duration += leg.getJSONObject("duration").getLong("value");

                JSONArray steps = leg.getJSONArray("steps");
                for (int k = 0; k < steps.length(); k++) {
                    String polyline = steps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    points.addAll(decodePolyline(polyline));
                }
            }

            HashMap<String, String> distanceEntry = new HashMap<>();
            distanceEntry.put("distance", String.valueOf(distance));
            path.add(distanceEntry);
            HashMap<String, String> durationEntry = new HashMap<>();
            durationEntry.put("duration", String.valueOf(duration));
            path.add(durationEntry);

            for (double[] point : points) {
                HashMap<String, String> entry = new HashMap<>();
                entry.put("lat", Double.toString(point[0]));
                entry.put("lng", Double.toString(point[1]));
                path.add(entry);
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Decodes the encoded polyline format: each coordinate is a zig-zag varint of 5-bit chunks
     * offset by 63, in 1e-5 degrees, relative to the previous point.
     */
    private List<double[]> decodePolyline(String encoded) {
        List<double[]> poly = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int c = 0; c < 2; c++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[c] = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            poly.add(new double[] {lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
