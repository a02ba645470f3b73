/*
 * Orders schedule strings by the HH:mm part before the first underscore, parsed with
 * SimpleDateFormat, and returns -1, 0 or 1.
 */
package com.selrelor.redmond.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

//按时间比较 "HH:mm_..." 条目
final class TimeEntryComparator implements Comparator<String> {
    TimeEntryComparator() {
    }

    @Override
    public int compare(String entryStringA, String entryStringB) {
        // Created for each call; SimpleDateFormat instances are not thread-safe, so none is
        // shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        try {
            String[] partsA = entryStringA.split("_");
            String[] partsB = entryStringB.split("_");
            Date dateA = simpleDateFormat.parse(partsA[0]);
            Date dateB = simpleDateFormat.parse(partsB[0]);
            if (dateA.getTime() > dateB.getTime()) {
                return 1;
            } else {
                return dateA.getTime() < dateB.getTime() ? -1 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
