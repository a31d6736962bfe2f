package com.lorsatix.sg.treasures.common;

/**
 * Class DistanceFormatter
 * <p>
 * Used to format and return the appropriate String for the distance of the nearest beacon
 */
public class DistanceFormatter {

    /**
     * Format the distance to nearest beacon
     *
     * @param distance distance of nearest beacon in meters
     * @return Formatted distance String
     */
    public static String formatDistance(double distance) {
        String distanceText;
        // Only values strictly above 1000 switch to km, and results round to whole units: 1000
        // shows "1000 m", 1400 shows "1 km", 999.6 shows "1000 m".
        if (distance > 1000) {
            distanceText = String.format("%.0f km", distance / 1000);
        } else {
            distanceText = String.format("%.0f m", distance);
        }
        return distanceText;
    }

}
