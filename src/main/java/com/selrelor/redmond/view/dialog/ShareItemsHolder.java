package com.selrelor.redmond.view.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;

import app.list.ItemHolder;
import app.util.LanguageLists;
import ui.adapter.RecyclerAdapter;

import java.util.List;

/**
 * Share targets listed in a RecyclerView, one row each with the platform's icon and name. A tap
 * tells the listener which target was picked.
 */
class ShareItemsHolder {

    /**
     * Receives the picked target's platform name and position.
     */
    interface OnShareItemClickListener {
        void onItemClick(String item, int position);
    }

    final List<String> items;
    final OnShareItemClickListener listener;

    ShareItemsHolder(RecyclerView recyclerView, List<String> items, OnShareItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        RecyclerAdapter<String> adapter = new ShareRowAdapter(recyclerView.getContext(), items);
        adapter.setOnItemClickListener(new ShareItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * One share target a row: icon and name of its platform.
     */
    private static class ShareRowAdapter extends RecyclerAdapter<String> {

        ShareRowAdapter(Context context, List<String> items) {
            super(context, items, R.layout.item_share);
        }

        @Override
        protected void bindItem(ItemHolder holder, String item, int position) {
            int index = LanguageLists.indexOfPlatform(item);
            ((ImageView) holder.findView(R.id.share_img_icon)).setImageResource(LanguageLists.shareIconRes[index]);
            ((TextView) holder.findView(R.id.share_txt_name)).setText(LanguageLists.shareNameRes[index]);
        }
    }
}
