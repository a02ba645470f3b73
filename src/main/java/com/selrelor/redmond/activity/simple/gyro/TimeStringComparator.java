/*
 * Orders schedule entries by the HH:mm time before the first underscore, earlier first; if either
 * time cannot be parsed, the pair compares as equal. Example: "07:30_041C" against "22:00_036C"
 * returns -1.
 */
package com.selrelor.redmond.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class TimeStringComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        try {
            String[] s1 = lhs.split("_");
            String[] s2 = rhs.split("_");
            // Both times are parsed with the same pattern onto the same date, so comparing their
            // milliseconds compares time of day.
            Date date1 = simpleDateFormat.parse(s1[0]);
            Date date2 = simpleDateFormat.parse(s2[0]);
            if (date1.getTime() > date2.getTime()) {
                return 1;
            } else if (date1.getTime() < date2.getTime()) {
                return -1;
            } else if (date1.getTime() == date2.getTime()) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }
}
