package com.lorsatix.sg.treasures.common;

/**
 * DateFormatHelper
 *
 * This class returns the date format and the time format to be used.
 */
public class DateFormatHelper {

    /**
     * to return the correct date format
     */
    public static String getDateFormat() {

        // Same patterns as DateFormats.getShortDateFormat; keep both in step so dates look alike
        // across screens.
        if (SessionState.getInstance().getLocaleTag() == "zh-TW" || SessionState.getInstance().getLocaleTag() == "zh-HK" || SessionState.getInstance().getLocaleTag() == "zh-CN") {
            return "yyyy年MM月dd日";
        } else {
            return "dd MMM yyyy";
        }

    }

    /**
     * Returns time in the format using 24 hours or 12hours clock based on settings
     */
    public static String getTimeFormat(String userProfId) {
        String format;
        // Mirrors DateFormats.getTimeFormat and shares its preference lookup.
        if (DateFormats.is24HourFormat(userProfId)) {
            format = "HH:mm";
        } else {
            format = "hh:mm a";
        }
        return format;
    }

}
