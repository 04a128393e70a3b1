/*
 * Date helpers built on SimpleDateFormat. They parse text in a given pattern, format dates and
 * timestamps in fixed patterns, scale timestamps to the digit count of millisecond time, and turn
 * elapsed time into a count of days, months or years with a localized suffix. Each call makes its
 * own formatter, so no formatter is shared between threads. Null dates format to null, and text
 * that cannot be parsed gives null.
 */
package com.torrorex.photo.theme;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public final static String FORMAT_YEAR_MONTH = "yyyy.M";
    public static final String FORMAT_DATETIME_DASH = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATETIME_COLON = "yyyy:MM:dd HH:mm:ss";
    public static final String FORMAT_DATETIME_SLASH = "yyyy/MM/dd HH:mm:ss";
    public final static String FORMAT_CHINESE_YEAR_MONTH = "yyyy年M月";
    public final static String FORMAT_YEAR_SLASH_MONTH = "yyyy/M";
    public static final String FORMAT_HOUR = "HH";
    public final static String FORMAT_YEAR = "yyyy";
    public final static String FORMAT_DATE_DOT = "yyyy.M.d";

    public final static String FORMAT_DATE_DOT_PADDED = "yyyy.MM.dd";

    /**
     * Returns null for null or empty text and for text the pattern cannot parse. parse(String)
     * reads from the start and may ignore trailing text.
     */
    public static Date parseDate(String format, String text) {
        Date date = null;
        try {
            DateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            if (!TextUtils.isEmpty(text))
                date = formatter.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date parseDotDate(String text) {
        return parseDate(FORMAT_DATE_DOT, text);
    }

    public static String formatDotDate(Date date) {
        DateFormat formatter = new SimpleDateFormat(FORMAT_DATE_DOT, Locale.getDefault());
        return date == null ? null : formatter.format(date);
    }

    /**
     * Digit count of the current millisecond time, fixed once when the class loads.
     */
    private static final int timestampLength = String.valueOf(System.currentTimeMillis()).length();

    /**
     * 按当前毫秒时间戳的位数缩放时间戳
     */
    public static long normalizeTimestamp(long timestamp) {
        // Example with a 13-digit reference: 1234567890 has 10 digits, so diff is -3 and it is
        // multiplied by 1000 to 1234567890000; a 16-digit value is divided by 1000. The factor is
        // a double, and the compound assignment truncates the result back to long.
        int diff = String.valueOf(timestamp).length() - timestampLength;
        if (diff > 0) {
            timestamp /= Math.pow(10, Math.abs(diff));
        } else if (diff < 0) {
            timestamp *= Math.pow(10, Math.abs(diff));
        }
        return timestamp;
    }

    public static String formatDateTime(Date date) {
        DateFormat formatter = new SimpleDateFormat(FORMAT_DATETIME_DASH, Locale.getDefault());
        return date == null ? null : formatter.format(date);
    }

    /**
     * Returns null when text does not parse in format.
     */
    public static String reformatToDotDate(String format, String text) {
        return formatDotDate(parseDate(format, text));
    }


    public static String formatSlashDateTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return new SimpleDateFormat(FORMAT_DATETIME_SLASH, Locale.getDefault()).format(calendar.getTime());
    }

    public static String formatTimeAgo(Context context, long timestamp) {
        // Whole days elapsed, truncated toward zero; a future timestamp gives a negative count and
        // takes the first branch.
        long diff = (System.currentTimeMillis() - timestamp) / (24L * 60L * 60L * 1000L); //相差天数
        // Example: 10 days gives "10" plus the day suffix, 45 days gives 45/30 = 1 plus the
        // txt_diff_time_moon suffix, and 400 days gives 400/365 = 1 plus the year suffix.
        return (diff < 1) ? context.getResources().getString(com.torrorex.photo.module.buildinfo.R.string.txt_diff_time_a_day)
                : (diff >= 1 && diff <= 30) ? diff + context.getResources().getString(com.torrorex.photo.module.buildinfo.R.string.txt_diff_time_day)
                : (diff > 30 && diff <= 365) ? diff / 30 + context.getResources().getString(com.torrorex.photo.module.buildinfo.R.string.txt_diff_time_moon)
                : diff / 365 + context.getResources().getString(com.torrorex.photo.module.buildinfo.R.string.txt_diff_time_year);
    }

    /**
     * Uses the constructor without a locale argument, so the default locale applies; the caller
     * supplies the pattern.
     */
    public static String formatDate(Date date, String format) {
        DateFormat formatter = new SimpleDateFormat(format);
        return date == null ? null : formatter.format(date);
    }

    /**
     * Hour of day as two digits, 00 to 23, in the default time zone.
     */
    public static String currentHour() {
        Date d = new Date();
        DateFormat formatter = new SimpleDateFormat(FORMAT_HOUR, Locale.getDefault());
        return d == null ? null : formatter.format(d);
    }

    public static String currentYear() {
        Date d = new Date();
        DateFormat formatter = new SimpleDateFormat(FORMAT_YEAR);
        return d == null ? null : formatter.format(d);
    }
}
