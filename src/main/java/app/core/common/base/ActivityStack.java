package app.core.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are still open, oldest first. A screen leaves the stack when it is destroyed.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Does nothing for a screen that is not on the stack.
     */
    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
