/*
 * Checks the date helpers against the app's resource strings: relative "ago" texts with their day,
 * month and year bands, timestamp scaling to milliseconds, and dot dates parsed and formatted
 * without zero padding. Times are built relative to System.currentTimeMillis() at the moment of
 * the call.
 */
package com.torrorex.photo.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * Milliseconds in one day: 86,400,000.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * ago(3), for example, asks for a time 3.5 days back.
     */
    private String ago(long days) {
        // half a day more, so the whole-day count is exact while the test runs
        return DateUtils.formatTimeAgo(context, System.currentTimeMillis() - days * DAY - DAY / 2);
    }

    @Test
    public void timeAgoReadsTheResourceTexts() {
        assertEquals("3 days ago", ago(3));
    }

    @Test
    public void timeAgoBandsAndEdges() {
        // Half a day back is still Today, and so is a time a day in the future.
        assertEquals("Today", DateUtils.formatTimeAgo(context, System.currentTimeMillis() - DAY / 2));
        assertEquals("Today", DateUtils.formatTimeAgo(context, System.currentTimeMillis() + DAY));
        assertEquals("1 days ago", ago(1));
        // The expected texts fit whole-number division of the day count. 30 days stays in days and
        // 31 gives 1 month. 365 gives 12 months because 365 / 30 = 12. 366 gives 1 year and 800
        // gives 2, since 800 / 365 = 2.
        assertEquals("30 days ago", ago(30));
        assertEquals("1 months ago", ago(31));
        assertEquals("12 months ago", ago(365));
        assertEquals("1 years ago", ago(366));
        assertEquals("2 years ago", ago(800));
    }

    @Test
    public void normalizeTimestampScalesToTheClockDigits() {
        // A 10-digit seconds value is scaled up by 1000 and a 13-digit milliseconds value is kept.
        // A 16-digit value is scaled down by 1000.
        assertEquals(1600000000000L, DateUtils.normalizeTimestamp(1600000000L));
        assertEquals(1600000000000L, DateUtils.normalizeTimestamp(1600000000000L));
        assertEquals(1600000000000L, DateUtils.normalizeTimestamp(1600000000000000L));
    }

    @Test
    public void parseAndFormatDotDates() {
        // Unparsable or empty text parses to null, and formatting null gives null.
        assertNull(DateUtils.parseDotDate("not a date"));
        assertNull(DateUtils.parseDotDate(""));
        assertNull(DateUtils.formatDotDate(null));
        Calendar c = Calendar.getInstance();
        // The month and day may be single digits. Calendar.MONTH counts from zero, so "2" reads
        // back as FEBRUARY.
        c.setTime(DateUtils.parseDotDate("2024.2.9"));
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
        assertEquals("2024.2.9", DateUtils.formatDotDate(c.getTime()));
        // Reformatting from the dash date-time pattern drops the time and the zero padding.
        assertEquals("2024.2.9", DateUtils.reformatToDotDate(DateUtils.FORMAT_DATETIME_DASH, "2024-02-09 10:00:00"));
    }
}
