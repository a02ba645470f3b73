/*
 * Builds, in code, a bottom sheet with Cancel and OK buttons above seven weekday check boxes
 * (Monday first) and a separate once check box. The starting days and repeat mode are copied into
 * confirmed state. Every show resets the boxes from that state. Only OK rewrites it and reports
 * the sorted day numbers and the mode to the listener, and both buttons dismiss the dialog.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 预约重复日期选择：一周七天多选，另有“仅一次”。确定后把选中的日期（1 为周日，2-7 为周一到周六）
 * 和重复方式（1 仅一次，2 每周重复）交给监听。
 */
public class RepeatDaysDialog extends Dialog implements View.OnClickListener {

    /**
     * Day numbers in the order the rows show them, Monday first.
     */
    private static final int[] ROW_DAYS = {2, 3, 4, 5, 6, 7, 1};
    /**
     * onClick tells the two buttons apart by these tags.
     */
    private static final String TAG_OK = "ok";
    private static final String TAG_CANCEL = "cancel";

    private final OnRepeatDaysListener listener;
    /**
     * dayBoxes[i] belongs to ROW_DAYS[i]; the shared index links each row to its day number.
     */
    private final CheckBox[] dayBoxes = new CheckBox[ROW_DAYS.length];
    private final CheckBox onceBox;
    /**
     * What was last confirmed; each show starts from it, so a cancelled edit is dropped.
     */
    private final List<Integer> confirmedDays = new ArrayList<>();
    /**
     * 1 means once; any other value leaves the once box unticked when shown.
     */
    private int confirmedTimes;

    public interface OnRepeatDaysListener {
        void onRepeatDaysChanged(List<Integer> days, int times);
    }

    /**
     * @param repeatDays  the days ticked at first
     * @param repeatTimes 1 once, otherwise weekly
     */
    public RepeatDaysDialog(Context context, OnRepeatDaysListener listener, List<Integer> repeatDays, int repeatTimes) {
        super(context, R.style.BtmDialogStyle);
        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        float density = context.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (48 * density);
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(createButton(context, R.string.cancel, TAG_CANCEL, padding),
                new LinearLayout.LayoutParams(0, rowHeight, 1));
        buttons.addView(createButton(context, R.string.ok, TAG_OK, padding),
                new LinearLayout.LayoutParams(0, rowHeight, 1));
        root.addView(buttons);

        // The array needs at least eight entries, because the rows read entries 1 to 7.
        String[] dayNames = context.getResources().getStringArray(R.array.bespokeAdd_day);
        for (int i = 0; i < ROW_DAYS.length; i++) {
            // Entry 0 of the array is "every day"; the week starts at entry 1.
            dayBoxes[i] = createBox(context, dayNames[i + 1], padding);
            root.addView(dayBoxes[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        onceBox = createBox(context, context.getString(R.string.bespoke_once), padding);
        root.addView(onceBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        setContentView(root);
        // Full width and bottom gravity place the dialog as a sheet along the lower edge of the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // A null list starts with no day ticked.
        if (repeatDays != null) {
            // The values are copied, so later changes to the caller's list don't alter the dialog.
            confirmedDays.addAll(repeatDays);
        }
        confirmedTimes = repeatTimes;
    }

    @Override
    public void show() {
        for (int i = 0; i < ROW_DAYS.length; i++) {
            // Rebuilding the ticks from the confirmed state discards edits from a session that was
            // cancelled or closed by an outside tap.
            dayBoxes[i].setChecked(confirmedDays.contains(ROW_DAYS[i]));
        }
        onceBox.setChecked(confirmedTimes == 1);
        super.show();
    }

    private TextView createButton(Context context, int textRes, String tag, int padding) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, 0, padding, 0);
        button.setTag(tag);
        button.setOnClickListener(this);
        return button;
    }

    private CheckBox createBox(Context context, String text, int padding) {
        CheckBox box = new CheckBox(context);
        box.setText(text);
        box.setTextSize(16);
        box.setPadding(padding, 0, padding, 0);
        return box;
    }

    @Override
    public void onClick(View v) {
        if (TAG_OK.equals(v.getTag())) {
            List<Integer> days = new ArrayList<>();
            for (int i = 0; i < ROW_DAYS.length; i++) {
                if (dayBoxes[i].isChecked()) {
                    days.add(ROW_DAYS[i]);
                }
            }
            // Sorting puts Sunday (1) first: ticking Monday, Wednesday and Sunday reports [1, 2,
            // 4].
            Collections.sort(days);
            confirmedDays.clear();
            confirmedDays.addAll(days);
            // The mode is weekly (2) whenever the once box is unticked, even if no day is ticked.
            confirmedTimes = onceBox.isChecked() ? 1 : 2;
            listener.onRepeatDaysChanged(days, confirmedTimes);
        }
        // Both buttons close the dialog; Cancel leaves the confirmed state unchanged.
        dismiss();
    }
}
