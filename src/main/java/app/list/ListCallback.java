package app.list;

import android.view.View;

/**
 * Callbacks of RecyclerView lists.
 */
public final class ListCallback {

    private ListCallback() {
    }

    /**
     * Receives taps on list items.
     */
    public interface Callback<T> {
        void onItemClick(int position, View view, T data);
    }
}
