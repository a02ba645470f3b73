package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView holder that looks up a row's children by id once and keeps them.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    protected final Context context;
    private final SparseArray<View> children = new SparseArray<>();

    public ItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * The child with this id, or null when the row has none.
     */
    public View findView(int id) {
        View child = children.get(id);
        if (child == null) {
            child = itemView.findViewById(id);
            children.put(id, child);
        }
        return child;
    }
}
