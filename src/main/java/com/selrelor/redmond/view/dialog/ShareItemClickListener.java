package com.selrelor.redmond.view.dialog;

import android.view.View;

import ui.adapter.RecyclerAdapter;

/**
 * Passes recycler item clicks to the owner's listener as the item at that position plus the
 * position. Clicks are ignored when no listener is set or the position is past the end of the item
 * list.
 */
class ShareItemClickListener implements RecyclerAdapter.OnItemClickListener {
    final ShareItemsHolder owner;

    ShareItemClickListener(ShareItemsHolder owner) {
        this.owner = owner;
    }

    @Override public void onItemClick(View view, int position) {
        if (owner.listener != null && position < owner.items.size()) {
            owner.listener.onItemClick(owner.items.get(position), position);
        }
    }
}
