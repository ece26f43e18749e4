package com.jalrevio.safebutton.utils.helpers;

import android.text.TextUtils;

import com.jalrevio.safebutton.utils.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Gives possibility to manipulat with timestamps.
 * <pre>
 * 1 millis = 1 thousandth of a second.
 * 1 hour = 3,600,000 milliseconds.
 * 1 day = 86,400,000 milliseconds.
 * 1 week = 604,800,000 milliseconds.
 * </pre>
 */
@SuppressWarnings("WeakerAccess")
public class TimeHelper {

    /**
     * The pattern has no zone set, so it formats and parses in the device's default time zone. The
     * offset helpers below shift values to make that come out as UTC.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    private static DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static DateFormat dayFormat = new SimpleDateFormat("dd");
    private static DateFormat monthFormat = new SimpleDateFormat("MM");
    private static DateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * 3,600,000 ms.
     */
    private static final long MILLIS_IN_HOUR = 60 * 60 * 1000;
    private static final long ONE_THOUSAND = 1000;

    public static String getDefaultUTCTimestamp() {
        return getUTCTimestamp(0);
    }

    public static String getCurrentUTCTimestamp() {
        return getUTCTimestamp(System.currentTimeMillis());
    }

    @SuppressWarnings("WeakerAccess")
    private static String getUTCTimestamp(long utcTime) {
        // Formats in the local zone after the zone offset is taken away, so the printed fields are
        // the UTC wall clock. For example, at UTC+2, 12:00 UTC is shifted to 10:00 UTC, which
        // prints as 12:00 local.
        return dateFormat.format(new Date(getTimestampWithOffset(utcTime)));
    }

    public static String getTimeFromTimestamp(String timestamp) {
        Date date = TimeHelper.stringToDate(timestamp);
        // Null or text not in the pattern has no time to show.
        if (date == null) {
            return "";
        }
        long dateTime = date.getTime();
        // Parsing read the UTC text as local time, so adding the offset back gives a value whose
        // local HH:mm matches the stored UTC time.
        return timeFormat.format(new Date(getTimestampWithoutOffset(dateTime)));
    }

    public static String getDayFromDate(String birthDay) {
        // Uses the deprecated Date(String) parser, which throws IllegalArgumentException on text
        // it cannot read.
        Date date = new Date(birthDay);
        return dayFormat.format(date);
    }

    public static String getMonthFromDate(String birthDay) {
        Date date = new Date(birthDay);
        return monthFormat.format(date);
    }

    public static String getYearFromDate(String birthDay) {
        Date date = new Date(birthDay);
        return yearFormat.format(date);
    }

    /**
     * Adds the default zone's offset at that instant. For example, at UTC-5, 18,000,000 ms are
     * subtracted. The ternary equals dateTime + offset.
     */
    public static long getTimestampWithoutOffset(long dateTime) {
        int offsetFromUtc = TimeZone.getDefault().getOffset(dateTime);
        return offsetFromUtc < 0 ? dateTime - Math.abs(offsetFromUtc) : dateTime + Math.abs(offsetFromUtc);
    }

    /**
     * Inverse of getTimestampWithoutOffset: subtracts the zone offset. The offset is looked up at
     * the input instant, so it can be off by the DST step near a transition.
     */
    public static long getTimestampWithOffset(long utcTime) {
        int offsetFromUtc = TimeZone.getDefault().getOffset(utcTime);
        return offsetFromUtc < 0 ? utcTime + Math.abs(offsetFromUtc) : utcTime - Math.abs(offsetFromUtc);
    }

    /**
     * Returns the elapsed ms from the given timestamp to now, not the time remaining. It returns 0
     * for null or empty text. The result is negative when the timestamp lies in the future.
     */
    public static long getTimeLeftFromTimestamp(String timeLeftTimestamp) {
        long result = 0;
        if (!TextUtils.isEmpty(timeLeftTimestamp)) {
            long timeLeft = getTimestampWithoutOffset(TimeHelper.stringToLong(timeLeftTimestamp));
            // Now goes through the same format-then-parse path, so it has whole-second precision
            // like the stored value.
            long currentTime = getTimestampWithoutOffset(TimeHelper.stringToLong(TimeHelper.getCurrentUTCTimestamp()));
            result = currentTime - timeLeft;
        }
        return result;
    }

    /**
     * @param triggerDate time in milliseconds
     * @param hours       hours count which you would like to take off from timestamp
     * @return - timestamp in format generate from {@link TimeHelper#getCurrentUTCTimestamp()} or {@link TimeHelper#getDefaultUTCTimestamp()}
     */
    public static String getTimestampLessOn(long triggerDate, int hours) {
        // hours * MILLIS_IN_HOUR is computed in long, so large hour counts do not overflow int.
        long newTriggerDate = triggerDate - (hours * MILLIS_IN_HOUR);
        return getUTCTimestamp(newTriggerDate);
    }

    /**
     * Calculate how much whole hours
     * left from milliseconds.
     *
     * @return - calculated hours.
     */
    public static int getHourLeftFrom(long valueInMillis) {
        int result = 0;
        if (valueInMillis > 0) {
            try {
                long seconds = 60;
                // For example, 7,200,000 ms / 60 / 60 / 1000 = 2 whole hours. Any partial hour is
                // truncated.
                result = (int) (valueInMillis / seconds / seconds / ONE_THOUSAND);
            } catch (Exception ignored) {}
        }
        return result;
    }

    /**
     * Calculate how much minutes left
     * in milliseconds.
     */
    public static int getMinutesLeftFrom(long valueInMillis) {
        int result = 0;
        if (valueInMillis > 0) {
            try {
                int minutesInHour = 60;
                // The hours are taken off in long arithmetic, so large durations do not overflow.
                result = (int) ((valueInMillis - (getHourLeftFrom(valueInMillis) * MILLIS_IN_HOUR)) / minutesInHour / ONE_THOUSAND);
                // add one minute if a partial minute remains.
                long remainder = (valueInMillis - (getHourLeftFrom(valueInMillis) * MILLIS_IN_HOUR)) / minutesInHour - (result * ONE_THOUSAND);
                if (remainder > 0) result += 1;
            } catch (Exception ignored) {}
        }
        return result;
    }

    public static boolean isFirstTimestampBigger(String firstTimestamp, String secondTimestamp) {
        if (!TextUtils.isEmpty(firstTimestamp) && !TextUtils.isEmpty(secondTimestamp)) {
            // Text that fails to parse counts as 0, so it compares as the epoch.
            return stringToLong(firstTimestamp) > stringToLong(secondTimestamp);
        }
        return false;
    }

    /**
     * Transform date of string to date.
     */
    public static Date stringToDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        Date date = null;
        try {
            // Shared SimpleDateFormat instances are not thread-safe, so calls must stay on one
            // thread.
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Convert date to Long type.
     */
    public static Long stringToLong(String dateString) {
        Date date = stringToDate(dateString);
        // Returns 0, the epoch, for null or unparseable input. It never returns null.
        return date != null ? date.getTime() : 0;
    }

    public static int millisToSeconds(long valueInMillis) {
        int seconds = 0;
        if (valueInMillis > 0) {
            seconds = (int) (valueInMillis / ONE_THOUSAND);
        }
        // add one seconds, because 0.5 will show to user as 0
        if (valueInMillis - (seconds * Constants.ONE_SECOND) > 0) {
            // This also rounds 0 < ms < 1000 up to 1, and it leaves non-positive input at 0.
            seconds = seconds + 1;
        }
        return seconds;
    }

    public static long minutesToMillis(int minutes) {
        // This is int arithmetic, so it overflows above 35,791 minutes before widening to long.
        return minutes * 60000;
    }
}
