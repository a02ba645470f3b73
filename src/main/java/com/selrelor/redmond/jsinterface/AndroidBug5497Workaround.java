/*
 * Resizes an activity's first content child to the height of the visible window frame, so a soft
 * keyboard that shrinks that frame also shrinks the content. A global-layout listener recomputes
 * the visible height after each layout and changes the child's FrameLayout height only when that
 * value differs from the last one seen.
 */
package com.selrelor.redmond.jsinterface;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.util.Logger;

/**
 * Android Bug workaround
 */
public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    /**
     * Starts at 0, so the first layout with a nonzero visible height always applies a height.
     */
    private int usableHeightPrevious;
    private View mChildOfContent;

    // 若软键盘弹起，会自动改变高度的View
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content =
                (FrameLayout) activity.findViewById(android.R.id.content);
        // The activity's content view must already be set, or there is no child at index 0.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        // The cast holds because the child's parent is the FrameLayout found above.
        frameLayoutParams =
                (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        Logger.d("页面高度：", frameLayoutParams.height + "");
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // Visible frame height is bottom minus top. With a 1920 px root, top 72 and bottom 1920
        // give 1848; a keyboard that moves bottom to 1100 gives 1028.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        Logger.d("底部：", r.bottom + "---顶部" + r.top + "可用高度：" + ( r.bottom - r.top));
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();   // 可用屏幕高度
        // Without this check each requestLayout would trigger another global layout and resize
        // again.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            Logger.d("rootview的高度：", usableHeightSansKeyboard + "");
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            Logger.d("rootview的高度 - 可用高度 = ：", heightDifference + "");
            // A gap larger than a quarter of the root height counts as a keyboard. For a 1920 root
            // and 1028 visible, the gap 892 exceeds 480 and the height becomes 1920 − 892 = 1028;
            // with 1848 visible the gap 72 takes the other branch.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightNow;
            }
            mChildOfContent.requestLayout();
            // Recording the value means the layout that requestLayout causes sees no change and
            // stops.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
