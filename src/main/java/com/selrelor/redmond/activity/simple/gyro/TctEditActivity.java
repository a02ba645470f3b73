/*
 * Edits one entry of a weekly temperature schedule. init takes a list of day schedules and two
 * positions from the intent, builds the hour, minute and temperature wheels, and then loads the
 * chosen entry into them. Entries are strings of the form HH:mm_NNNC, where NNN is a raw value
 * that is displayed as half its number. saveTemperature writes the selected hour, minute and raw
 * value back into a day as a new entry, re-sorts that day by time and pads it to six entries.
 * serializeWeekData turns a day into a comma-separated string, and uploadSchedule hands a property
 * map to a background task while a loading dialog is shown.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.TemperDataInfo;
import com.selrelor.redmond.view.TitleView;

import app.util.LoadingDialog;
import app.util.Logger;
import app.robot.core.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TctEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lowest raw temperature value and the first item of the temperature wheel, so wheel position
     * p stands for raw value p + 10; raw 10 is displayed as "5.0".
     */
    private static final int MIN_TEMP = 10;

    TextView temperatureText;
    TextView timeTextView;
    TitleView titleView;
    WheelView hourWheel;
    WheelView minuteWheel;
    WheelView halfHourWheel;
    private WheelView leftWheel;
    private WheelView rightWheel;
    private WheelView leftPadWheel;
    private WheelView rightPadWheel;

    private LinearLayout timeLayout;
    private LinearLayout numberLayout;

    private RelativeLayout timeRow;
    private RelativeLayout numberRow;
    private LinearLayout container;

    private View timeDivider;
    private View numberDivider;

    // 是否有修改
    private boolean changed = false;

    private ArrayList<String> hourItems = new ArrayList<String>();
    private ArrayList<String> minuteItems = new ArrayList<String>();
    private ArrayList<String> padItems = new ArrayList<String>();
    private ArrayList<String> halfHourItems = new ArrayList<String>();
    private ArrayList<String> blankItems = new ArrayList<String>();
    private List<String> options;


    /**
     * -1 marks a value that has not been set; isSelectionValid checks the hour and the temperature
     * but not the minute.
     */
    int selectedHour = -1;
    int selectedMinute = -1;
    int selectedTemp = -1;

    // 列表数据
    ArrayList<TemperDataInfo> dataList;


    /**
     * Index into dataList of the day being edited; childPosition is the index of the entry within
     * that day's weekData.
     */
    int groupPosition;
    private int childPosition;

    String thingName;

    private String[] weekNames;
    private int weekIndex;

    /**
     * The minute wheel offers only these six values, and wheel position i stands for
     * MINUTE_STEPS[i].
     */
    int[] MINUTE_STEPS = {0, 10, 20, 30, 40, 50};
    /**
     * Doubled, this gives the largest raw value, 180, which the wheel displays as "90.0".
     */
    private int MAX_TEMP = 90;

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.view_title);
        timeTextView = (TextView) findViewById(R.id.tct_add_tv1);
        timeRow = (RelativeLayout) findViewById(R.id.tct_add_rl1);
        timeDivider = findViewById(R.id.tct_add_v);
        numberDivider = findViewById(R.id.tct_add_v3);
        numberRow = (RelativeLayout) findViewById(R.id.tct_add_rl2);
        temperatureText = (TextView) findViewById(R.id.tct_add_tv2);

        timeLayout = (LinearLayout) findViewById(R.id.tct_add_time);
        numberLayout = (LinearLayout) findViewById(R.id.tct_add_number);
        container = (LinearLayout) findViewById(R.id.tct_add_ll1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tct_add;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }





    @Override
    protected void init() {
        container.setVisibility(View.GONE);
        dataList = getIntent().getParcelableArrayListExtra("data_size");

        // A missing or empty list closes the screen before any wheel is built, so nothing later in
        // init sees a null dataList.
        if (dataList == null || dataList.size() == 0) {
            finish();
            return;
        }


        thingName = getIntent().getStringExtra("thing_name");
        groupPosition = getIntent().getIntExtra("groupPosition", 0);
        childPosition = getIntent().getIntExtra("childPosition", 0);
        // Both positions default to 0 when the extras are absent. If either one is outside
        // dataList or that day's weekData, get throws here.
        String data = dataList.get(groupPosition).getWeekData().get(childPosition);
        Logger.d("传递结果：", data);
        initTitleBar();
        initHourMinuteWheels();
        initHalfHourWheel();

        // The wheels must already exist, because showTime sets their current items.
        showTime(data);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a row toggles its own wheel panel and always hides the other one, so at most
            // one panel is open at a time.
            case R.id.tct_add_rl1:
                if (timeLayout.getVisibility() == View.GONE) {
                    timeLayout.setVisibility(View.VISIBLE);
                } else {
                    timeLayout.setVisibility(View.GONE);
                }
                numberLayout.setVisibility(View.GONE);
                break;
            case R.id.tct_add_rl2:
                if (numberLayout.getVisibility() == View.GONE) {
                    numberLayout.setVisibility(View.VISIBLE);
                } else {
                    numberLayout.setVisibility(View.GONE);
                }
                timeLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void setListener() {
        timeRow.setOnClickListener(this);
        numberRow.setOnClickListener(this);
    }


    private void showTime(String arg1) {
        // Example: "7:30_041C" splits into "7:30" and "041C". The hour has one digit, so the label
        // shows "07:30". The hour wheel goes to item 7, and minute 30 matches MINUTE_STEPS index
        // 3. "041" parses to 41.0, so the label shows "20.5", the wheel moves to ceil(41 - 10) =
        // 31, and selectedTemp becomes 41. Any text that does not split into exactly two parts
        // leaves the wheels at their defaults.
        String[] dataArr = arg1.split("_");
        if (2 == dataArr.length) {
            try {
                String[] tmpArr = dataArr[0].trim().split(":");
                if (2 == tmpArr.length) {
                    if (tmpArr[0].trim().length() == 1) {
                        timeTextView.setText("0" + dataArr[0].trim());
                    } else {
                        timeTextView.setText(dataArr[0].trim());
                    }
                }

                //把原有的时间设置好
                String[] time = dataArr[0].trim().split(":");
                hourWheel.setCurrentItem(Integer.valueOf(time[0]));
                selectedHour = hourWheel.getCurrentItem();
                int index = 0;
                // A minute that is not one of the steps, such as 15, leaves index at 0, so the
                // minute wheel shows 0.
                for (int i = 0; i < MINUTE_STEPS.length; i++) {
                    if (Integer.valueOf(time[1]) == MINUTE_STEPS[i]) {
                        index = i;
                    }
                }
                minuteWheel.setCurrentItem(index);
                if (minuteWheel.getCurrentItem() < MINUTE_STEPS.length)
                    selectedMinute = MINUTE_STEPS[minuteWheel.getCurrentItem()];

                String s = dataArr[1].trim();
                if (null != s && s.length() > 1) {
                    // The last character, the unit letter, is dropped before parsing.
                    double number = Double.valueOf(s.substring(0, s.length() - 1));
                    String tmp = number / 2 + "";
                    // A raw value below 10 or above 180 leaves the label and the wheel unchanged,
                    // and leaves selectedTemp at -1.
                    if (number <= MAX_TEMP * 2 && number >= MIN_TEMP) {
                        temperatureText.setText(tmp);
                        // ceil rounds fractional values up: 40.5 gives position 31, which is
                        // stored as raw 41.
                        int pos = (int) Math.ceil(number - MIN_TEMP);
                        halfHourWheel.setCurrentItem(pos);
                        selectedTemp = halfHourWheel.getCurrentItem() + MIN_TEMP;
                    }
                }


            } catch (Exception e) {
                // A malformed part stops the parse at that step, and the steps already applied
                // stay in effect.
                e.printStackTrace();
            }
        }
    }

    final boolean isValid() {
        return true;
    }

    /**
     * Requires only that the hour and the temperature have moved off -1.
     */
    final boolean isSelectionValid() {
        return (selectedHour != -1) && (selectedTemp != -1);
    }

    ;

    private void initHalfHourWheel() {

        halfHourWheel = (WheelView) findViewById(R.id.bespoke_wheel_HH2);
        leftPadWheel = (WheelView) findViewById(R.id.bespoke_wheel_left2);
        rightPadWheel = (WheelView) findViewById(R.id.bespoke_wheel_right2);

        // Raw values 10 through 180 inclusive make 171 items, each labelled with half its value:
        // "5.0", "5.5", and so on up to "90.0".
        for (int i = MIN_TEMP; i <= MAX_TEMP * 2; i++) {
            halfHourItems.add(String.valueOf(i / 2.0f));
        }

        blankItems.add("");
        halfHourWheel.setAdapter(new d.b.a.a.a_2(halfHourItems));
        leftPadWheel.setAdapter(new d.b.a.a.a_2(blankItems));
        rightPadWheel.setAdapter(new d.b.a.a.a_2(blankItems));

        halfHourWheel.setTextSize(20);

        leftPadWheel.setTextSize(20);
        rightPadWheel.setTextSize(20);
        halfHourWheel.setCyclic(true);
        // The wheel starts at raw 10 until showTime moves it.
        halfHourWheel.setCurrentItem(0);
        halfHourWheel.setOnItemSelectedListener(new TemperatureWheelListener(this));
    }

    private void initTitleBar() {
        titleView.setTitle(R.string.tct_edit);
        titleView.setLeftImage(
                R.drawable.img_title_back,
                new FinishActivityListener(this));
        titleView.setRightTextWithColor(
                getResources().getString(R.string.save),
                new SaveDayClickListener(this),
                getResources().getColor(R.color.thermostat_gray));
        // The save button starts disabled and grey.
        titleView.setRightBtnEnable(false);
    }

    /*小时和分钟选择器的设置*/
    private void initHourMinuteWheels() {
        hourWheel = (WheelView) findViewById(R.id.bespoke_wheel_HH);
        minuteWheel = (WheelView) findViewById(R.id.bespoke_wheel_mm);

        leftWheel = (WheelView) findViewById(R.id.bespoke_wheel_left);
        rightWheel = (WheelView) findViewById(R.id.bespoke_wheel_right);


        // Twenty-four items, so the wheel position equals the hour.
        for (int i = 0; i < 24; i++) {
            hourItems.add(String.valueOf(i));
        }
        for (int i = 0; i < MINUTE_STEPS.length; i++) {
            minuteItems.add(String.valueOf(MINUTE_STEPS[i]));
        }
        padItems.add("");
        hourWheel.setAdapter(new d.b.a.a.a_2(hourItems));
        minuteWheel.setAdapter(new d.b.a.a.a_2(minuteItems));
        leftWheel.setAdapter(new d.b.a.a.a_2(padItems));
        rightWheel.setAdapter(new d.b.a.a.a_2(padItems));

        hourWheel.setTextSize(20);
        minuteWheel.setTextSize(20);

        leftWheel.setTextSize(20);
        rightWheel.setTextSize(20);
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);
        hourWheel.setOnItemSelectedListener(new TimeWheelChangeListener(this));
        minuteWheel.setOnItemSelectedListener(new TimeWheelScrollListener(this));
    }

    /*保存温度设置*/
    final boolean saveTemperature(int day) {
        // day indexes dataList directly, so the day that gets written does not have to be
        // groupPosition.
        TemperDataInfo d = dataList.get(day);
        // 需要设置第n天的结果
        String newTime = String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute) + "_" + String.format("%03d", selectedTemp) + "C";
        // The edited entry is replaced in place before sorting, so it may end up at a different
        // position afterwards.
        d.getWeekData().set(childPosition, newTime);
        sortWeekData(d.getWeekData());


        int count = d.getWeekData().size();
        // count is at least 1 here, because the set above succeeded. A shorter day is padded with
        // copies of its last entry after sorting.
        if (count < 6) {
            String temp = d.getWeekData().get(count - 1);
            for (int i = d.getWeekData().size(); i < 6; i++) {
                d.getWeekData().add(temp);
            }
        }
        // Returns false on every path.
        return false;
    }

    private void showDayHint(int dayInWeek) {
        // Index 0 is Monday and 6 is Sunday here, unlike holder.schedule in ThingStateCallback,
        // where index 0 is Sunday. Any value outside 0..6 throws.
        String today = new String[]{getResources().getString(R.string.mon1),
                getResources().getString(R.string.tues1),
                getResources().getString(R.string.wed1),
                getResources().getString(R.string.thurs1),
                getResources().getString(R.string.fri1),
                getResources().getString(R.string.sat1),
                getResources().getString(R.string.sun1)}[dayInWeek];

        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.tct_add_hint_a) + today + getResources().getString(R.string.tct_add_hint_b))
                .setPositiveButton(getResources().getString(R.string.ok), new DismissDialogListener(this))
                .create().show();
    }

    public void uploadSchedule(HashMap<String, Object> thingProperties, boolean enableMsg) {
        LoadingDialog.showProcessing(context);
        // thingProperties and enableMsg are passed unchanged to SendControlRequest, which is run
        // through TaskExecutor after the dialog is shown.
        TaskExecutor.execute(new SendControlRequest(this, thingProperties, enableMsg));
    }

    // 补足6条后拼成逗号分隔的字符串
    String serializeWeekData(TemperDataInfo d) {
        List<String> data = d.getWeekData();
        int size = data.size();
        // This changes the day's own list: an empty list becomes six copies of "08:00_038C", and a
        // shorter list is padded to six with its last entry.
        if (size == 0) {
            for (int i = 0; i < 6; i++) {
                data.add("08:00_038C");
            }
        } else if (size < 6) {
            for (int i = data.size(); i < 6; i++) {
                data.add(data.get(data.size() - 1));
            }
        }
        // List.toString gives "[a, b]". Stripping the brackets and removing every space gives
        // "a,b", so spaces inside entries are removed too.
        String result = d.getWeekData().toString();
        String subResult = result.substring(1, result.length() - 1);
        return subResult.replaceAll(" ", "");
    }

    private static void sortWeekData(List<String> list) {
        // Sorts the list in place with TimeEntryComparator.
        Collections.sort(list, new TimeEntryComparator());
    }

}
