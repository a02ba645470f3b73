/*
 * Bottom-anchored dialog for picking a start and an end time of day on four cyclic wheels, with
 * hours 0–23 and minutes 0–59. The constructor builds the whole view, so setSelectedTimes can be
 * called right after construction. TimeWheelListener keeps the start and end labels in step with
 * the wheels. The OK button passes the four wheel indexes, which equal the hour and minute values,
 * to the TimeSelectListener.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.selrelor.redmond.R;

import java.util.ArrayList;
import java.util.Locale;

import app.widget.wheel.listener.WheelChangeListener;
import d.b.a.a.a_2;

public class TimePickerDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Only the tv_ok branch of onClick calls this. Cancel and the bespoke_ok button close the
     * dialog without reporting.
     */
    private final TimeSelectListener callback;

    /**
     * Hours are unpadded ("7"), minutes are two-digit ("07"), and the empty list holds a single ""
     * for the spacer wheels. inflateView fills these lists once, from the constructor.
     */
    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();
    private ArrayList<String> emptyItems = new ArrayList<>();

    WheelView startHourWheel;
    WheelView endHourWheel;
    WheelView startMinuteWheel;
    WheelView endMinuteWheel;
    TextView startTimeView;
    TextView endTimeView;


    /**
     * ItemSelected listener to update the start and end time labels when any of the time wheels changes
     */
    private WheelChangeListener itemSelectedListener = new TimeWheelListener(this);

    /**
     * Field initializers, including the item lists and itemSelectedListener, run before this body,
     * so inflateView can use them. Back and outside touches are disabled, so only the buttons
     * close the dialog.
     */
    public TimePickerDialog2(Context context, TimeSelectListener listener) {
        super(context, R.style.BtmDialogStyle);
        callback = listener;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(inflateView());

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Each wheel's items start at 0 and step by 1, so the index is the value: hour
                // index 22 means 22, and minute index 5 means 05.
                int startHour = startHourWheel.getCurrentItem();
                int startMin = startMinuteWheel.getCurrentItem();
                int endHour = endHourWheel.getCurrentItem();
                int endMin = endMinuteWheel.getCurrentItem();
                // Equal times, such as 08:15 to 08:15, skip the callback and leave the dialog
                // open.
                if (startHour == endHour && startMin == endMin) {
                    // identical start and end times are ignored
                    return;
                } else {
                    // Start is not required to precede end, so 22:30 to 06:00 is passed as (22,
                    // 30, 6, 0).
                    callback.onTimeSelected(startHour, startMin, endHour, endMin);
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private View inflateView() {
        View view = View.inflate(getContext(), R.layout.dialog_disturb, null);

        startHourWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_HH);
        startMinuteWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_mm);
        startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
        endTimeView = (TextView) view.findViewById(R.id.tv_end_time);

        WheelView startLeft = (WheelView) view.findViewById(R.id.bespoke_wheel_left);
        WheelView startRight = (WheelView) view.findViewById(R.id.bespoke_wheel_right);

        WheelView endLeft = (WheelView) view.findViewById(R.id.bespoke_wheel_left2);
        WheelView endRight = (WheelView) view.findViewById(R.id.bespoke_wheel_right2);
        endHourWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_HH2);
        endMinuteWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_mm2);


        for (int i = 0; i < 24; i++) {
            hourItems.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            minuteItems.add(String.format(Locale.getDefault(), "%02d", i));
        }
        emptyItems.add("");

        // The start and end wheels share the same hour and minute lists, and each spacer wheel
        // shows one empty item.
        startHourWheel.setAdapter(new a_2<>(hourItems));
        startMinuteWheel.setAdapter(new a_2<>(minuteItems));
        startLeft.setAdapter(new a_2<>(emptyItems));
        startRight.setAdapter(new a_2<>(emptyItems));
        startHourWheel.setTextSize(20);
        startMinuteWheel.setTextSize(20);
        startLeft.setTextSize(20);
        startRight.setTextSize(20);
        startHourWheel.setCyclic(true);
        startMinuteWheel.setCyclic(true);
        // Both times read 00:00 until setSelectedTimes runs. The labels stay unset until a wheel
        // changes or setSelectedTimes writes them.
        startHourWheel.setCurrentItem(0);
        startMinuteWheel.setCurrentItem(0);


        endHourWheel.setAdapter(new a_2<>(hourItems));
        endMinuteWheel.setAdapter(new a_2<>(minuteItems));
        endLeft.setAdapter(new a_2<>(emptyItems));
        endRight.setAdapter(new a_2<>(emptyItems));
        endHourWheel.setTextSize(20);
        endMinuteWheel.setTextSize(20);
        endLeft.setTextSize(20);
        endRight.setTextSize(20);
        endHourWheel.setCyclic(true);
        endMinuteWheel.setCyclic(true);
        endHourWheel.setCurrentItem(0);
        endMinuteWheel.setCurrentItem(0);

        startHourWheel.setOnItemSelectedListener(itemSelectedListener);
        startMinuteWheel.setOnItemSelectedListener(itemSelectedListener);
        endHourWheel.setOnItemSelectedListener(itemSelectedListener);
        endMinuteWheel.setOnItemSelectedListener(itemSelectedListener);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        // bespoke_ok closes the dialog without calling the callback, unlike tv_ok.
        view.findViewById(R.id.bespoke_ok).setOnClickListener(new DismissOnClickListener(this));

        return view;
    }

    /**
     * Expects hours 0–23 and minutes 0–59, the wheel index ranges. It writes both labels itself,
     * using the same format string as TimeWheelListener.
     */
    public void setSelectedTimes(int sHour, int sMin, int eHour, int eMin) {
        startHourWheel.setCurrentItem(sHour);
        startMinuteWheel.setCurrentItem(sMin);
        endHourWheel.setCurrentItem(eHour);
        endMinuteWheel.setCurrentItem(eMin);
        startTimeView.setText(getContext().getString(R.string.time_semicolon, sHour, sMin));
        endTimeView.setText(getContext().getString(R.string.time_semicolon, eHour, eMin));
    }

    /**
     * Receives the start and end hour and minute values when the user confirms.
     */
    public interface TimeSelectListener {
        void onTimeSelected(int sHour, int sMin, int eHour, int eMin);
    }
}
