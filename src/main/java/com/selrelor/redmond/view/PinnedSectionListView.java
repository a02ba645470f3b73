package com.selrelor.redmond.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的列表：第一个可见项所属分组的标题画在列表顶部，下一个标题到来时把它顶上去。
 * 哪些行是分组标题由适配器的 PinnedSectionListAdapter.isItemViewTypePinned 决定。
 */
public class PinnedSectionListView extends ListView {

    /**
     * 适配器实现这个接口，标明哪种 view type 是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The caller's own scroll listener; PinnedSectionScrollListener forwards to it.
     */
    OnScrollListener scrollListener;

    private final DataSetObserver dataObserver = new PinnedSectionDataObserver(this);
    private ListAdapter observedAdapter;
    private View pinnedView;
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the next section header has pushed the pinned one up.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    /**
     * Whether the item at this position is a section header. Header and footer views added to
     * the list never are.
     */
    static boolean isItemViewTypePinned(ListAdapter adapter, int viewType, int position) {
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
            int inner = position - wrapper.getHeadersCount();
            if (inner < 0 || wrapper.getWrappedAdapter() == null || inner >= wrapper.getWrappedAdapter().getCount()) {
                return false;
            }
            adapter = wrapper.getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The list keeps its own listener; the caller's one is called from it.
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        hidePinnedHeader();
        super.setAdapter(adapter);
    }

    /**
     * @return the position of the section header at or above this position, or -1
     */
    int getSectionHeaderPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i), i)) {
                return i;
            }
        }
        return -1;
    }

    void hidePinnedHeader() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    /**
     * Pins the header at sectionPosition; a following header among the visible rows pushes it up.
     */
    void showPinnedHeader(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        if (pinnedView == null || pinnedPosition != sectionPosition) {
            View view = adapter.getView(sectionPosition, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = sectionPosition;
        }
        pinnedOffset = 0;
        int pinnedBottom = getPaddingTop() + pinnedView.getMeasuredHeight();
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i), i)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null && next.getTop() < pinnedBottom) {
                    pinnedOffset = next.getTop() - pinnedBottom;
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Works the pinned header out again from the rows shown now, after data or size changes.
     */
    void updatePinnedHeader() {
        hidePinnedHeader();
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        if (first >= adapter.getCount()) {
            return;
        }
        boolean firstIsHeader = isItemViewTypePinned(adapter, adapter.getItemViewType(first), first);
        if (firstIsHeader && getChildAt(0).getTop() == getPaddingTop()) {
            return;
        }
        int section = firstIsHeader ? first : getSectionHeaderPosition(first);
        if (section > -1) {
            showPinnedHeader(section, first, getChildCount());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // A new width needs the pinned view measured again, after this pass ends.
            post(new PinnedSectionRefresher(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
