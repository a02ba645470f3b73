/*
 * Adapter wrapper: every call except getView passes straight to the wrapped adapter, so counts,
 * ids, view types and observers all come from it. getView has two paths. It can reuse a recycled
 * SwipeMenuLayout: it closes the row, drops the list's open-row reference if it points there, and
 * gives the row's old content to the wrapped adapter as its convert view. Otherwise it builds new
 * content with a fresh menu from the list's creator. Either way it stamps the row with its
 * position.
 */
package com.selrelor.redmond.view.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter so every row comes inside a SwipeMenuLayout with its menu.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;
    private final SwipeMenuListView listView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // The recycled row now shows another item; left open, it would show that item with its
            // menu out.
            layout.closeNow();
            if (listView.openLayout == layout) {
                // Otherwise the list would later close or track a row that belongs to a different
                // position.
                listView.openLayout = null;
            }
            layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
        } else {
            View content = adapter.getView(position, null, parent);
            // The creator is read here, so it may be set after the adapter.
            SwipeMenu menu = new SwipeMenu(parent.getContext());
            // With no creator the menu stays empty, so hasMenu is false and horizontal drags on
            // this row never become swipes.
            if (listView.menuCreator != null) {
                listView.menuCreator.create(menu);
            }
            layout = new SwipeMenuLayout(content, menu, listView);
        }
        // Menu clicks read this field, so it must follow the item the row shows now.
        layout.position = position;
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // ListView recycles by these types, so a reused layout's content came from the same type.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
