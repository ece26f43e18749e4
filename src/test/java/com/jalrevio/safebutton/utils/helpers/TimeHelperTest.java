/*
 * Checks TimeHelper against a SimpleDateFormat in UTC with the same month/day/year pattern. Where
 * the wall clock is read, a window of about a second or two is allowed. The countdown helpers are
 * checked with fixed millisecond inputs.
 */
package com.jalrevio.safebutton.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * TimeHelper: UTC timestamps, their local display, comparisons and the countdown arithmetic.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {

    @Test
    public void timestampsAreUtc() throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("01/01/1970 00:00:00", TimeHelper.getDefaultUTCTimestamp());
        long now = System.currentTimeMillis();
        long stamped = utc.parse(TimeHelper.getCurrentUTCTimestamp()).getTime();
        // The stamp has whole-second resolution and is read a moment after now, so it may differ
        // by up to a second either way.
        assertTrue(stamped - now > -2000 && stamped - now < 2000);
        // getTimestampLessOn subtracts whole hours: 3 gives now minus 10,800,000 ms, formatted in
        // UTC.
        assertEquals(utc.format(new Date(now - 3 * 3600000L)), TimeHelper.getTimestampLessOn(now, 3));

        SimpleDateFormat local = new SimpleDateFormat("HH:mm");
        // The display form converts the UTC stamp to the device's zone. The expected value uses a
        // formatter left in the default zone, so the check holds in any zone.
        assertEquals(local.format(utc.parse("07/14/2021 10:15:00")), TimeHelper.getTimeFromTimestamp("07/14/2021 10:15:00"));
        assertEquals("", TimeHelper.getTimeFromTimestamp(null));
        // Both null and unparseable input give an empty string rather than throwing.
        assertEquals("", TimeHelper.getTimeFromTimestamp("not a date"));

        // For a stamp two hours in the past the result is positive, about 7,200,000 ms, give or
        // take a second.
        long elapsed = TimeHelper.getTimeLeftFromTimestamp(TimeHelper.getTimestampLessOn(System.currentTimeMillis(), 2));
        assertTrue(elapsed >= 7199000 && elapsed <= 7201000);
        assertEquals(0, TimeHelper.getTimeLeftFromTimestamp(""));

        assertTrue(TimeHelper.isFirstTimestampBigger("01/02/2020 00:00:00", "01/01/2020 23:59:59"));
        assertFalse(TimeHelper.isFirstTimestampBigger("01/01/2020 23:59:59", "01/02/2020 00:00:00"));
        // An empty first stamp is reported as not bigger.
        assertFalse(TimeHelper.isFirstTimestampBigger("", "01/01/2020 00:00:00"));
        assertEquals(0L, (long) TimeHelper.stringToLong("not a date"));
    }

    @Test
    public void countdownArithmetic() {
        // Hours are truncated, so 2 h 59 min gives 2, not 3. A negative input gives 0.
        assertEquals(2, TimeHelper.getHourLeftFrom(2 * 3600000L + 59 * 60000L));
        assertEquals(0, TimeHelper.getHourLeftFrom(-5));
        assertEquals(59, TimeHelper.getMinutesLeftFrom(2 * 3600000L + 59 * 60000L));
        // Minutes are what is left after whole hours, and leftover seconds round them up: 1 h 30
        // min 30 s gives 31, not 30.
        assertEquals(31, TimeHelper.getMinutesLeftFrom(3600000L + 30 * 60000L + 30000L));
        assertEquals(0, TimeHelper.getMinutesLeftFrom(0));
        // Partial seconds round up: 1500 ms gives 2, while exactly 1000 ms gives 1.
        assertEquals(2, TimeHelper.millisToSeconds(1500));
        assertEquals(1, TimeHelper.millisToSeconds(1000));
        assertEquals(0, TimeHelper.millisToSeconds(0));
        assertEquals(900000L, TimeHelper.minutesToMillis(15));
    }
}
