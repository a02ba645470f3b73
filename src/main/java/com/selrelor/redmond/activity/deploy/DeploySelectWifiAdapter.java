/*
 * List adapter over Wi-Fi scan results for DeploySelectWifiActivity; BaseListAdapter holds the
 * items, row layout and click listener, and this class only fills each row's name, lock and signal
 * icon.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;

import app.robot.core.adapter.BaseListAdapter;
import app.robot.core.bean.WifiSecurity;
import app.util.WifiUtils;

import java.util.List;

class DeploySelectWifiAdapter extends BaseListAdapter<ScanResult> {

	final DeploySelectWifiActivity activity;

	DeploySelectWifiAdapter(DeploySelectWifiActivity deploySelectWifiActivity, Context context, List<ScanResult> items, int layout,
			BaseListAdapter.OnItemClickListener<ScanResult> clickListener) {
		super(context, items, layout, clickListener);
		activity = deploySelectWifiActivity;
	}

	@Override
	public void bindItem(int pos, View view, ScanResult item) {
		// Children are looked up by id on every bind, so the row layout passed to the constructor
		// must contain all three ids.
		TextView wifiNameText = (TextView) findChild(view, R.id.deployWifi_txt_wifiName);
		ImageView lockImage = (ImageView) findChild(view, R.id.deployWifi_img_lock);
		ImageView iconImage = (ImageView) findChild(view, R.id.deployWifi_img_icon);
		wifiNameText.setText(item.SSID);
		// The lock becomes INVISIBLE rather than GONE for open networks, so it keeps its space and
		// rows stay aligned whether secured or not.
		lockImage.setVisibility(WifiUtils.getSecurity(item) == WifiSecurity.NONE ? View.INVISIBLE : View.VISIBLE);
		iconImage.setImageResource(WifiUtils.getWifiIcon(item));
	}
}
