/*
 * Screen for typing a network name by hand and picking its security type. The type list is a
 * collapsible panel: DeployWifiToggleListener handles taps on its header, choosing an item sets
 * wifiType and collapses it, and a touch outside it collapses it too. A history list of earlier
 * names is loaded in the background and shown only while the soft keyboard is up; tapping an entry
 * copies it into the name field.
 */
package com.selrelor.redmond.activity.deploy;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;

import app.robot.core.adapter.BaseListAdapter;
import app.robot.core.bean.WifiSecurity;
import app.robot.core.task.BackgroundExecutor;
import app.util.CommonUtils;
import lib.ui.widget.keyboard.KeyboardWatcher;

import java.util.ArrayList;

public class DeployWriteWifiActivity extends CloseActivity implements KeyboardWatcher.OnKeyboardChangeListener,
		BaseListAdapter.OnItemClickListener<String>, View.OnClickListener {

	/**
	 * Static, so it holds whatever screen wrote it last; DeployWifiActivity sets it to its own
	 * simple name.
	 */
	public static String sourceName = "";
	EditText phoneEdit;
	private TextView wifiTypeText;
	private View wifiTypeLayout;
	ListView historyList;
	LinearLayout itemsLayout;
	private ImageView arrowImage;
	private ImageView selectIcon1;
	private ImageView selectIcon2;
	private ImageView selectIcon3;
	/**
	 * Starts as WPA, which matches the third tick that findViews pre-selects.
	 */
	WifiSecurity wifiType = WifiSecurity.WPA;
	ArrayList<String> historyItems = new ArrayList<String>();
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	@Override
	protected int getContentViewId() {
		return R.layout.a_deploy_write_wifi;
	}

	@Override
	protected void findViews() {
		phoneEdit = (EditText) findViewById(R.id.deploy_edit_phone);
		wifiTypeText = (TextView) findViewById(R.id.deploy_txt_wifiType);
		wifiTypeLayout = findViewById(R.id.deploy_rl_wifiType);
		historyList = (ListView) findViewById(R.id.history_list);
		itemsLayout = (LinearLayout) findViewById(R.id.wifiType_ll_items);
		arrowImage = (ImageView) findViewById(R.id.deploy_img_arrow);
		selectIcon1 = (ImageView) findViewById(R.id.wifiType_img_select1);
		selectIcon2 = (ImageView) findViewById(R.id.wifiType_img_select2);
		selectIcon3 = (ImageView) findViewById(R.id.wifiType_img_select3);
		selectIcon3.setImageResource(R.drawable.img_icon_selected);
	}

	@Override
	protected void init() {
		titleView.setTitle(R.string.title_deployWriteWifi);
		titleView.setBackBtn(R.string.back);
		titleView.setRightBtn(getString(R.string.ok), new DeployWriteWifiSaveClick(this));
		// OK starts enabled only if the field already has text; later edits go to
		// NumberTextWatcher.
		titleView.setRightBtnEnable(!TextUtils.isEmpty(phoneEdit.getText().toString()));
		wifiTypeText.setText(wifiType.label);

		historyList.setAdapter(new DeployWriteWifiHistoryAdapter(this, context, historyItems, R.layout.item_history, this));
		// The returned layout listener is kept so onDestroy can unregister the same instance.
		layoutListener = KeyboardWatcher.register(this, null, this);

		// DeployWifiListCallback runs on the background executor, after the adapter has been bound
		// to historyItems.
		this.loadHistory();
	}

	@Override
	protected void setListener() {
		wifiTypeLayout.setOnClickListener(new DeployWifiToggleListener(this));
		phoneEdit.addTextChangedListener(new NumberTextWatcher(this));
		findViewById(R.id.wifiType_view_item1).setOnClickListener(this);
		findViewById(R.id.wifiType_view_item2).setOnClickListener(this);
		findViewById(R.id.wifiType_view_item3).setOnClickListener(this);
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

	@Override
	public void onClick(View v) {
		// All three ticks are cleared first, so exactly one shows after a known item; for any
		// other id none shows and wifiType keeps its previous value.
		selectIcon1.setImageBitmap(null);
		selectIcon2.setImageBitmap(null);
		selectIcon3.setImageBitmap(null);
		switch (v.getId()) {
		case R.id.wifiType_view_item1:
			wifiType = WifiSecurity.NONE;
			selectIcon1.setImageResource(R.drawable.img_icon_selected);
			break;
		case R.id.wifiType_view_item2:
			wifiType = WifiSecurity.WEP;
			selectIcon2.setImageResource(R.drawable.img_icon_selected);
			break;
		case R.id.wifiType_view_item3:
			wifiType = WifiSecurity.WPA;
			selectIcon3.setImageResource(R.drawable.img_icon_selected);
			break;
		default:
			break;
		}
		wifiTypeText.setText(wifiType.label);
		setItemsVisible(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked. A tap outside the name field and history list closes the
		// keyboard, a tap outside the panel and its header collapses the panel, and the event is
		// always passed on afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!CommonUtils.isTouchInside(ev, new View[] { phoneEdit, historyList }))
				this.closeKeyboard();
			if (!CommonUtils.isTouchInside(ev, new View[] { itemsLayout, wifiTypeLayout }))
				setItemsVisible(View.GONE);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected boolean isHandKeyboard() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KeyboardWatcher.unregister(this, layoutListener);
	}

	final void setItemsVisible(int visible) {
		// Skips work when the panel is already in the requested state; the arrow is 0 degrees only
		// for GONE, so INVISIBLE would turn it to 90 as if expanded.
		if (itemsLayout.getVisibility() == visible)
			return;
		itemsLayout.setVisibility(visible);
		arrowImage.setRotation(View.GONE == visible ? 0 : 90);
	}

	private void loadHistory() {
		BackgroundExecutor.getInstance().submit(new DeployWifiListCallback(this));
	}

	@Override
	public void onItemClick(int index, String content, View view) {
		// The picked history entry replaces the field's text, and then focus and the keyboard are
		// dropped.
		phoneEdit.setText(content);
		phoneEdit.clearFocus();
		this.closeKeyboard();
	}

	@Override
	public void onKeyboardChanged(boolean isActive) {
		// With the keyboard up, history shows and the type panel collapses; with it down, history
		// hides and the name field loses focus.
		if (isActive) {
			historyList.setVisibility(View.VISIBLE);
			setItemsVisible(View.GONE);
		} else {
			historyList.setVisibility(View.GONE);
			phoneEdit.clearFocus();
		}
	}
}
