/*
 * Converts a timestamp string such as one with time part T14:05:00 into a 12-hour clock string,
 * here 02:05 PM.
 */
package com.zenmetor.utils;

import android.icu.text.SimpleDateFormat;

import java.text.ParseException;
import java.util.Date;

public class DateConversionHandler {

    private static final String TAG = "SURFER: " + "DateConversionHandler";

    public static String FromSqltoTime(String sqlDate) {
        String result = null;
        try {
            // Parsing and formatting both use the default time zone, so the time of day carries
            // through unchanged. The AM/PM text follows the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = sdf.parse(sqlDate);
            result = new SimpleDateFormat("hh:mm a").format(date);
        } catch (ParseException e) {
            // If the text does not match the pattern, the result stays null.
            Output.OutputToConsole(TAG, "FromSqltoTime ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        return result;
    }

}
