/*
 * Bottom-anchored dialog for editing one hour-and-minute value on two looping wheels, with cancel,
 * delete and OK buttons built in code. The caller calls setTime to choose which time to edit and
 * where the wheels start, then shows the dialog. All three buttons share one onClick, which tells
 * them apart by their string tag: OK reports the wheel indices as hour and minute, delete reports
 * a clear, and each button then dismisses. Closing by back or by an outside tap calls no listener
 * method.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.selrelor.redmond.R;

import java.util.ArrayList;
import java.util.Locale;

import d.b.a.a.a_2;

/**
 * 单个时间的选择弹窗：时、分两个循环滚轮，可确定、删除或取消。which 区分是哪一个时间（如 0 开、
 * 1 关），原样带回监听。
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * onClick compares these strings with equals against each button's view tag.
     */
    private static final String TAG_OK = "ok";
    private static final String TAG_CLEAR = "clear";
    private static final String TAG_CANCEL = "cancel";

    private final OnTimePickListener listener;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    /**
     * Stays 0 until setTime is called, so an OK without setTime reports which 0.
     */
    private int which;

    public interface OnTimePickListener {
        void onTimeChanged(int which, int hour, int minute);

        void onTimeCleared(int which);
    }

    public TimePickerDialog(Context context, OnTimePickListener listener) {
        super(context, R.style.BtmDialogStyle);
        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        float density = context.getResources().getDisplayMetrics().density;
        // The button row is 48 dp converted to pixels; at density 2.0 it is 96 px.
        int rowHeight = (int) (48 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 makes the three buttons split the row equally.
        buttons.addView(createButton(context, R.string.cancel, TAG_CANCEL), new LinearLayout.LayoutParams(0, rowHeight, 1));
        buttons.addView(createButton(context, R.string.del, TAG_CLEAR), new LinearLayout.LayoutParams(0, rowHeight, 1));
        buttons.addView(createButton(context, R.string.ok, TAG_OK), new LinearLayout.LayoutParams(0, rowHeight, 1));
        root.addView(buttons);

        // Hours are unpadded ("7") and minutes two-digit ("07"), as in TimePickerDialog2; the
        // item index is the value.
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        ArrayList<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format(Locale.getDefault(), "%02d", i));
        }
        hourWheel = createWheel(context, hours);
        minuteWheel = createWheel(context, minutes);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Wheels are 200 dp tall, and weight 1 gives each of them half the width.
        int wheelHeight = (int) (200 * density);
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        root.addView(wheels);

        setContentView(root);
        // This runs after setContentView, which makes the window full width and only as tall as
        // its content, and the bottom gravity pins it to the screen edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private TextView createButton(Context context, int textRes, String tag) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setTag(tag);
        button.setOnClickListener(this);
        return button;
    }

    private WheelView createWheel(Context context, ArrayList<String> items) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new a_2<>(items));
        wheel.setTextSize(20);
        wheel.setCyclic(true);
        // Both wheels start at index 0, which is hour 0 and minute 00, until setTime moves them.
        wheel.setCurrentItem(0);
        return wheel;
    }

    /**
     * 设置要编辑的是哪个时间和它的当前值
     */
    public void setTime(int which, int hour, int minute) {
        // hour and minute are used directly as wheel indices, so they are expected in 0–23 and
        // 0–59.
        this.which = which;
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (TAG_OK.equals(tag)) {
            // The indices equal the values because both item lists were built in order from 0.
            listener.onTimeChanged(which, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        } else if (TAG_CLEAR.equals(tag)) {
            listener.onTimeCleared(which);
        }
        // Runs after the listener for each tagged button, cancel included.
        dismiss();
    }
}
