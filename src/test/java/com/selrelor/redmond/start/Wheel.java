package com.selrelor.redmond.start;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.bigkoo.pickerview.lib.WheelView;

import org.robolectric.util.ReflectionHelpers;

/**
 * A finger on a picker wheel: drags it slowly (no fling) until the wanted item is in the middle,
 * so the wheel settles there and tells its listener as it does for a person.
 */
public final class Wheel {
    private Wheel() {
    }

    public static void turnTo(WheelView wheel, int index) {
        float itemHeight = ReflectionHelpers.callInstanceMethod(wheel, "itemHeight");
        float distance = (index - wheel.getCurrentItem()) * itemHeight;
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 10,
                    y - distance * i / steps, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 50 + 1000, MotionEvent.ACTION_MOVE, 10, y - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 50 + 2000, MotionEvent.ACTION_UP, 10, y - distance, 0));
        Phone.idle();
    }
}
