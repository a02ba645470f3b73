/*
 * List adapter for the history strings. BaseListAdapter inflates the given layout for each row,
 * and bindItem writes that row's string into its history text view.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;

import java.util.List;

import app.robot.core.adapter.BaseListAdapter;

class BarcodeWriteHistoryAdapter extends BaseListAdapter<String> {
    final BarcodeWriteActivity activity;

    BarcodeWriteHistoryAdapter(BarcodeWriteActivity activity, Context context, List dataSet, int layout, OnItemClickListener listener) {
        super(context, dataSet, layout, listener);
        this.activity = activity;
    }

    @Override
    public void bindItem(int i, View convertView, String item) {
        // The whole item string is shown as is, with no formatting or truncation.
        setText(convertView, R.id.history_txt, item);
    }
}
