package app.robot.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for list and grid views whose rows all come from one layout. Subclasses fill a row in
 * bindItem; rows of non-null items pass taps to the item click listener, if one was given.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Receives taps on rows.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    protected final Context context;
    protected List<T> dataList;
    private final int layoutRes;
    private final OnItemClickListener<T> itemClickListener;

    public BaseListAdapter(Context context, List<T> dataList, int layoutRes) {
        this(context, dataList, layoutRes, null);
    }

    public BaseListAdapter(Context context, List<T> dataList, int layoutRes, OnItemClickListener<T> listener) {
        this.context = context;
        this.dataList = dataList;
        this.layoutRes = layoutRes;
        this.itemClickListener = listener;
    }

    /**
     * Fills one row; item is null for a position past the end of the list (a subclass may show
     * more rows than it has items).
     */
    public abstract void bindItem(int position, View view, T item);

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The item at the position, or null past the end of the list.
     */
    @Override
    public T getItem(int position) {
        return dataList != null && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        T item = getItem(position);
        bindItem(position, view, item);
        if (itemClickListener != null && item != null) {
            view.setOnClickListener(new RowClickListener<>(itemClickListener, position, item));
        } else if (itemClickListener != null) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        return view;
    }

    /**
     * A child of the row by id, looked up once per row and then kept in the row's tag.
     */
    @SuppressWarnings("unchecked")
    public View findChild(View row, int id) {
        SparseArray<View> children = (SparseArray<View>) row.getTag(layoutRes);
        if (children == null) {
            children = new SparseArray<>();
            row.setTag(layoutRes, children);
        }
        View child = children.get(id);
        if (child == null) {
            child = row.findViewById(id);
            children.put(id, child);
        }
        return child;
    }

    public void setText(View row, int id, CharSequence text) {
        ((TextView) findChild(row, id)).setText(text);
    }

    public void setTextResource(View row, int id, int stringRes) {
        ((TextView) findChild(row, id)).setText(stringRes);
    }

    /**
     * Sets the image of an ImageView child; 0 clears it.
     */
    public void setImageResource(View row, int id, int drawableRes) {
        ((ImageView) findChild(row, id)).setImageResource(drawableRes);
    }

    /**
     * Hands a row tap to the listener with the row's position and item at bind time.
     */
    private static class RowClickListener<T> implements View.OnClickListener {
        private final OnItemClickListener<T> listener;
        private final int position;
        private final T item;

        RowClickListener(OnItemClickListener<T> listener, int position, T item) {
            this.listener = listener;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(position, item, v);
        }
    }
}
