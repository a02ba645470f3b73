package com.selrelor.redmond.activity.simple.gyro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 长按连发的按钮：按住不放时每隔 REPEAT_INTERVAL 毫秒重复一次点击，松手即停
 */
public class LongClickButton extends Button {

    private static final long REPEAT_INTERVAL = 100;

    /**
     * True from finger down until up or cancel; read by the repeat thread.
     */
    private volatile boolean held;

    public LongClickButton(Context context) {
        this(context, null);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(new LongClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                held = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                held = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs on its own thread and posts each click to the UI thread while the button is held.
     */
    class LongPressTask implements Runnable {
        @Override
        public void run() {
            while (held) {
                post(() -> performClick());
                try {
                    Thread.sleep(REPEAT_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
