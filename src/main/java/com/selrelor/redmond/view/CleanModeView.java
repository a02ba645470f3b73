/*
 * Offers a drop-down choice of clean modes: a top row shows the current mode and toggles a list of
 * rows built by setModes, each tagged with its index. Opening, closing, picking a row or tapping
 * outside all go through animateTo. animateTo records the target and start time and sends message
 * 100 to the Handler whose CleanModeHandlerCallback moves the height between collapsedHeight and
 * expandedHeight. The page must pass its touches to handleTouch for the outside-tap collapse to
 * work.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;

/**
 * 清扫模式选择：收起时只显示当前模式，点开后向下展开全部模式。展开和收起的高度动画由
 * CleanModeHandlerCallback 按时间逐帧推进。
 */
public class CleanModeView extends LinearLayout implements View.OnClickListener {

    /**
     * Labels by mode value; other values show the number itself.
     */
    private static final int[] MODE_NAMES = {R.string.auto_clean, R.string.edge_clean,
            R.string.spot_clean, R.string.z_clean, R.string.mopping_clean};

    final Handler handler = new Handler(new CleanModeHandlerCallback(this));
    int expandedHeight;
    int collapsedHeight;
    /**
     * 展开和收起之间的高度差，动画 300ms 走完
     */
    int viewHeight;
    boolean expanded;
    boolean animationDone = true;
    long lastUpdateTime;

    private final TextView currentText;
    private final LinearLayout modeLayout;
    private final int rowHeight;
    private int[] modes = new int[0];
    private OnModeSelectListener listener;
    private final int[] location = new int[2];

    public interface OnModeSelectListener {
        void onModeSelect(int mode);
    }

    public CleanModeView(Context context) {
        this(context, null);
    }

    public CleanModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Every row, the top one included, is 44dp tall, and the collapsed and expanded heights
        // are multiples of it.
        rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        currentText = createRow();
        currentText.setOnClickListener(this);
        addView(currentText, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        modeLayout = new LinearLayout(context);
        modeLayout.setOrientation(VERTICAL);
        addView(modeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xCC000000);
        collapsedHeight = rowHeight;
        expandedHeight = rowHeight;
    }

    private TextView createRow() {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setTextColor(0xFFFFFFFF);
        row.setTextSize(15);
        return row;
    }

    private CharSequence nameOf(int mode) {
        // Mode values 0 to 4 index MODE_NAMES; any other value, such as 7 or -1, falls through to
        // its decimal text.
        if (mode >= 0 && mode < MODE_NAMES.length) {
            return getResources().getString(MODE_NAMES[mode]);
        }
        return String.valueOf(mode);
    }

    /**
     * 设置可选的模式；第一个模式作为当前模式显示。视图回到收起状态。
     */
    public void setModes(int[] modes) {
        // A null array counts as no modes, which leaves the top row blank and the expanded height
        // at one row.
        this.modes = modes == null ? new int[0] : modes;
        modeLayout.removeAllViews();
        for (int i = 0; i < this.modes.length; i++) {
            TextView row = createRow();
            row.setText(nameOf(this.modes[i]));
            row.setTag(i);
            row.setOnClickListener(this);
            modeLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        currentText.setText(this.modes.length > 0 ? nameOf(this.modes[0]) : "");
        // Allows one row for the current mode plus one per option. With rowHeight 88px and three
        // modes, expandedHeight is 352 and viewHeight is 264.
        expandedHeight = rowHeight * (this.modes.length + 1);
        viewHeight = expandedHeight - collapsedHeight;
        expanded = false;
        // Dropping any queued step message ends an animation in flight, so no queued step runs
        // after this reset.
        handler.removeMessages(100);
        animationDone = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = collapsedHeight;
            setLayoutParams(params);
        }
    }

    public void setOnModeSelect(OnModeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts collapsed whatever height the layout gave.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Skipped while expanded, so attaching again does not cut an open list short.
        if (params != null && params.height != collapsedHeight && !expanded) {
            params.height = collapsedHeight;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, queued step messages would keep running against a detached view.
        handler.removeMessages(100);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == currentText) {
            animateTo(!expanded);
            return;
        }
        // Rows from setModes carry their index as an Integer tag, which picks the matching entry
        // of modes.
        int index = (Integer) v.getTag();
        currentText.setText(nameOf(modes[index]));
        // The list starts closing before the listener hears of the choice.
        animateTo(false);
        if (listener != null) {
            listener.onModeSelect(modes[index]);
        }
    }

    private void animateTo(boolean expand) {
        // Without layout params there is no height to animate yet, so the call does nothing and
        // expanded keeps its old value.
        if (getLayoutParams() == null) {
            return;
        }
        expanded = expand;
        animationDone = false;
        lastUpdateTime = System.currentTimeMillis();
        // Removing before sending keeps a single step chain even when taps come quickly.
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }

    /**
     * 页面的触摸先交给这里：展开时点到本视图以外的地方则收起，并吃掉这次按下
     *
     * @return true when the event was used to collapse the list
     */
    public boolean handleTouch(MotionEvent event) {
        if (!expanded || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Raw event coordinates are screen-based, so the view's bounds come from
        // getLocationOnScreen to compare like with like.
        getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        boolean inside = x >= location[0] && x < location[0] + getWidth()
                && y >= location[1] && y < location[1] + getHeight();
        if (inside) {
            return false;
        }
        animateTo(false);
        return true;
    }
}
