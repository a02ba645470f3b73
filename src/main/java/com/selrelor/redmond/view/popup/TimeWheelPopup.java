/*
 * Small popup with two-digit looping hour and minute wheels, meant to sit over a time label. Calls
 * must come in order: init builds the wheels and popup settings, setMode picks which of the two
 * remembered times (0 or 1) the wheels show, and then the popup is shown. Picking is done by
 * closing, not by a button: the overridden dismiss stores the wheel indices in the current mode's
 * slot and reports them. Both slots start at 00:00.
 */
package com.selrelor.redmond.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Locale;

import d.b.a.a.a_2;

/**
 * 盖在时间文字上的小滚轮弹窗：时、分两个滚轮。弹窗关闭（点外面）时把选中的时间交给监听，
 * mode 区分是哪一个时间（0 开始、1 结束），两者各自记住上次选的值。
 */
public class TimeWheelPopup extends PopupWindow {

    private OnTimeWheelListener listener;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private int mode;
    /**
     * Last picked hour and minute for each mode, at index 0 and 1; dismiss writes them and setMode
     * reads them.
     */
    private final int[] hours = new int[2];
    private final int[] minutes = new int[2];

    public interface OnTimeWheelListener {
        void onTimeChanged(int which, int hour, int minute);
    }

    public TimeWheelPopup() {
        super();
    }

    /**
     * Builds the wheels; must run before setMode or showing.
     */
    public void init(Context context, OnTimeWheelListener listener) {
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        ArrayList<String> hourItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourItems.add(String.format(Locale.getDefault(), "%02d", i));
        }
        ArrayList<String> minuteItems = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteItems.add(String.format(Locale.getDefault(), "%02d", i));
        }
        hourWheel = createWheel(context, hourItems);
        minuteWheel = createWheel(context, minuteItems);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Each wheel is 48 dp wide; at density 3.0 that is 144 px.
        int wheelWidth = (int) (48 * density);
        root.addView(hourWheel, new LinearLayout.LayoutParams(wheelWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(minuteWheel, new LinearLayout.LayoutParams(wheelWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is fixed at 150 dp while the width wraps the two wheels.
        setHeight((int) (150 * density));
        // Focusable with a background, so a tap outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private WheelView createWheel(Context context, ArrayList<String> items) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new a_2<>(items));
        wheel.setTextSize(18);
        wheel.setCyclic(true);
        return wheel;
    }

    /**
     * 选择哪个时间：0 开始，1 结束；滚轮回到它上次选的值
     */
    public void setMode(int mode) {
        // Any mode other than 1 maps to 0, so setMode(5) edits the first slot and the index always
        // stays inside the two-slot arrays.
        this.mode = mode == 1 ? 1 : 0;
        hourWheel.setCurrentItem(hours[this.mode]);
        minuteWheel.setCurrentItem(minutes[this.mode]);
    }

    /**
     * Reports the time on the wheels before closing, however the popup is closed.
     */
    @Override
    public void dismiss() {
        // A popup that is not showing reports nothing, and with no listener the wheel values are
        // not saved either.
        if (isShowing() && listener != null) {
            // Saving before reporting lets the next setMode for this mode put the wheels back
            // where they were left.
            hours[mode] = hourWheel.getCurrentItem();
            minutes[mode] = minuteWheel.getCurrentItem();
            listener.onTimeChanged(mode, hours[mode], minutes[mode]);
        }
        super.dismiss();
    }
}
