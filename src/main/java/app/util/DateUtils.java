/*
 * Static helpers that format millisecond timestamps as text in the default time zone and compare
 * them by calendar day. buildTimeLabel picks a label from the app's string resources: just now,
 * minutes or hours ago, an am/pm time, yesterday, month-day or a full date. It returns that label
 * with a flag in a Bundle. The other methods format with fixed patterns, and the day checks
 * compare "yyyy-MM-dd" strings.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    public DateUtils() {
    }

    public static String formatDateTime(long time) {
        Date date = new Date(time);
        // A new SimpleDateFormat is built on each call because the class keeps mutable state and
        // is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 通过时间（毫秒）设置显示的时间
     *
     * @param timeStamp
     */
    public static Bundle buildTimeLabel(long timeStamp) {
        // The clock is read once, so every branch measures against the same instant; yesterday is
        // taken as exactly 24 hours earlier.
        long sysTime = System.currentTimeMillis();
        Date nowDate = new Date(sysTime);
        Date yesterdayDate = new Date(sysTime - 1000 * 60 * 60 * 24);
        Date timestampDate = new Date(timeStamp);

        GregorianCalendar nowCalendar = new GregorianCalendar();
        nowCalendar.setTime(nowDate);

        GregorianCalendar yesterdayCalendar = new GregorianCalendar();
        yesterdayCalendar.setTime(yesterdayDate);

        GregorianCalendar timestampCalendar = new GregorianCalendar();
        timestampCalendar.setTime(timestampDate);

        String date;
        boolean isHours = false;
        // Another year gives the full date. The same year but another day gives yesterday or
        // month-day. The same day gives a relative or am/pm label.
        if (nowCalendar.get(Calendar.YEAR) == timestampCalendar.get(Calendar.YEAR)) {
            // 同一天显示小时，同天前三小时以“小时前”显示
            if (nowCalendar.get(Calendar.DAY_OF_MONTH) != timestampCalendar.get(Calendar.DAY_OF_MONTH)
                    || nowCalendar.get(Calendar.MONTH) != timestampCalendar.get(Calendar.MONTH)) {
                if (yesterdayCalendar.get(Calendar.DAY_OF_MONTH) == timestampCalendar.get(Calendar.DAY_OF_MONTH)
                        && yesterdayCalendar.get(Calendar.MONTH) == timestampCalendar.get(Calendar.MONTH)) {
                    date = TApplication.getInstance().getString(R.string.date_yesterday_time,
                            new SimpleDateFormat("HH:mm", Locale.getDefault()).format(timestampDate));
                } else {
                    date = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(timestampDate);
                }
            } else {
                // A future timestamp gives a negative difference and takes the "just" branch. E.g.
                // 150 minutes ago is 9,000,000 ms, under the 10,800,000 three-hour limit, and
                // integer division gives "2" hours.
                long time = sysTime - timeStamp;
                if (time < 1000 * 60) {
                    date = TApplication.getInstance().getString(R.string.date_just);
                    // isHours is set only by the three relative branches, that is, for same-day
                    // times under three hours old.
                    isHours = true;
                } else if (time < 1000 * 60 * 60) {
                    date = TApplication.getInstance().getString(R.string.date_minutes_ago, String.valueOf(time / 1000 / 60));
                    isHours = true;
                } else if (time < 1000 * 60 * 60 * 3) {
                    date = TApplication.getInstance().getString(R.string.date_within_num_hours, String.valueOf(time / 1000 / 60 / 60));
                    isHours = true;
                } else {

                    GregorianCalendar gcDateNow = new GregorianCalendar();
                    gcDateNow.setTime(timestampDate);

                    // The 12-hour pattern prints noon and midnight hours as 12:xx, and the
                    // replacement turns them into 00:xx. So 12:30 in the afternoon shows as 00:30
                    // with the pm label, and 00:30 at night with the am label.
                    String time1 = new SimpleDateFormat("hh:mm", Locale.getDefault()).format(timestampDate);
                    time1 = time1.replaceAll("12(:..)", "00$1");
                    // AM_PM is 0 before noon.
                    if (gcDateNow.get(Calendar.AM_PM) == 0) {
                        date = TApplication.getInstance().getString(R.string.date_am_time, time1);
                    } else {
                        date = TApplication.getInstance().getString(R.string.date_pm_time, time1);
                    }
                }
            }
        } else {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(timestampDate);
        }
        Bundle resp = new Bundle();
        resp.putString("intent_str", date);
        resp.putBoolean("intent_bl", isHours);
        return resp;
    }

    /**
     * 返回当前日期是否是今天的日期
     *
     * @param time
     */
    public static boolean isToday(long time) {
        long sysTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted dates are compared, so this checks the calendar day rather than a 24-hour
        // window; 23:59 and 00:01 of the next day differ.
        String sysDateStr = sdf.format(sysTime);
        String dateStr = sdf.format(time);
        if (dateStr.equals(sysDateStr)) {
            return true;
        } else {
            return false;
        }
    }

    public static String nowDateTime() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String nowTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * 判断两时间是否属于同一天
     *
     * @param time1
     * @param time2
     * @return true-是
     */
    public static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date01Str = sdf.format(time1);
        String date02Str = sdf.format(time2);
        if (date01Str.equals(date02Str)) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatDateTimeFromSeconds(String eventTime) {
        String formatDate;
        try {
            // Appending "000" multiplies the seconds by 1000 as text, e.g. "12" becomes 12000 ms.
            // A null or non-numeric string fails to parse, and null is returned.
            long time = Long.parseLong(eventTime + "000");
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            formatDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return formatDate;
    }
}
