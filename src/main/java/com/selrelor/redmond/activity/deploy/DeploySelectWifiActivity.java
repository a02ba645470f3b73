/*
 * Lists nearby Wi-Fi networks, one entry per SSID, and returns the tapped network to
 * DeployNewActivity through EventBus event 2020 before finishing. init checks that Wi-Fi is on,
 * then startWifiScan either shows cached results or starts a scan. A broadcast receiver,
 * registered during the layout lookup and unregistered in onDestroy, listens for scan-result and
 * connectivity broadcasts. When the user comes back from the Wi-Fi or location settings screens,
 * onActivityResult resumes the flow.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.adapter.BaseListAdapter;
import app.robot.core.bean.WifiSecurity;
import app.util.ContactUtils;
import app.util.WifiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DeploySelectWifiActivity extends CloseActivity implements
		BaseListAdapter.OnItemClickListener<ScanResult> {
	private ListView wifiListView;
	private BaseListAdapter<ScanResult> wifiAdapter;
	private WifiManager wifiManager;
	private View footerView;
	private CustomDialog loadingDialog;
	private List<ScanResult> scanResultList = new ArrayList<ScanResult>();
	private BroadcastReceiver scanReceiver;
	/**
	 * Request codes for the Wi-Fi-enable and location screens, matched in onActivityResult.
	 */
	private final int wifiEnableRequestCode = 100;
	private final int locationRequestCode = 101;

	public DeploySelectWifiActivity() {
		// Created in the constructor so it already exists when getContentViewId registers it.
		scanReceiver = new DeploySelectWifiReceiver(this);
	}

	@Override
	protected void findViews() {
		wifiListView = (ListView) findViewById(R.id.deploySelect_lv_wifi);
		footerView = View.inflate(context, R.layout.item_deploy_wifi_foot,
				null);
		// The footer is added before init calls setAdapter, which older ListView versions require.
		wifiListView.addFooterView(footerView);
	}

	@Override
	protected int getContentViewId() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered during the layout lookup and paired with unregisterReceiver in onDestroy.
		registerReceiver(scanReceiver, intentFilter);
		return R.layout.a_deploy_select_wifi;
	}

	@Override
	protected void init() {
		titleView.setTitle(R.string.title_deploySelectWifi);
		titleView.setBackBtn(R.string.back);

		// The adapter shares scanResultList, so refreshScanList updates the list in place and then
		// notifies the adapter.
		wifiAdapter = new DeploySelectWifiAdapter(this, context,
				scanResultList, R.layout.item_deploy_wifi, this);
		wifiListView.setAdapter(wifiAdapter);

		loadingDialog = new CustomDialog(context);
		loadingDialog.setCancelable(false);

		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		checkWifiEnabled();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == wifiEnableRequestCode) {
			// If Wi-Fi is still off on return, nothing further happens.
			if (wifiManager.isWifiEnabled()) {
				loadingDialog.dismiss();
				startWifiScan();
			}
		} else if (requestCode == locationRequestCode) {
			// Proceeds when location is now on, or when the system already holds scan results.
			List<ScanResult> list = wifiManager.getScanResults();
			if (WifiUtils.isLocationEnabled(context)
					|| (list != null && !list.isEmpty())) {
				loadingDialog.dismiss();
				refreshScanList();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(scanReceiver);
	}

	@Override
	protected void setListener() {
		footerView.setOnClickListener(new DeploySelectWifiClickListener(this));
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

	/**
	 * The security type, SSID and BSSID go under the keys that DeployNewActivity.onEventMainThread
	 * reads for event 2020.
	 */
	@Override
	public void onItemClick(int position, ScanResult item, View view) {
		Bundle bundle = new Bundle();
		WifiSecurity sType = WifiUtils.getSecurity(item);
		bundle.putSerializable("intent_type", sType);
		bundle.putString("intent_str", item.SSID);
		bundle.putString("intent_bssid", item.BSSID);
		EventBus.getDefault()
				.post(new EventBean(2020, bundle));
		finish();
	}

	private void startWifiScan() {
		List<ScanResult> list = wifiManager.getScanResults();

		// On API 23 and later, no results with location off means a location prompt plus a scan.
		// Cached results are shown directly. Otherwise a scan starts and results come later
		// through the broadcast.
		if (Build.VERSION.SDK_INT >= 23
				&& (list == null || list.isEmpty())
				&& !WifiUtils.isLocationEnabled(context)) {
			WifiUtils.showLocationDialog(this, loadingDialog, locationRequestCode);
			wifiManager.startScan();
		} else if (list != null && !list.isEmpty()) {
			refreshScanList();
		} else {
			wifiManager.startScan();
		}
	}

	private void checkWifiEnabled() {
		if (!wifiManager.isWifiEnabled()) {
			WifiUtils.showWifiDialog(this, loadingDialog, wifiEnableRequestCode);
		} else {
			startWifiScan();
		}
	}

	/**
	 * A null result list returns early and leaves the previous entries on screen.
	 */
	final void refreshScanList() {
		List<ScanResult> list = wifiManager.getScanResults();
		if (list == null) {
			return;
		}
		scanResultList.clear();

		for (int i = 0; i < list.size(); i++) {
			// Invalid results are removed in place, and i-- keeps the next element from being
			// skipped. Example: for [bad, B], index 0 is removed, i goes back to -1 and then 0,
			// and B is checked.
			if (!WifiUtils.isValidResult(list.get(i))) {
				list.remove(i);
				i--;
			}
		}

		// keep only the first result for each SSID
		for (int i = 0; i < list.size(); i++) {
			// A nested scan over kept entries keeps only the first result for each SSID, in scan
			// order. Sorting happens afterwards.
			boolean isSub = false;
			for (int j = 0; j < scanResultList.size(); j++) {
				if (list.get(i).SSID.equals(scanResultList.get(j).SSID)) {
					isSub = true;
					break;
				}
			}
			if (!isSub) {
				scanResultList.add(list.get(i));
			}
		}

		ContactUtils.sortResults(scanResultList);
		wifiAdapter.notifyDataSetChanged();
	}

}
