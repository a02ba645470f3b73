/*
 * Edits one schedule entry for a device: either a start time and a stop time, or a quiet period
 * stored as an on entry and an off entry. init reads the device, an optional existing entry and a
 * channel from the launching intent, loads that entry's days and times into the screen, and then
 * builds the dialogs. The dialogs report back through onTimeChanged, onTimeCleared and
 * onRepeatDaysChanged, which update the shared time, day and flag fields and then call
 * refreshSaveButton. save passes those same fields to one of three request objects run on
 * TaskExecutor. The colour row sends a four-entry array to DeviceBespokeColorActivity and gets it
 * back under request code 1000.
 */
package com.selrelor.redmond.activity.robot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.AppointmentBean;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.BeanAuto;
import com.selrelor.redmond.model.lambda.RequestUpdateAuto;
import com.selrelor.redmond.model.lambda.ThingShadowBean;
import com.selrelor.redmond.view.color.ColorModel;
import com.selrelor.redmond.view.dialog.CustomDialog;
import com.selrelor.redmond.view.dialog.RepeatDaysDialog;
import com.selrelor.redmond.view.dialog.TimePickerDialog;
import com.selrelor.redmond.view.dialog.TimePickerDialog2;
import com.selrelor.redmond.view.popup.TimeWheelPopup;

import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.enums.RobotModel;
import app.robot.core.task.TaskExecutor;
import app.util.ActivityNavigator;
import app.util.LoadingDialog;
import app.util.Logger;
import app.util.RobotUtils;
import app.util.TimeUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 添加和编辑预约界面
 */
public class DeviceBespokeAddActivity extends BaseActivity implements View.OnClickListener, RepeatDaysDialog.OnRepeatDaysListener, TimePickerDialog.OnTimePickListener, TimeWheelPopup.OnTimeWheelListener {
    /**
     * 终端信息
     */
    RobotInfo robotInfo;                        // 终端信息
    /**
     * 附带的上个页面传来的预约信息，如果有，则当前页是修改预约内容，如果没有，则是新建预约
     */
    AppointmentBean appointment;
    /**
     * 布置控件
     */
    private View openRow;                       // 打开行
    private View closeRow;                      // 关闭行
    private View repeatRow;                     // 重复行
    private View lineView;                      // 分隔线
    View openTimeRow;                           // 打开时间行
    View closeTimeRow;                          // 关闭时间行
    private View colorRow;                      // 颜色行
    TextView openTimeText;                      // 时间1
    private TextView openTimeText2;             // 时间横杠
    TextView closeTimeText;                     // 时间2
    private TextView closeTimeText2;            // 时间1横杠
    private TextView repeatText;                // 重复日期文本
    private View colorView;                     // 颜色预览圆点
    boolean openExists;                         // 打开预约是否已经存在
    boolean closeExists;                        // 关闭预约是否已经存在
    boolean openTimeSet;                        // 打开时间是否已经设置
    boolean closeTimeSet;                       // 关闭时间是否已经设置
    boolean hasRepeatDays;                      // 是否选择了重复日期
    int openHour, openMinute;                   // 打开时间
    int closeHour, closeMinute;                 // 关闭时间
    CustomDialog saveDialog;                    // 保存预约的弹窗
    TextView disturbTimeText;
    /**
     * 组件变量
     */
    private RepeatDaysDialog repeatDialog;      // 重复日期选择弹窗
    private TimePickerDialog timePickerDialog;  // 时间选择弹窗
    /**
     * Days run from 1 to 7, and a new entry starts with the whole week. shiftWeekDays relies on
     * this range when it wraps 7 back to 1.
     */
    private List<Integer> repeatDays = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
    private TimeWheelPopup timePopup = new TimeWheelPopup();
    /**
     * Repeat count used for a new entry. It is replaced by the loaded entry's count and by the
     * repeat dialog, and it is written into every request built here.
     */
    private int repeatTimes = 2;
    /**
     * 勿扰
     */
    private TimePickerDialog2 disturbDialog;
    private View disturbLayout;
    private View openCloseLayout;
    /**
     * 内部变量
     */
    boolean changed = false;                    // 是否改变过页面内容
    private boolean undisturbMode;              // 是否是勿扰模式
    /**
     * Starts as the intent's "intent_type" value. setChannelFromSwitch overrides it when an entry
     * is loaded, and sets it to -1 when the entry names more than one channel.
     */
    private int channel = 0;
    /**
     * 普通时间集合
     */
    ArrayList<Integer> timeValues = new ArrayList<>();
    /**
     * 颜色选择器相关
     */
    private ColorModel colorModel = new ColorModel();
    /**
     * Index 0 is the white level and indexes 1 to 3 are red, green and blue, each from 0 to 255.
     * The preview divides them by 255 for this reason.
     */
    private int[] colors = new int[]{0xFF, 0xFF, 0xFF, 0xFF};
    /**
     * Preset hues in the same order as the colors entries, so presetColors[i] is drawn at the
     * level colors[i].
     */
    private int[] presetColors = new int[]{Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};

    @Override
    protected int getContentViewId() {
        return R.layout.a_device_bespoke_add;
    }

    @Override
    protected void findViews() {
        openRow = findViewById(R.id.bespoke_rl_open);
        closeRow = findViewById(R.id.bespoke_rl_close);
        repeatRow = findViewById(R.id.bespoke_rl_repeat);
        lineView = findViewById(R.id.bespoke_view_line);
        openTimeRow = findViewById(R.id.bespoke_rl_openTime);
        closeTimeRow = findViewById(R.id.bespoke_rl_closeTime);
        colorRow = findViewById(R.id.bespoke_rl_color);
        colorView = findViewById(R.id.bespoke_view_color);
        openTimeText = (TextView) findViewById(R.id.bespoke_txt_openTime);
        openTimeText2 = (TextView) findViewById(R.id.bespoke_txt_openTime2);
        closeTimeText = (TextView) findViewById(R.id.bespoke_txt_closeTime);
        closeTimeText2 = (TextView) findViewById(R.id.bespoke_txt_closeTime2);
        repeatText = (TextView) findViewById(R.id.bespoke_txt_repeatTime);
        disturbTimeText = (TextView) findViewById(R.id.tv_disturb_time);
        openCloseLayout = findViewById(R.id.ll_open_close);
        disturbLayout = findViewById(R.id.ll_disturb);

        findViewById(R.id.rl_disturb).setOnClickListener(this);
    }

    @Override
    protected void init() {
        Bundle extras;
        // The screen needs extras to read the device from. Without them it closes straight away,
        // and none of the dialogs below are created.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }

        extras = getIntent().getExtras();
        robotInfo = extras.getParcelable("intent_bean");
        appointment = extras.getParcelable("intent_bean2");
        channel = extras.getInt("intent_type");
        // After this the array holds white 0 with red, green and blue at 255. The preview is only
        // redrawn when the colour screen returns a result.
        colors[0] = 0;
        titleView.setTitle(R.string.bespoke_add);
        titleView.setLeftBtn(v -> finish());
        titleView.setRightBtn(getString(R.string.save), v -> {
            save();
        });
        // This is true at first because repeatDays starts with all seven days.
        hasRepeatDays = repeatDays.isEmpty() == false;

        repeatText.setText(RobotUtils.getRepeatText(repeatDays, context, repeatTimes));
        // Built before the entry is loaded, so that setSelectedTimes below can preset it with the
        // stored quiet period.
        disturbDialog = new TimePickerDialog2(context, new DeviceBespokeTimeSelectedListener(this));
        // 如果附带着传输有现有的预约，则把现有的预约信息载入页面
        if (appointment != null) {

            // Drops the default week so that only the stored days remain. If neither entry exists,
            // the list stays empty and the save button stays disabled.
            repeatDays.clear();
            repeatTimes = appointment.getRepeat_times();

            // 根据预约信息，设置重复日期属性：以打开日期属性为准
            if (appointment.getOn() != null) {
                repeatDays.addAll(RobotUtils.parseIntList(appointment.getOn().getShow_flag()));
            }
            else if (appointment.getOff() != null) {
                repeatDays.addAll(RobotUtils.parseIntList(appointment.getOff().getShow_flag()));
            }
            hasRepeatDays = repeatDays.isEmpty() == false;
            repeatText.setText(RobotUtils.getRepeatText(repeatDays, context, repeatTimes));

            // An entry is treated as a quiet period only when both its on part and its off part
            // are present.
            if (RobotCtrlCommand.UNDISTURB_MODE.value.equalsIgnoreCase(appointment.getAuto_Type())) {
                if (appointment.getOn() != null && appointment.getOff() != null) {
                    undisturbMode = true;
                    openCloseLayout.setVisibility(View.GONE);
                    disturbLayout.setVisibility(View.VISIBLE);
                    int openHour = appointment.getOn().getShow_hour();
                    int openMin = appointment.getOn().getShow_minute();
                    int closeHour = appointment.getOff().getShow_hour();
                    int closeMin = appointment.getOff().getShow_minute();
                    disturbDialog.setSelectedTimes(openHour, openMin, closeHour, closeMin);
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.time_semicolon, openHour, openMin))
                            .append("-").append(getString(R.string.time_semicolon, closeHour, closeMin));
                    disturbTimeText.setText(sb.toString());
                    // The order is open hour, open minute, close hour, close minute. buildAutoList
                    // reads the values by these positions.
                    timeValues.clear();
                    timeValues.add(openHour);
                    timeValues.add(openMin);
                    timeValues.add(closeHour);
                    timeValues.add(closeMin);
                }
            }
            else {
                disturbLayout.setVisibility(View.GONE);
                // 开和关的预约的时间如果已经设置，则设置对应的显示文本
                if (appointment.getOn() != null) {
                    openExists = true;
                    // The assignments inside the argument list store the flag and the time in the
                    // fields and pass the same values to showTimeRow.
                    showTimeRow(openTimeText, openTimeText2, openTimeRow, openTimeSet = true, openHour = appointment.getOn().getShow_hour(), openMinute = appointment.getOn().getShow_minute());
                    setChannelFromSwitch(true);
                }
                if (appointment.getOff() != null) {
                    closeExists = true;
                    showTimeRow(closeTimeText, closeTimeText2, closeTimeRow, closeTimeSet = true, closeHour = appointment.getOff().getShow_hour(), closeMinute = appointment.getOff().getShow_minute());
                    // This runs after the on part's call, so when both parts name channels, the
                    // off part's channel is the one kept.
                    setChannelFromSwitch(false);
                }
            }
            titleView.setTitle(R.string.bespoke_update);
        }
        // Created after loading, so the repeat dialog opens with the stored days and count rather
        // than the defaults.
        repeatDialog = new RepeatDaysDialog(context, this, repeatDays, repeatTimes);
        timePickerDialog = new TimePickerDialog(context, this);
        timePopup.init(context, this);

        // Opened by the back key when there are unsaved edits. One button leaves without saving
        // and the other runs save.
        saveDialog = new CustomDialog(context).setMessageRes(R.string.dialog_title_save).setLeftButton(getString(R.string.noSave), v14 -> {
            finish();
        }).setRightButton(getString(R.string.save), v13 -> {
            save();
        });


        refreshSaveButton();

        // 部分型号不显示关闭行
        if (RobotUtils.isRv66xModel(robotInfo.getContact().getJID()) || RobotUtils.startsWithAnyModel(robotInfo.getContact().getJID(), RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R640S)) {
            lineView.setVisibility(View.GONE);
            closeRow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used by the colour row in onClick.
        if (RESULT_OK == resultCode && 1000 == requestCode) {
            int[] fromColors = data.getIntArrayExtra("colors");
            // A missing array, or one whose length is not exactly 4, is ignored and leaves the
            // current colours unchanged.
            if (fromColors == null || fromColors.length != 4) {
                return;
            }
            changed = true;
            colors = fromColors;
            updateColorPreview();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Open
            case R.id.bespoke_rl_open:
                // Mode 0 edits the start time and mode 1 edits the stop time. The picker returns
                // the same value as which in onTimeChanged and onTimeCleared.
                timePickerDialog.setTime(0, openHour, openMinute);
                if (timePickerDialog.isShowing() == false) {
                    timePickerDialog.show();
                }
                break;
            // Close
            case R.id.bespoke_rl_close:
                timePickerDialog.setTime(1, closeHour, closeMinute);
                if (timePickerDialog.isShowing() == false) {
                    timePickerDialog.show();
                }
                break;

            // 开始OPEN预约时间
            case R.id.bespoke_rl_openTime:
                // The text and the row stay disabled while the popup is open, so they cannot open
                // it again. The dismiss listener in setListener enables them again.
                openTimeText.setEnabled(false);
                openTimeRow.setEnabled(false);
                timePopup.setMode(0);
                // The negative y offset lifts the popup from below the text to 45dp above the
                // text's top. The x offset moves it 2.5dp to the left.
                timePopup.showAsDropDown(openTimeText, -CommonUtils.dpToPxRounded(context, 2.5f), -(openTimeText.getHeight()) - CommonUtils.dpToPxRounded(context, 45.0f));
                break;

            // 结束OPEN预约时间
            case R.id.bespoke_rl_closeTime:
                closeTimeText.setEnabled(false);
                closeTimeRow.setEnabled(false);
                timePopup.setMode(1);
                timePopup.showAsDropDown(closeTimeText, -CommonUtils.dpToPxRounded(context, 2.5f), -(closeTimeText.getHeight()) - CommonUtils.dpToPxRounded(context, 45.0f));
                break;

            // Repeat
            case R.id.bespoke_rl_repeat:
                // The show call is skipped when the dialog is already on screen.
                if (repeatDialog.isShowing() == false) {
                    repeatDialog.show();
                }
                break;

            // 开关颜色
            case R.id.bespoke_rl_color:
                Bundle bundle = new Bundle();
                bundle.putIntArray("colors", colors);
                ActivityNavigator.startActivityForResult(context, DeviceBespokeColorActivity.class, bundle, 1000);
                break;
            case R.id.rl_disturb:
                disturbDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks about saving only when a start or stop time is set, at least one day
        // is chosen and something was edited. A quiet period by itself sets neither time flag.
        if (keyCode == KeyEvent.KEYCODE_BACK && (openTimeSet || closeTimeSet) && hasRepeatDays && changed) {
            if (saveDialog.isShowing() == false) {
                saveDialog.show();
            }
            return true;
        }

        // In every other case the back key behaves as usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        openRow.setOnClickListener(this);
        closeRow.setOnClickListener(this);
        repeatRow.setOnClickListener(this);
        openTimeRow.setOnClickListener(this);
        closeTimeRow.setOnClickListener(this);
        colorRow.setOnClickListener(this);
        timePopup.setOnDismissListener(() -> {
            openTimeText.setEnabled(true);
            openTimeRow.setEnabled(true);
            closeTimeText.setEnabled(true);
            closeTimeRow.setEnabled(true);
        });
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Expects appointment and the chosen part to be non-null, so it is only called inside those
     * checks. If the part has no switch data, or names no channel, channel keeps its current
     * value.
     */
    private void setChannelFromSwitch(boolean open) {
        AppointmentBean.AppointmentInfoBean on = open ? appointment.getOn() : appointment.getOff();
        if (on.getSwitchBean() != null) {
            Logger.info("修改预约的请求-111-", on.getSwitchBean().toString());
            int count = 0;
            if (on.getSwitchBean().getChannel_1_working_status() != null) {
                count++;
                channel = 1;
            }

            // Each match overwrites channel, so with one match channel is that channel number. For
            // example, only channel 2 gives 2.
            if (on.getSwitchBean().getChannel_2_working_status() != null) {
                count++;
                channel = 2;

            }

            if (on.getSwitchBean().getChannel_3_working_status() != null) {
                count++;
                channel = 3;

            }

            // Channel 4 and the USB status both count as channel 4. Both set at once still add
            // only one to count.
            if (on.getSwitchBean().getChannel_4_working_status() != null || on.getSwitchBean().getChannel_usb_working_status() != null) {
                count++;
                channel = 4;

            }
            // 多个通道同时存在时不指定通道
            if (count > 1) {
                // For example, channels 1 and 3 both set give a count of 2, so channel becomes -1.
                channel = -1;
            }
        }
    }

    /**
     * 添加预约
     */
    private void addAppointment() {
        TaskExecutor.execute(new DeviceBespokeCreateRequest(this));
    }

    /**
     * 根据勿扰时间生成开、关两条预约
     */
    private ArrayList<BeanAuto> buildAutoList() {
        // Returns null unless all four quiet-period times are present. save uses this null to
        // choose between editing and creating a start/stop entry.
        if (timeValues.size() < 4) return null;
        ArrayList<BeanAuto> list = new ArrayList<>();
        int openHour = timeValues.get(0);
        int openMin = timeValues.get(1);
        int closeHour = timeValues.get(2);
        int closeMin = timeValues.get(3);
        BeanAuto auto1 = buildBeanAuto(openHour, openMin, 1, repeatDays);
        // If the off time comes earlier in the day than the on time, the period crosses midnight,
        // so the off entry runs on the following days. For example, 22:00 to 07:00 on days 3 and 7
        // puts the off entry on days 1 and 4.
        BeanAuto auto2 = buildBeanAuto(closeHour, closeMin, 2,
                (closeHour < openHour || (closeHour == openHour && closeMin < openMin)) ?
                        shiftWeekDays(repeatDays) : repeatDays);
        // When editing an existing quiet period, both entries keep their stored ids, so they are
        // updated rather than added.
        if (appointment != null && appointment.getOn() != null && appointment.getOff() != null) {
            auto1.setAuto_Id(appointment.getOn().getAppointment_id());
            auto2.setAuto_Id(appointment.getOff().getAppointment_id());
        }
        list.add(auto1);
        list.add(auto2);
        return list;
    }

    /**
     * 修改预约
     */
    private void updateAppointment() {
        TaskExecutor.execute(new DeviceBespokeModifyRequest(this));
    }

    /**
     * Shows a blocking loading dialog first. The request then saves the chosen quiet period, or
     * edits or creates an appointment, depending on whether one was passed in.
     */
    final void save() {
        // The loading dialog is shown before any of the three requests starts.
        LoadingDialog.showLoadingResSimple(context, R.string.process_loading, true);
        // A chosen quiet period is saved as its two entries.
        ArrayList<BeanAuto> quietPeriod = buildAutoList();
        // Four quiet-period times take priority, even when an existing start/stop entry was passed
        // in.
        if (quietPeriod != null) {
            TaskExecutor.execute(new DeviceBespokeDisturbRequest(this, quietPeriod));
        } else if (appointment != null) {
            updateAppointment();
        }
        else {
            addAppointment();
        }
    }

    private void updateColorPreview() {
        // This first branch also catches all-zero red, green and blue, and must stay first.
        // Otherwise the red-only test below would also match all zeros. Equal non-zero values are
        // shown as white as well.
        if (colors[1] == colors[2] && colors[2] == colors[3]) {
            applyColor(presetColors[0], colors[0]);
        } else if (colors[2] == 0 && colors[3] == 0) {
            applyColor(presetColors[1], colors[1]);
        } else if (colors[1] == 0 && colors[3] == 0) {
            applyColor(presetColors[2], colors[2]);
        } else if (colors[1] == 0 && colors[2] == 0) {
            applyColor(presetColors[3], colors[3]);
        } else {
            // Mixed colour: the three channels are drawn at full opacity.
            int color = Color.argb(0xFF, colors[1], colors[2], colors[3]);
            colorModel.setColor(color, null);
            // setBackground exists only from API 16, so older versions use the older
            // setBackgroundDrawable call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                colorView.setBackground(CommonUtils.createOvalDrawableWithStroke(colorModel.getColor(), CommonUtils.dpToPxRounded(context, 1.5f), 0xFFE0E0E0));
            } else {
                colorView.setBackgroundDrawable(CommonUtils.createOvalDrawableWithStroke(colorModel.getColor(), CommonUtils.dpToPxRounded(context, 1.5f), 0xFFE0E0E0));
            }
        }
    }

    final void refreshSaveButton() {
        // Saving needs at least one day plus either a start time, a stop time or quiet-period
        // times.
        titleView.setRightBtnEnable((openTimeSet || closeTimeSet || timeValues.size() > 0) && hasRepeatDays);
    }

    /**
     * 通用的显示时间的行
     */
    private void showTimeRow(TextView timeText1, TextView timeText2, View timeRow, boolean visible, int hour, int minute) {
        // The text is updated even when the row is being hidden, so a cleared time is stored as
        // 00:00.
        timeText1.setText(getString(R.string.time_semicolon, hour, minute));
        // When the row is hidden, the placeholder text is shown in its place. INVISIBLE keeps the
        // space of whichever view is hidden.
        timeRow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        timeText2.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        refreshSaveButton();
    }

    /**
     * 公共的预约信息赋值
     */
    final void fillAutoFields(RequestUpdateAuto auto, int hour, int minute, boolean isopen, boolean isOver) {
        try {
            // The first two array values become the hour and minute. The third value goes into the
            // repeat flag together with the comma-joined days.
            int[] arr = TimeUtils.toTimeArray(hour, minute);
            auto.setAuto_Hour(arr[0]);
            auto.setAuto_Minute(arr[1]);
            auto.setAuto_OnOff("on");
            auto.setRepeat_Flag(TimeUtils.buildRepeatFlag(RobotUtils.joinIntList(repeatDays), arr[2]));
            auto.setRepeat_Times(repeatTimes);
            ThingShadowBean thing_Shadow = new ThingShadowBean();
            ThingShadowBean.StateBean state = new ThingShadowBean.StateBean();
            ThingShadowBean.StateBean.DesiredBean desired = new ThingShadowBean.StateBean.DesiredBean();
            if (isopen) {
                // A start entry asks the device for its automatic mode, and a stop entry asks it
                // to stop cleaning.
                desired.setWorking_status(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.value);
            } else {
                desired.setWorking_status(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
            }
            state.setDesired(desired);
            thing_Shadow.setState(state);
            auto.setThing_Shadow(thing_Shadow);
        } catch (Exception e) {
            Logger.error("添加预约，操作数据时异常", "");
            e.printStackTrace();
        }
    }

    private List<Integer> shiftWeekDays(List<Integer> repeatDays) {
        // A full week, or null, is returned unchanged as the same reference, because moving all
        // seven days by one changes nothing.
        if (repeatDays == null || repeatDays.size() == 7) return repeatDays;
        List<Integer> newList = new ArrayList<>();
        for (Integer day : repeatDays) {
            // 7 % 7 + 1 is 1, so Sunday-style day 7 wraps to day 1. Sorting then puts it back in
            // order, for example [4, 1] becomes [1, 4].
            newList.add(day % 7 + 1);
        }
        Collections.sort(newList);
        return newList;
    }

    /**
     * Builds one quiet-period entry in the same way as fillAutoFields, but it sets the quiet flag
     * instead of a working status, and it uses the given day list rather than repeatDays.
     */
    private BeanAuto buildBeanAuto(int hour, int minute, int type, List<Integer> repeatDays) {
        BeanAuto auto = new BeanAuto();
        int[] arr = TimeUtils.toTimeArray(hour, minute);
        auto.setAuto_Hour(arr[0]);
        auto.setAuto_Minute(arr[1]);
        auto.setAuto_OnOff("on");
        auto.setRepeat_Flag(TimeUtils.buildRepeatFlag(RobotUtils.joinIntList(repeatDays), arr[2]));
        auto.setRepeat_Times(repeatTimes);
        ThingShadowBean thing_Shadow = new ThingShadowBean();
        ThingShadowBean.StateBean state = new ThingShadowBean.StateBean();
        ThingShadowBean.StateBean.DesiredBean desired = new ThingShadowBean.StateBean.DesiredBean();
        // 第一次预约是开, 第二次预约是关
        desired.setUndisturb_mode(type == 1 ? "on" : "off");
        state.setDesired(desired);
        thing_Shadow.setState(state);
        auto.setThing_Shadow(thing_Shadow);
        return auto;
    }

    void verifyAndFinish(int[] arr, int limit1) {
        // Nothing happens while the first value is below limit1. At or above it, a positive second
        // value closes the screen with RESULT_OK and posts event 8127, and any other value shows
        // an error toast.
        if (arr[0] >= limit1) {
            if (arr[1] > 0) {
                setResult(RESULT_OK);
                EventBus.getDefault().post(new EventBean(8127));
                finish();
            } else {
                ToastUtil.show(context, R.string.toast_hand_error);
            }
        }
    }

    @Override
    public void onRepeatDaysChanged(List<Integer> days, int times) {
        changed = true;
        repeatTimes = times;
        // The existing list is refilled rather than replaced by the field.
        repeatDays.clear();
        repeatDays.addAll(days);
        // An empty selection disables saving through refreshSaveButton below.
        hasRepeatDays = repeatDays.isEmpty() == false;
        repeatText.setText(RobotUtils.getRepeatText(repeatDays, context, times));
        refreshSaveButton();
    }

    @Override
    public void onTimeChanged(int which, int hour, int minute) {
        changed = true;
        // Open
        if (which == 0) {
            // A pick of 00:00 is ignored while the stored time is also 00:00, which is the state
            // before any start time is set. So midnight picked on an empty row does not show the
            // row, but it does mark the screen as changed.
            if (!(openHour == 0 && openMinute == 0 && hour == 0 && minute == 0)) {
                showTimeRow(openTimeText, openTimeText2, openTimeRow,
                        openTimeSet = true, openHour = hour, openMinute = minute);
            }
        }

        // Close
        else {
            if (!(closeHour == 0 && closeMinute == 0 && hour == 0 && minute == 0)) {
                showTimeRow(closeTimeText, closeTimeText2, closeTimeRow,
                        closeTimeSet = true, closeHour = hour, closeMinute = minute);
            }
        }
    }

    @Override
    public void onTimeCleared(int which) {
        changed = true;
        if (which == 0) {
            // Clearing a time resets it to 00:00 and hides its row. This matches the unset state
            // that the 00:00 check in onTimeChanged depends on.
            showTimeRow(openTimeText, openTimeText2, openTimeRow,
                    openTimeSet = false, openHour = 0, openMinute = 0);
        } else {
            showTimeRow(closeTimeText, closeTimeText2, closeTimeRow,
                    closeTimeSet = false, closeHour = 0, closeMinute = 0);
        }
    }

    // END 预约相关

    // BEG 颜色选择器相关
    private void applyColor(int preColor, int value) {
        // The preset sets the hue, and the level then sets the value. For example, a level of 128
        // gives 128 / 255, about 0.50.
        colorModel.setColor(preColor, null);
        colorModel.setValue(value / 255f, null, -1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            colorView.setBackground(CommonUtils.createOvalDrawableWithStroke(colorModel.getColor(), CommonUtils.dpToPxRounded(context, 1.5f), 0xFFE0E0E0));
        } else {
            colorView.setBackgroundDrawable(CommonUtils.createOvalDrawableWithStroke(colorModel.getColor(), CommonUtils.dpToPxRounded(context, 1.5f), 0xFFE0E0E0));
        }
    }
}
