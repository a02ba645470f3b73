/*
 * Template for the app's screens. onCreate sets the layout from getContentViewId and optionally
 * tints the status bar. It then calls findViews, init and setListener in that order, registers on
 * EventBus if the subclass asks for it, and registers a broadcast receiver for finish,
 * login-conflict, robot-add and call-signaling actions. The static clazzName holds the class of
 * the most recently created or resumed screen, so most broadcast branches act only in that front
 * screen. onStart refreshes an expired login, and onResume makes this screen the incoming-call
 * dialog listener. A tap outside the tracked EditTexts hides the soft keyboard.
 */
package com.selrelor.redmond.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.VersionChecker;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.Msg;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.RequestCheckVersion;
import com.selrelor.redmond.rtc.util.SignalingJson;
import com.selrelor.redmond.service.SoundService;
import com.selrelor.redmond.view.TitleView;
import com.selrelor.redmond.view.dialog.NewChatDialogManager;

import app.core.common.base.ActivityStack;
import app.robot.core.task.TaskExecutor;
import app.util.AccountManager;
import app.util.ActivityNavigator;
import app.util.LoadingDialog;
import app.util.Logger;
import app.util.RobotUtils;
import app.util.SignalingManager;
import app.util.StatusBarTint;
import app.util.StatusBarUtils;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements NewChatDialogManager.NewChatDialogListener {
	public final Activity context = this;
	protected BroadcastReceiver receiver;
	protected StatusBarTint tintManager;
	/**
	 * Shared by every instance. It is written in onCreate and onResume and compared with
	 * activityClass in onReceive to decide which screen is in front.
	 */
	public static String clazzName;
	/**
	 * The call-signaling actions added in onCreate go here. The general actions from
	 * setFilterActions go in filter, and both filters are registered with the same receiver.
	 */
	protected IntentFilter intentFilter = new IntentFilter();
	protected IntentFilter filter = new IntentFilter();
	/**
	 * The runtime subclass, not BaseActivity. Its name is what gets stored in and compared with
	 * clazzName.
	 */
	private final Class<? extends Activity> activityClass = this.getClass();
	/**
	 * Subclasses add their inputs here. A tap closes the keyboard only if it lands outside every
	 * one of them.
	 */
	protected List<EditText> edits = new ArrayList<>();
	/**
	 * Set by onResume: true when more than one minute has passed since the last pause of any
	 * screen.
	 */
	protected boolean checkXmpp = false;
	public boolean isFinish = false;
	public boolean isResume = false;
	/**
	 * Static, so the pause of one screen counts toward the resume of another.
	 */
	private static long lastPauseTime = 0;
	/**
	 * Defaults to true and is changed only through setNeedFunction.
	 */
	private boolean needRefreshToken = true;
	public boolean tokenIsRefreshing = false;

    public TitleView titleView; // 标题栏view

	/**
	 * Returns true only when v is a visible EditText and the touch's raw screen point lies outside
	 * its visible rectangle on screen. A null, hidden or non-EditText view gives false. Example: a
	 * rectangle from (0,100) to (500,200) and a touch at (250,300) gives true.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && v.isShown() && (v instanceof EditText)) {
			Rect rect = new Rect();
			// 获取输入框当前的location位置
			v.getGlobalVisibleRect(rect);
			return !rect.contains((int) event.getRawX(), (int) event.getRawY());
		}
		return false;
	}

	protected boolean isHandKeyboard() {
	    return true;
    }

    protected abstract int getContentViewId(); // 获取界面id

    protected abstract void findViews();
	
	protected abstract void init(); // 初始化

    protected abstract void setListener(); // 设置监听

    protected boolean tintBar() {
        return true;
    }

	protected boolean useEventBus() {
		return false;
	}

	/**
	 * Runs the identity request in the background. onStart sets tokenIsRefreshing before calling
	 * this.
	 */
	private void startLoginInApp() {
		TaskExecutor.execute(new IdentityRequestCallback(this));
	}

	/**
	 * 版本更新
	 * @param robot
	 */
	public void checkVersion(RobotInfo robot) {
		// Each guard returns silently. A check is sent only for an AWS admin robot whose thing is
		// not bound and whose contact is neither online nor pending.
		if (robot == null) return;
		if (!robot.getIsAwsRobot()) return;
		if (!RobotUtils.isAdminRobot(robot)) return;
		if (AccountManager.getInstance().isThingBound(robot.getThing_Name())) return;
		if (RobotUtils.isContactOnline(robot.getContact())) return;
        if (RobotUtils.isContactPending(robot.getContact())) return;
		// The request carries the robot's identity id and thing name. VersionCheckCallback
		// receives the result along with this screen and the robot.
		RequestCheckVersion rcv = new RequestCheckVersion();
		rcv.setIdentity_Id(robot.getIdentity_Id());
		rcv.setThing_Name(robot.getThing_Name());
		VersionChecker checker = new VersionChecker(new VersionCheckCallback(this, robot));
		checker.checkVersion(rcv);
	}

	/**
	 * 关闭软键盘
	 */
	public void closeKeyboard() {
		// Any exception is swallowed, so a failure to hide the keyboard never reaches the caller.
		try {
			if (getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
			    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    manager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
            }
		}catch (Exception e){}
    }
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
		if(isHandKeyboard()){
			// Only the initial press is checked, so moves and releases never close the keyboard.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    // Starts true and is ANDed with each tracked input. It stays true only if the
			    // touch misses all of them, and an empty list leaves it true. Example: with two
			    // inputs, a tap inside the second makes it false and the keyboard stays open.
			    boolean isInView = true;
			    for(int i=0;i<edits.size();i++){
			        isInView &= isShouldHideInput(edits.get(i), event);
                }
				View v = getCurrentFocus();
				// The focused view must also be an EditText that the touch misses.
				if (isInView && isShouldHideInput(v, event)) {
				    closeKeyboard();
				}
			}
		}
		// The event is always passed on, whether or not the keyboard was closed.
		return super.dispatchTouchEvent(event);
	}

    @Override
    public void finish() {
        finishNoAnim();
        // Set after finishNoAnim so the close animation replaces the default exit transition.
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }

	public void finishNoAnim() {
		// The flag is set and the loading dialog and keyboard are cleared before the framework
		// finish.
		isFinish = true;
		LoadingDialog.dismiss();
		closeKeyboard();
		super.finish();
	}

	public void logOut(){
		// Marks the app as in the background only when the Application is a TApplication. The IoT
		// client is released either way.
		if(getApplication() instanceof TApplication){
			((TApplication) getApplication()).setInForeground(false);
		}
		IotClientManager.release(true);
	}


	public abstract void ServiceConnected();

	public abstract void ServiceDisconnected();

	/**
	 * 通话
	 */
    @Override
    public void onClickNewChatDialogPositiveButton(String msgType, Contact chatMessage) {
        // Stops the ringtone first, then opens ChatActivity with the caller and the chat type.
        startService(new Intent(this, SoundService.class).putExtra("playing", false));
        startActivity(new Intent(this, ChatActivity.class).putExtra(ChatActivity.EXTRA_CONTACT, chatMessage)
                .putExtra(ChatActivity.EXTRA_CHAT_TYPE, msgType));
    }

    @Override
    public void onClickNewChatDialogNegativeButton(Contact contact) {
        // Stops the telephone ringtone and drops any queued signaling messages for the caller.
        Intent intent = new Intent(this, SoundService.class);
        intent.putExtra("playing", false);
        intent.putExtra("ringTone",R.raw.telephone_ring);
        startService(intent);
        // 取消
        SignalingManager.getInstance().removeMessages(contact.getJID());

        Msg msg = new Msg(contact.getJID(), 600);
        msg.setBody(SignalingJson.byeJson());
        // Only AWS contacts get the bye signal, wrapped and published on the voice topic for the
        // caller's model prefix and JID.
        if (contact.isFromAws()) {
            RobotCloudService.publishVoiceTopic(RobotUtils.getModelPrefix(contact.getJID()), contact.getJID(), SignalingJson.wrapSignaling(SignalingJson.byeJson()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("className",getClass().getSimpleName());
		// clazzName is set here as well as in onResume, so a screen counts as in front before its
		// first resume.
		isResume = true;
		clazzName = activityClass.getName();
        // Added before registerReceiver at the end of onCreate, so the receiver listens for the
        // call actions too.
        intentFilter.addAction("com_yugong_Backome_signalingMsgOffer");
        intentFilter.addAction("signalingMsgBye");
        setContentView(getContentViewId());
        // titleView is null when the layout has no view_title, which CloseActivity checks for.
        titleView = (TitleView) findViewById(R.id.view_title);
        if(tintBar())
			tintManager = StatusBarUtils.tintStatusBar(this, R.color.colorPrimaryDark);
        // The order is fixed: init and setListener can use the views that findViews looked up.
        findViews();
		init();
		setListener();
        if (useEventBus())
            EventBus.getDefault().register(this);
		// Registered last, after subclass setup, so a broadcast cannot reach a half-built screen.
		registerReceiver();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus())
            EventBus.getDefault().unregister(this);
        // Removes the receiver registered in onCreate, which covers both filters.
        unregisterReceiver(receiver);
		// The listener is cleared only if it still points here, so a newer screen's listener stays
		// in place.
		if(this == NewChatDialogManager.getInstance().getListener())
			NewChatDialogManager.getInstance().setListener(null);
        ActivityStack.getInstance().remove(this);
        isFinish = true;
    }

	@Override
	protected void onPause() {
		super.onPause();
		isResume = false;
		lastPauseTime = System.currentTimeMillis();
	}

    /**
     * Routes the broadcasts. The finish action closes every registered screen. On a login conflict
     * the front screen handles it and the others finish. Robot-add and call actions are acted on
     * only by the front screen. The front screen is matched by class name, so two instances of one
     * class both count.
     */
    protected  void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com_yugong_backome_act_finish")) {
            finishNoAnim();
        }
        else if (intent.getAction().equals("com_yugong_backome_login_conflict")) {
            if (clazzName.equals(activityClass.getName())) {
                ActivityNavigator.handleLoginConflict(this);
            }else {
                finishNoAnim();
            }
        }
        else if (intent.getAction().equals("com_yugong_backome_robot_add")) {
            if (clazzName.equals(activityClass.getName())) {
                ActivityNavigator.handleRobotAdd(this, intent.getStringExtra("intent_str"), intent.getStringExtra("intent_str2"));
            }
        }
        // An incoming call: the screen in front asks whether to take it, and rings.
        else if (intent.getAction().equals("com_yugong_Backome_signalingMsgOffer")) {
            if (clazzName.equals(activityClass.getName())) {
                Contact contact = new Contact(intent.getStringExtra("from"));
                contact.setFromAws(intent.getBooleanExtra("from_aws", false));
                NewChatDialogManager.getInstance().showDialog(this, contact, intent.getStringExtra("chatType"));
                startService(new Intent(this, SoundService.class).putExtra("playing", true)
                        .putExtra("ringTone", R.raw.telephone_ring));
            }
        }
        // The caller hung up before the call was taken.
        else if (intent.getAction().equals("signalingMsgBye")) {
            if (clazzName.equals(activityClass.getName())) {
                NewChatDialogManager.getInstance().dismissDialog();
                startService(new Intent(this, SoundService.class).putExtra("playing", false));
            }
        }
    }

	@Override
    protected void onResume() {
        super.onResume();
		isResume = true;
		// 暂停超过一分钟时需要重新检查
		checkXmpp = System.currentTimeMillis() - lastPauseTime > 60000L;
		NewChatDialogManager.getInstance().setListener(this);
        clazzName = activityClass.getName();
    	// When RobotUtils.isRobotWifi reports true, the WiFi setup screen is opened on top without
    	// an enter animation.
    	if(RobotUtils.isRobotWifi(context)) {
    		startActivity(new Intent(context, WifiConfigActivity.class));
    		overridePendingTransition(R.anim.anim_no, 0);
    	}
    }

	protected void registerReceiver() {
		// Subclasses can override setFilterActions to add actions before the receiver is
		// registered.
		setFilterActions();
		receiver = new ActivityReceiver(this);
		registerReceiver(receiver, filter);
		// The call actions that onCreate put in intentFilter.
		registerReceiver(receiver, intentFilter);
	}
	
	protected void setFilterActions() {
		filter.addAction("com_yugong_backome_act_finish");
		filter.addAction("com_yugong_backome_login_conflict");
		filter.addAction("com_yugong_backome_robot_add");
	}

	/**
	 * 设置是否需要这些功能
	 */
	protected final void setNeedFunction(boolean needTitleBar, boolean needEventBus, boolean needRefreshToken) {
		// Only the token-refresh choice is stored. onStart reads it.
		this.needRefreshToken = needRefreshToken;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start while the login is expired, marking the refresh as in progress
		// before starting it.
		if (needRefreshToken) {
			if (AccountManager.getInstance().isLoginExpired()){
				tokenIsRefreshing = true;
				startLoginInApp();
			}
		}
	}
}
