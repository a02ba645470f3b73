package com.selrelor.redmond.activity.simple;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.Phone;

import standin.robot.Robot;

/** A signed-in user with a robot, who opens its control screen from its card and uses it. */
final class RobotScreens {
    static Robot robot;

    private RobotScreens() {
    }

    /** Logs in and adds a robot to the account (model from its thing name). */
    static Robot add(String thingName, String nickName) throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        robot = SignedIn.robot(account, thingName, nickName);
        return robot;
    }

    /** The home screen, where the user taps the robot's card; returns the screen it opens. */
    static Activity openCard(String nickName) throws Exception {
        MainActivity main = SignedIn.home();
        // the card shows the robot on its charger once its shadow has been read
        Phone.waitFor("the card of " + nickName, 20, () -> card(main, nickName) != null && "Charging".contentEquals(
                ((TextView) card(main, nickName).findViewById(R.id.robot_txt_state)).getText()));
        // what the home screen started before (a background check's screen) is not the card's
        shadowOf(main).clearNextStartedActivities();
        card(main, nickName).performClick();
        return Phone.next(main).get();
    }

    /** add() then openCard(). */
    static Activity open(String thingName, String nickName) throws Exception {
        add(thingName, nickName);
        return openCard(nickName);
    }

    /** Taps a view as a user can: it must be shown and enabled. */
    static void tap(Activity screen, int id) throws Exception {
        View view = screen.findViewById(id);
        Phone.waitFor("a tappable " + screen.getResources().getResourceEntryName(id), 5,
                () -> view.isShown() && view.isEnabled());
        assertTrue(view.performClick());
        Phone.waitFor("the tap to settle", 1, () -> true);
    }

    /** Waits until the text shows on the screen. */
    static void see(Activity screen, String text) throws Exception {
        try {
            Phone.waitFor("\"" + text + "\" on screen", 15, () -> Phone.texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + Phone.texts(screen));
        }
    }

    /** A finger down at the fractions of the view's width and height. */
    static void press(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
    }

    /** The finger lifted there. */
    static void release(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger drawn across the view, from one point to another. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() * x, view.getHeight() * y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static View card(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.robot_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.contentEquals(((TextView) card.findViewById(R.id.robot_txt_name)).getText())) {
                return card;
            }
        }
        return null;
    }
}
