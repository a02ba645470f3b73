/*
 * ListView that wraps each adapter in SwipeMenuAdapter and runs its own touch state machine to
 * slide rows open. A press picks the row under the finger; if a different row is open, the press
 * only closes it and the rest of the gesture is swallowed. Movement past the touch slop is
 * classified once per gesture: mostly vertical goes to normal scrolling, while horizontal on a row
 * with a menu becomes a swipe that is intercepted from children and moves the row with the finger.
 * On release the row opens or springs back, and openLayout records the open row.
 */
package com.selrelor.redmond.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑出菜单的列表。每行的菜单由 SwipeMenuCreator 生成；同一时间只有一行是打开的，
 * 按下别处会先把它收起。
 */
public class SwipeMenuListView extends ListView implements AdapterView.OnItemClickListener {

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;
    /**
     * The press only closed an open row; the rest of the gesture is dropped.
     */
    private static final int STATE_IGNORE = 3;

    /**
     * Package-private so SwipeMenuAdapter reads it at getView time.
     */
    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnListItemClickListener listItemClickListener;

    /**
     * System drag distance in pixels a finger must pass before a move counts as scrolling or
     * swiping.
     */
    private final int touchSlop;
    private int touchState = STATE_NONE;
    private float downX;
    private float downY;
    /**
     * The row's offset at press time, so dragging an open row continues from it: open at 360 with
     * the finger moving 100 right gives swipeTo(260).
     */
    private int downScrollX;
    /**
     * Makes sure the list's own touch handling gets only one cancel per swipe.
     */
    private boolean cancelSent;
    private SwipeMenuLayout touchedLayout;
    /**
     * The row whose menu is open, or null; cleared when the adapter reuses that row.
     */
    SwipeMenuLayout openLayout;

    public interface OnMenuItemClickListener {
        /**
         * @param position the row
         * @param index    the menu button in that row, from 0
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnListItemClickListener {
        boolean onListItemClick(int position);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Item taps reach callers through setOnListItemClickListener; calling
        // setOnItemClickListener on this list would replace this routing.
        super.setOnItemClickListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the old adapter go away, so no open row is tracked.
        openLayout = null;
        // A null adapter is passed on as null, not wrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on an open row closes it instead of opening the item.
        if (view instanceof SwipeMenuLayout && ((SwipeMenuLayout) view).isOpen()) {
            closeOpenLayout();
            return;
        }
        if (listItemClickListener != null) {
            // The listener's return value is not used.
            listItemClickListener.onListItemClick(position);
        }
    }

    /**
     * Called by a row when one of its menu buttons is pressed; the row closes afterwards.
     */
    void onMenuItemClicked(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        // Read before closing, because closeOpenLayout clears openLayout.
        int position = layout.position;
        closeOpenLayout();
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    private void closeOpenLayout() {
        if (openLayout != null) {
            openLayout.smoothClose();
            openLayout = null;
        }
    }

    private SwipeMenuLayout layoutAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // Children are indexed from the first visible position: position 12 with 10 first visible
        // is child 2. A child that is not a row view, such as a header, gives null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        cancelSent = false;
        touchedLayout = layoutAt(downX, downY);
        // This covers a press on another row and a press on empty space, where touchedLayout is
        // null.
        if (openLayout != null && openLayout != touchedLayout) {
            closeOpenLayout();
            touchState = STATE_IGNORE;
            return;
        }
        touchState = STATE_NONE;
        downScrollX = touchedLayout == null ? 0 : touchedLayout.getScrollX();
    }

    private void decideState(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Vertical is checked first. With a slop of 16, dx 30 and dy 10 make a swipe, and dx 10
        // with dy 30 makes a scroll. If neither passes, the state stays NONE and the next move
        // tries again, so a horizontal drag on a row without a menu never swipes.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            touchState = STATE_SCROLL;
        } else if (Math.abs(dx) > touchSlop && touchedLayout != null && touchedLayout.hasMenu()) {
            touchState = STATE_SWIPE;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Returning true on the down event takes the gesture from the children, so the
                // rest of it comes to onTouchEvent.
                if (touchState == STATE_IGNORE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_NONE) {
                    decideState(ev);
                }
                // Once a swipe is chosen, the child gets a cancel and later moves come to
                // onTouchEvent.
                if (touchState == STATE_SWIPE) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Swallowed events never reach ListView, so no scroll or click happens.
                if (touchState == STATE_IGNORE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_IGNORE) {
                    return true;
                }
                if (touchState == STATE_NONE) {
                    decideState(ev);
                }
                if (touchState == STATE_SWIPE) {
                    if (!cancelSent) {
                        // Ends the list's own press and long-press handling for this gesture.
                        cancelSent = true;
                        // The copy is recycled at once because the system does not own it.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // downX minus the current x is positive when the finger moves left, which
                    // opens the row further.
                    touchedLayout.swipeTo(downScrollX + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = touchState;
                // Reset before branching so the next gesture starts from NONE.
                touchState = STATE_NONE;
                if (state == STATE_IGNORE) {
                    return true;
                }
                if (state == STATE_SWIPE) {
                    // Past half the menu width it opens, otherwise it springs back.
                    if (touchedLayout.getScrollX() > touchedLayout.getMenuWidth() / 2) {
                        touchedLayout.smoothOpen();
                        openLayout = touchedLayout;
                    } else {
                        touchedLayout.smoothClose();
                        if (openLayout == touchedLayout) {
                            openLayout = null;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Scrolls and untouched gestures go on to ListView, which handles scrolling and item
        // clicks.
        return super.onTouchEvent(ev);
    }
}
