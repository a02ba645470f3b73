/*
 * FrameLayout that builds one SwipeMenuListView in code and adds it so that it fills the frame;
 * callers reach the list through getRefreshableView. The two shorter constructors pass along to
 * the three-argument one.
 */
package com.selrelor.redmond.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selrelor.redmond.view.swipemenulistview.SwipeMenuListView;

/**
 * 包着一个 SwipeMenuListView 的容器；列表本身由 getRefreshableView 取得
 */
public class PullToRefreshSwipeMenuListView extends FrameLayout {

    private final SwipeMenuListView refreshableView;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list gets only the context, so attributes set on this view in XML apply to the
        // frame, not to the list.
        refreshableView = new SwipeMenuListView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SwipeMenuListView getRefreshableView() {
        return refreshableView;
    }
}
