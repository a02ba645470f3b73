package lib.ui.widget.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard opens or closes, judged from how much of the window the
 * visible frame has lost: more than a quarter of the window height counts as a keyboard.
 */
public class KeyboardWatcher {

    private KeyboardWatcher() {
    }

    /**
     * Receives keyboard changes.
     */
    public interface OnKeyboardChangeListener {
        /**
         * Called once each time the keyboard opens (true) or closes (false).
         */
        void onKeyboardChanged(boolean isActive);
    }

    /**
     * Starts watching the layout of view, or of the activity's content view when view is null.
     * Keep the returned listener for unregister.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener register(Activity activity, View view,
                                                                   OnKeyboardChangeListener listener) {
        View root = view != null ? view : contentView(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(root, listener);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    /**
     * Stops a watch that register started on the activity's content view; a null listener is
     * ignored.
     */
    public static void unregister(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if (layoutListener == null) {
            return;
        }
        View root = layoutListener instanceof LayoutListener
                ? ((LayoutListener) layoutListener).root : contentView(activity);
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private static View contentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Compares the visible frame with the root view's height after each layout pass.
     */
    private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final View root;
        private final OnKeyboardChangeListener listener;
        private final Rect frame = new Rect();
        private boolean active;

        LayoutListener(View root, OnKeyboardChangeListener listener) {
            this.root = root;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            View top = root.getRootView();
            top.getWindowVisibleDisplayFrame(frame);
            int hidden = top.getHeight() - frame.bottom;
            boolean nowActive = hidden > top.getHeight() / 4;
            if (nowActive != active) {
                active = nowActive;
                listener.onKeyboardChanged(nowActive);
            }
        }
    }
}
