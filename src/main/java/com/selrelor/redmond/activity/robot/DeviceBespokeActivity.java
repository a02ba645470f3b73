/*
 * Shows one robot's appointments in a pull-to-refresh list with swipe menus, where the user can
 * add, edit, delete and switch entries on or off. init takes the RobotInfo from the "intent_bean"
 * extra, wires the adapter and swipe menu, and starts loadAppointments, which runs a query task on
 * TaskExecutor. The same reload runs when an EventBus event with code 8127 arrives. The background
 * tasks and listeners all receive this activity and share its appointments and autos lists. A
 * switch toggle writes the new state onto the bean and sends an update request built from the
 * robot's ids and the matching BeanAuto.
 */
package com.selrelor.redmond.activity.robot;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.AppointmentBean;
import com.selrelor.redmond.model.AppointmentBean.AppointmentInfoBean;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.BeanAuto;
import com.selrelor.redmond.model.lambda.RequestUpdateAuto;
import com.selrelor.redmond.model.lambda.ThingShadowBean;
import com.selrelor.redmond.model.lambda.ThingShadowBean.StateBean;
import com.selrelor.redmond.model.lambda.ThingShadowBean.StateBean.DesiredBean;
import com.selrelor.redmond.model.lambda.ThingShadowBean.StateBean.LampDesiredBean;
import com.selrelor.redmond.view.QwSwitchBtn;
import com.selrelor.redmond.view.pullview.PullToRefreshSwipeMenuListView;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuCreator;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuListView;

import app.robot.core.task.TaskExecutor;
import app.util.LoadingDialog;
import app.util.RobotUtils;
import app.util.TimeUtils;
import ui.list.DisplayUtils;
import ui.list.DisplayUtils.AnimationEndListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备预约
 */
public class DeviceBespokeActivity extends BaseActivity implements
		AnimationEndListener {

	RobotInfo robotInfo;
	// --------组件---------
	private PullToRefreshSwipeMenuListView listView;
	private SwipeMenuListView swipeListView;
	// 左滑菜单
	private SwipeMenuCreator menuCreator;

	DisplayUtils adapter;
	List<AppointmentBean> appointments = new ArrayList<>();
	private boolean firstLoad = true;

	// 错误提示
	View errorGroup;
	TextView errorHintText;

	@Override
	protected int getContentViewId() {
		return R.layout.a_device_bespoke;
	}

	@Override
	protected void findViews() {
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.bespoke_listView);
		swipeListView = listView.getRefreshableView();
		errorGroup = findViewById(R.id.errorRobot_group);
		errorHintText = (TextView) findViewById(R.id.errorRobot_txt_hint);
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	@Override
	protected void init()
	{
		// Without extras there is no robot to show, so the screen closes before robotInfo, the
		// title bar and the list are set up.
		if (getIntent() == null || getIntent().getExtras() == null)
		{
			finishNoAnim();
			return;
		}

		// The robot whose appointments are listed; its family, room, identity and thing name later
		// fill every update request.
		robotInfo = (RobotInfo) getIntent().getExtras().getParcelable("intent_bean");
		titleView.setTitle(R.string.bespoke);
		titleView.setBackBtn(R.string.cancel);
		titleView.setRightBtn(getString(R.string.add), new DeviceBespokeAddClickListener(this));
		// The adapter is built on the appointments list and is given this activity as its listener
		// argument.
		adapter = new DisplayUtils(context, appointments, R.layout.item_device_bespoke, this);
		swipeListView.setAdapter(adapter);
		// The swipe menu creator, and in setListener the delete and edit listeners, each get this
		// activity so they can reach its lists and methods.
		menuCreator = new DeviceBespokeSwipeMenuCreator(this);
		swipeListView.setMenuCreator(menuCreator);
		LoadingDialog.showLoadingResSimple(context, R.string.process_loading, true);
		loadAppointments();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * EventBus接收事件
	 */
	public void onEventMainThread(EventBean eventBean)
	{
		// Only events whose code is 8127 trigger a reload; every other event is ignored.
		if (8127 == eventBean.getWhat())
		{
			LoadingDialog.showLoadingResSimple(context, R.string.process_loading, true);
			loadAppointments();
		}
	}

	/**
	 * 设置事件
	 */
	@Override
	protected void setListener() {
		// 设置菜单栏选项点击时的监听器
		swipeListView.setOnMenuItemClickListener(new DeviceBespokeDeleteItemListener(this));
		// 设置标准项点击事件
		swipeListView.setOnListItemClickListener(new DeviceBespokeEditItemListener(this));
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

	/**
	 * The loading dialog is shown first, then the bean goes to pushAppointment, whose task runs in
	 * the background.
	 */
	final void submitAppointment(AppointmentBean bean)
	{
		LoadingDialog.showLoadingResSimple(context, R.string.process_loading, true);
		pushAppointment(bean);
	}

	final void loadAppointments()
	{
		// The query runs off the main thread through TaskExecutor, and its callback gets this
		// activity.
		TaskExecutor.execute(new DeviceBespokeQueryCallback(this));
	}
	
	// --------network--------
	List<BeanAuto> autos = new ArrayList<BeanAuto>();

	// 获取预约信息中的预约时间显示用的属性值
	void computeShowTime(AppointmentBean appointmentBean, AppointmentInfoBean bean) {
		// A null info bean leaves every show field untouched.
		if (bean != null) {
			String timeZoneId_robot = appointmentBean.getTimeZone_id();
			// The result holds the hour, the minute and a third value that is combined with the
			// repeat flag to give the show flag; the stored time is converted using the robot time
			// zone's offset and the phone's current zone.
			int[] shows = TimeUtils.computeShowHourMinute(bean.getAppointment_hour(),
					bean.getAppointment_minute(),
					// 机器人时区的时差
					TimeUtils.getTimeZoneOffset(timeZoneId_robot),
					// 获取手机当前的时区
					TimeUtils.getLocalTimeZoneId());
			bean.setShow_hour(shows[0]);
			bean.setShow_minute(shows[1]);
			bean.setShow_flag(TimeUtils.computeShowFlag(bean.getRepeat_flag(), shows[2]));
		}
	}

	/**
	 * 提交预约信息
	 */
	private void pushAppointment(AppointmentBean appointmentBean)
	{
		TaskExecutor.execute(new DeviceBespokeDeleteRequest(this, appointmentBean));
	}

	/**
	 * 开关的点击事件
	 */
	@Override
	public void onSwitchChanged(int index, boolean on, QwSwitchBtn qwSwitchBtn) {
		// 修改开关属性
		AppointmentBean appointmentBean = appointments.get(index);
		// The switch state is stored on the bean as 1 for on and 0 for off before any request is
		// sent.
		appointmentBean.setOn_off(on ? 1 : 0);
		updateAppointmentOnOff(appointmentBean, on);
	}

	/**
	 * 预约开关
	 */
	private void updateAppointmentOnOff(AppointmentBean appointmentBean, boolean on) {
		RequestUpdateAuto request = new RequestUpdateAuto();
		request.setFamily_Id(robotInfo.getFamilyId());
		request.setRoom_Id(robotInfo.getRoomId());
		request.setIdentity_Id(robotInfo.getIdentity_Id());
		request.setThing_Name(robotInfo.getThing_Name());
		// Each auto whose id equals the appointment id of the bean's on-part, ignoring case, is
		// copied into the request, so if several match the last one wins. If none match, or getOn
		// is null, the request carries only the robot's ids.
		for (BeanAuto beanAuto : autos) {
			AppointmentInfoBean bean = appointmentBean.getOn();
			if (bean == null)
				continue;
			if (beanAuto.getAuto_Id().equalsIgnoreCase(
					bean.getAppointment_id())) {
				// 复制数据到请求参数中
				copyAutoToRequest(on, beanAuto, request);

			}
		}
		// 发送请求
		TaskExecutor.execute(new DeviceBespokeUpdateRequest(this, request));
	}

	/**
	 * The schedule fields are copied unchanged; only the on/off value comes from the switch,
	 * written as "on" or "off".
	 */
	private void copyAutoToRequest(boolean on, BeanAuto beanAuto,
			RequestUpdateAuto request) {
		request.setAuto_Id(beanAuto.getAuto_Id());
		request.setThing_Shadow(beanAuto.getThing_Shadow());
		request.setRepeat_Times(beanAuto.getRepeat_Times());
		request.setRepeat_Flag(beanAuto.getRepeat_Flag());
		request.setAuto_Minute(beanAuto.getAuto_Minute());
		request.setAuto_Hour(beanAuto.getAuto_Hour());
		request.setAuto_OnOff(on ? "on" : "off");
	}

	/**
	 * Picks LampDesiredBean when RobotUtils.isOldModel reports the thing name as an old model,
	 * otherwise DesiredBean. It copies only the working status and undisturb mode from the auto's
	 * desired state into a new shadow.
	 */
	private ThingShadowBean buildThingShadow(BeanAuto beanAuto) {
		ThingShadowBean thingShadow = new ThingShadowBean();
		StateBean state = new StateBean();

		DesiredBean desired;
		if (RobotUtils.isOldModel(robotInfo.getThing_Name()))
		{
			desired = new LampDesiredBean();
		} else
		{
			desired = new DesiredBean();
		}

		DesiredBean d = beanAuto.getThing_Shadow().getState().getDesired();

		desired.setWorking_status(d.getWorking_status());
		desired.setUndisturb_mode(d.getUndisturb_mode());

		state.setDesired(desired);
		thingShadow.setState(state);
		return thingShadow;
	}
}
