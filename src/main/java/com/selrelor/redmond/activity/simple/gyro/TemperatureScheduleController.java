/*
 * Holds a week of schedule entries, one list per day indexed as getTodayIndex computes, each entry
 * a "HH:mm_value" string, and shows the value in effect now on a TextView. findCurrentEntry picks
 * the last of today's entries, in list order, whose time has passed, and falls back to the last
 * entry of the previous day. displayTemperature parses that entry into the temperature field,
 * which getTemperature and updateAndGetTemperature return. loadTemperature runs ThingStateCallback
 * on TaskExecutor, and parseEntries turns a comma-separated day string into a list with one entry
 * per time.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.content.Context;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.RobotInfo;

import app.util.Logger;
import app.robot.core.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Works out the thermostat's current set temperature from the weekly schedule
public class TemperatureScheduleController {
    private Context context;
    /**
     * Day lists indexed 0 for Sunday through 6 for Saturday. A missing day throws inside
     * findCurrentEntry, where it is caught and yields an empty string.
     */
    List<ArrayList<String>> schedule=new ArrayList<ArrayList<String>>();
    /**
     * Last value parsed by displayTemperature; it is 0.0 until a parse succeeds and keeps its old
     * value when a later parse fails.
     */
    private double temperature;
    RobotInfo robotInfo;

    public TemperatureScheduleController(Context context, RobotInfo robotInfo){
        this.context=context;
        this.robotInfo=robotInfo;
    }

    /**
     * Runs ThingStateCallback on TaskExecutor, passing this controller and the target view.
     */
    private void fetchTemperatureAsync(TextView view) {
        TaskExecutor.execute(new ThingStateCallback(this, view));
    }


    /**
     * Example: entry "07:30_44C" yields "44C", which gives 22.0, shown through the temper_num
     * format with the tct_tempera_set text in front. Parse errors are caught and printed, leaving
     * the text and temperature unchanged.
     */
    final void displayTemperature(TextView view) {
        String result=findCurrentEntry();
        Logger.info("look---result---"+result );
        // An empty string means no entry was found, so the view and temperature stay as they were.
        if(!result.equals("")) {
            try {
                String[] parts = result.split("_");
                String tempStr = parts[1].trim();
                // At least two characters are needed so something remains after the last one is
                // dropped.
                if(tempStr!=null && tempStr.length()>1) {
                    // drop the trailing unit character; the stored value is twice the temperature
                    temperature =Double.valueOf(tempStr.substring(0, tempStr.length() - 1))/2;
                    StringBuilder builder=new StringBuilder();
                    builder.append(temperature  );
                    view.setText(String.format(context.getResources().getString(R.string.temper_num),context.getResources().getString(R.string.tct_tempera_set) + builder.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Converts now to minutes since midnight, e.g. 14:05 gives 845, and keeps the last entry in
     * today's list whose start is at or before that.
     */
    private String findCurrentEntry() {
        String entryAfterCurrentTime = "";
        try {
            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            int todayIndex =getTodayIndex();

            for (String entryString : schedule.get(todayIndex)) {
                if (isEntryActive(entryString, currentHour * 60 + currentMinute)) {
                    entryAfterCurrentTime = entryString;
                }
            }
            // Before today's first entry, the previous day's last entry is still in effect;
            // Sunday, index 0, wraps to index 6.
            if (entryAfterCurrentTime.equals("")) {
                int previousDayIndex = todayIndex - 1;
                if (previousDayIndex < 0) {
                    previousDayIndex = 6;
                }
                entryAfterCurrentTime = schedule.get(previousDayIndex).get(schedule.get(previousDayIndex).size()-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entryAfterCurrentTime;
    }

    /**
     * Refreshes the view, then returns the stored temperature, which keeps its earlier value if
     * nothing new could be parsed.
     */
    public double updateAndGetTemperature(TextView view) {
        displayTemperature(view);
        return temperature;
    }




    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this yields 0 through 6.
     */
    public static int getTodayIndex() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK)-1;
    }




    public void loadTemperature(TextView view) {
        fetchTemperatureAsync(view);
    }

    public double getTemperature() {
        return temperature;
    }

    /**
     * True only for a two-part "HH:mm_value" entry whose start minute is at or before curMinutes;
     * "06:30_40C" is 390, so it is active from 06:30 on. A non-numeric time throws
     * NumberFormatException, which findCurrentEntry catches.
     */
    private boolean isEntryActive(String entry, int curMinutes) {
        String[] parts = entry.split("_");
        if(parts.length==2){
            String timeValue=parts[0].trim();
            String[] times=	timeValue.split(":");
            if(times.length==2){
                int h=Integer.valueOf(times[0]);
                int min=Integer.valueOf(times[1]);
                int value=h*60+min;
                if(curMinutes>=value){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits on commas, then splits each entry on "_" and keys it by time in a HashMap, so a
     * repeated time keeps only its last value: "08:00_40C,06:00_36C,08:00_42C" keeps the 06:00
     * entry and 08:00_42C before sortEntries orders them. An entry without "_" throws
     * ArrayIndexOutOfBoundsException.
     */
    ArrayList<String> parseEntries(String input) {
        String[] entries=	input.split(",");
        ArrayList<String>	lists=new ArrayList<String>();
        Map<String, String> treeMap = new HashMap<>();
        for(int i=0;i<entries.length;i++){
            String dayEntry=entries[i];
            String[] entryValues=dayEntry.split("_");
            treeMap.put(entryValues[0].trim(),entryValues[1].trim());
        }
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            lists.add(entry.getKey() + "_" + entry.getValue());
        }
        sortEntries(lists);
        return lists;
    }

    private static void sortEntries(List<String> entryStrings) {
        Collections.sort(entryStrings, new TimeStringComparator());
    }
}
