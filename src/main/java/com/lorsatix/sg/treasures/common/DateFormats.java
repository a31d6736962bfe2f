package com.lorsatix.sg.treasures.common;

import android.util.Log;

import com.lorsatix.sg.treasures.dao.UserPreferencesDataAccess;
import com.lorsatix.sg.treasures.model2.UserPreferencesData;

import java.util.Calendar;

/**
 * Class DateFormats
 * <p>
 * Used to set the Date Format based on which Locale is currently set
 */
public class DateFormats {

    /**
     * to return the correct date format
     */
    public static String getDateFormat() {

        if (SessionState.getInstance().getLocaleTag() == "zh-TW" || SessionState.getInstance().getLocaleTag() == "zh-HK" || SessionState.getInstance().getLocaleTag() == "zh-CN") {
            // The Chinese pattern puts the full weekday name last; the other pattern puts it
            // first.
            return "yyyy年MM月dd日, EEEE";
        } else {
            return "EEEE, dd MMM yyyy";
        }

    }

    public static String getShortDateFormat() {

        if (SessionState.getInstance().getLocaleTag() == "zh-TW" || SessionState.getInstance().getLocaleTag() == "zh-HK" || SessionState.getInstance().getLocaleTag() == "zh-CN") {
            return "yyyy年MM月dd日";
        } else {
            return "dd MMM yyyy";
        }

    }

    public static String getDateTimeFormat(String userProfId) {

        if (SessionState.getInstance().getLocaleTag() == "zh-TW" || SessionState.getInstance().getLocaleTag() == "zh-HK" || SessionState.getInstance().getLocaleTag() == "zh-CN") {
            // Two spaces separate date and time; the time half follows the user's 12/24-hour
            // preference.
            return "yyyy年MM月dd日  " + getTimeFormat(userProfId);
        } else {
            return "dd MMM yyyy  " + getTimeFormat(userProfId);
        }

    }

    public static String getTimeFormat(String userProfId) {
        String format;
        if (is24HourFormat(userProfId)) {
            format = "HH:mm";
        } else {
            // hh runs 1 to 12 and a appends the AM/PM marker.
            format = "hh:mm a";
        }
        return format;
    }

    /**
     * Returns the user's 24-hour clock preference, true when none is stored
     */
    public static boolean is24HourFormat(String userProfId) {
        boolean is24HourFormat = true;
        // Each call queries the stored preferences afresh, so a changed setting applies on the
        // next format request.
        UserPreferencesData userPreferencesData = new UserPreferencesDataAccess().queryPreferences(userProfId);
        if (userPreferencesData != null) {
            is24HourFormat = userPreferencesData.get24HourFormat();
        }
        return is24HourFormat;
    }

    /**
     * to check if the expiry date has passed
     *
     * @param expiryDate
     * @return true if expired, false otherwise
     */
    public static boolean isExpired(Long expiryDate) {
        Calendar now = Calendar.getInstance();
        Log.d("date now is", now.getTime().toString());
        Calendar eventDate = Calendar.getInstance();
        // expiryDate is epoch milliseconds and must not be null, since it is unboxed here. A value
        // equal to now is not yet expired, because after is strict.
        eventDate.setTimeInMillis(expiryDate);
        Log.d("date expired is", eventDate.getTime().toString());
        return now.after(eventDate);
    }

}
