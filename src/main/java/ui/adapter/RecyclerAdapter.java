package ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.list.ItemHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows all come from one layout. Subclasses fill a row in bindItem; a
 * tap on a row goes to the item click listener with the row's view and position.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ItemHolder> {

    /**
     * Receives taps on rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final List<T> items;
    private final int layoutRes;
    private OnItemClickListener itemClickListener;

    public RecyclerAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Fills one row with its item.
     */
    protected abstract void bindItem(ItemHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false), context);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        bindItem(holder, items.get(position), position);
        holder.itemView.setOnClickListener(new RowClickListener(this, holder));
    }

    /**
     * Hands a row tap to the adapter's listener with the row's current position.
     */
    private static class RowClickListener implements View.OnClickListener {
        private final RecyclerAdapter<?> adapter;
        private final ItemHolder holder;

        RowClickListener(RecyclerAdapter<?> adapter, ItemHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (adapter.itemClickListener != null && position != RecyclerView.NO_POSITION) {
                adapter.itemClickListener.onItemClick(v, position);
            }
        }
    }
}
