package com.rentania.frame.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Date helpers for the date picker.
 */
public class DateUtils {
    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /**
     * Splits a date at the given separator and also at spaces and colons, so
     * getYMDArray("2024-05-01 09:30", "-") gives {"2024", "05", "01", "09", "30"}. Null for null.
     */
    public static String[] getYMDArray(String date, String separator) {
        if (date == null) {
            return null;
        }
        return date.trim().split(Pattern.quote(separator) + "|\\s+|:");
    }
}
