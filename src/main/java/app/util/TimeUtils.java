package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Time conversions for robot schedules. Schedules are stored in UTC: an entry keeps hour, minute
 * and the week days ("1,3,7", 1 to 7) on which it runs there. The phone shows them in local time,
 * so a time near midnight can move to the previous or next day and its week days move with it.
 */
public class TimeUtils {

    private static final int MINUTES_PER_DAY = 24 * 60;

    private TimeUtils() {
    }

    /**
     * Id of the phone's current time zone, e.g. "Europe/Berlin".
     */
    public static String getLocalTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Offset of the zone from UTC in minutes, without daylight saving; an unknown id gives UTC,
     * so 0.
     */
    public static int getTimeZoneOffset(String timeZoneId) {
        return TimeZone.getTimeZone(timeZoneId).getRawOffset() / 60000;
    }

    /**
     * Local hour and minute turned into UTC: {hour, minute, dayShift}, where dayShift is -1, 0 or
     * 1 when the UTC time falls on the previous, same or next day. At UTC+2, 01:30 gives
     * {23, 30, -1}.
     */
    public static int[] toTimeArray(int hour, int minute) {
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return shiftTime(hour, minute, -offset);
    }

    /**
     * A stored UTC time turned into the time shown on the phone: {hour, minute, dayShift}.
     * robotOffset is the raw offset, in minutes, of the zone the entry belongs to; the daylight
     * saving now in force in the zone localTimeZoneId is added to it. At UTC+2, 23:30 gives
     * {1, 30, 1}.
     */
    public static int[] computeShowHourMinute(int hour, int minute, int robotOffset, String localTimeZoneId) {
        TimeZone local = TimeZone.getTimeZone(localTimeZoneId);
        int daylight = local.inDaylightTime(new Date()) ? local.getDSTSavings() / 60000 : 0;
        return shiftTime(hour, minute, robotOffset + daylight);
    }

    /**
     * Week days of a local entry moved by the day shift of toTimeArray, as the stored flag: "7"
     * with shift 1 gives "1". An empty list stays "".
     */
    public static String buildRepeatFlag(String days, int dayShift) {
        return shiftDays(days, dayShift);
    }

    /**
     * Week days of a stored flag moved by the day shift of computeShowHourMinute, for display:
     * "1" with shift -1 gives "7".
     */
    public static String computeShowFlag(String repeatFlag, int dayShift) {
        return shiftDays(repeatFlag, dayShift);
    }

    private static int[] shiftTime(int hour, int minute, int offsetMinutes) {
        int total = hour * 60 + minute + offsetMinutes;
        int dayShift = 0;
        if (total < 0) {
            dayShift = -1;
            total += MINUTES_PER_DAY;
        } else if (total >= MINUTES_PER_DAY) {
            dayShift = 1;
            total -= MINUTES_PER_DAY;
        }
        return new int[]{total / 60, total % 60, dayShift};
    }

    /**
     * Moves each day of a comma list by the shift, wrapping within 1 to 7, and sorts the result.
     */
    private static String shiftDays(String days, int dayShift) {
        if (TextUtils.isEmpty(days)) {
            return "";
        }
        List<Integer> result = new ArrayList<>();
        for (String item : days.split(",")) {
            String day = item.trim();
            if (day.isEmpty()) {
                continue;
            }
            int value = Integer.parseInt(day) - 1 + dayShift;
            value = ((value % 7) + 7) % 7 + 1;
            result.add(value);
        }
        Collections.sort(result);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < result.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(result.get(i));
        }
        return builder.toString();
    }
}
