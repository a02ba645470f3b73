/*
 * List adapter for the Wi-Fi history strings. The base adapter keeps the data, row layout and item
 * click callback, and each row binds its string to the history_txt view.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;
import app.robot.core.adapter.BaseListAdapter;

import java.util.List;

class DeployWriteWifiHistoryAdapter extends BaseListAdapter<String> {

    final DeployWriteWifiActivity activity;

    DeployWriteWifiHistoryAdapter(DeployWriteWifiActivity activity, Context context, List<String> data, int resLayout, BaseListAdapter.OnItemClickListener<String> callback) {
        super(context, data, resLayout, callback);
        this.activity = activity;
    }

    @Override
    public void bindItem(int position, View view, String s) {
        setText(view, R.id.history_txt, s);
    }

}
