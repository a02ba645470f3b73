/*
 * Row view with two children: the adapter's content, sized to the row, and a horizontal strip of
 * menu buttons placed just past its right edge. To open, the whole row scrolls left by up to
 * menuWidth pixels, the sum of the button widths. A drag sets the offset directly, while
 * smoothOpen and smoothClose animate it with a Scroller that computeScroll advances each frame.
 * SwipeMenuListView calls swipeTo during a drag and the smooth methods on release, and
 * SwipeMenuAdapter calls closeNow when the row is recycled. Button clicks go back to the list with
 * the button's index.
 */
package com.selrelor.redmond.view.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * 一行：左边是适配器给的内容，右边紧接着菜单按钮。左滑就是把整行向左滚动，露出菜单。
 */
class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private final SwipeMenuListView listView;
    private final Scroller scroller;
    /**
     * Sum of the button widths, fixed at construction; two 180 px buttons give 360.
     */
    private int menuWidth;
    /**
     * Adapter position this row shows now; set on every getView.
     */
    int position;

    SwipeMenuLayout(View contentView, SwipeMenu menu, SwipeMenuListView listView) {
        super(contentView.getContext());
        Context context = contentView.getContext();
        this.contentView = contentView;
        this.menu = menu;
        this.listView = listView;
        scroller = new Scroller(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            itemView.setTextColor(item.getTitleColor());
            itemView.setBackgroundDrawable(item.getBackground());
            // The tag holds the button's index in creator order; onClick casts it back to Integer.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        addView(contentView);
        addView(menuView);
    }

    View getContentView() {
        return contentView;
    }

    /**
     * Puts the adapter's new content view in place of the old one when the adapter did not reuse it.
     */
    void setContentView(View view) {
        if (view != contentView) {
            removeView(contentView);
            contentView = view;
            // Index 0 keeps the content before menuView in child order.
            addView(contentView, 0);
        }
    }

    boolean hasMenu() {
        return menuWidth > 0;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    boolean isOpen() {
        // True for any positive offset, including mid-drag and mid-animation.
        return getScrollX() > 0;
    }

    /**
     * Follows the finger; x is how far the row is slid left, clamped to the menu width.
     */
    void swipeTo(int x) {
        // Stopping a running animation keeps its next frame from overwriting the finger position.
        scroller.abortAnimation();
        // With menuWidth 360, x of -20 gives 0 and x of 500 gives 360.
        scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
    }

    void smoothOpen() {
        smoothScrollTo(menuWidth);
    }

    void smoothClose() {
        smoothScrollTo(0);
    }

    /**
     * Closes at once, for rows being reused.
     */
    void closeNow() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        // Moves from the current offset over 200 ms; at offset 120, opening to 360 scrolls by 240.
        // invalidate triggers a draw, and the draw calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Requests another frame until the scroller reports that it has finished.
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClicked(this, menu, (Integer) v.getTag());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int childHeightSpec;
        // A fixed positive height in the content's layout params is used exactly; otherwise the
        // content measures itself with no limit and sets the row height.
        if (lp != null && lp.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = contentView.getMeasuredHeight();
        // The menu is forced to the content's height so the buttons fill the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The menu is not counted in the width, so it lies outside the row's bounds until scrolled
        // into view.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        // Placed right of the content, so it only shows when the row is slid left.
        menuView.layout(width, 0, width + menuWidth, height);
    }
}
