/*
 * Main screen with two tabs: a ViewPager whose page 0 is a RobotListFragment and page 1 a
 * MineFragment, switched by two radio views kept in step through selectedRadio. init builds the
 * pages, reads stored identity info, resets the contact cache and API username, then starts device
 * queries, background tasks and a public-beta update check. EventBus events in onEventMainThread
 * then update shared RobotInfoCache entries and refresh the list page. Each resume after the first
 * publishes a keep-alive and schedules an online check on handler. onDestroy clears that handler,
 * the cache and the IoT client, and the static TApplication.mainActivity reference set in init.
 */
package com.selrelor.redmond.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.activity.simple.visual.VisualManager;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.fragment.BaseFragment;
import com.selrelor.redmond.fragment.MineFragment;
import com.selrelor.redmond.fragment.RobotListFragment;
import com.selrelor.redmond.model.AppVersionBean;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.awsInfo.BkDevices;
import com.selrelor.redmond.view.GuideView;
import com.selrelor.redmond.view.MyRadioView;
import com.selrelor.redmond.view.dialog.CustomDialog;

import ui.list.MainPagerAdapter;
import app.robot.core.task.BackgroundExecutor;
import app.robot.core.task.TaskExecutor;
import app.robot.RobotInfoCache;
import app.util.AccountManager;
import app.util.AppInfo;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.PlaceManager;
import app.util.RobotContactCache;
import app.util.RobotUtils;
import app.util.ScreenHelper;
import app.util.ToastUtil;
import app.robot.cloud.IotClientManager;
import app.robot.net.RobotApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled only by loadIdentityInfo when a stored IdentityInfo exists; otherwise it stays null,
     * and so does region.
     */
    String identityId;
    String region;
    private MyRadioView robotRadio;
    private MyRadioView mineRadio;
    ViewPager viewPager;
    CustomDialog dialog;
    /**
     * While true, showConfirmDialog shows nothing; this class only reads it.
     */
    boolean isDialogBlocked;
    /**
     * The radio that is currently checked; onClick unchecks it before repointing it, so only one
     * of the two tabs shows as checked.
     */
    private MyRadioView selectedRadio;
    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    /**
     * Milliseconds of the last back press that showed the exit toast; starting at 0 makes the
     * first press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Measured lazily by getStatusBarHeight; 0 means not measured yet.
     */
    private int statusBarHeight = 0;
    private boolean isFirstLaunch = true;
    private GuideView guideView;
    /**
     * Overwritten with the event object whenever one of the device-list events (8103, 2103, 8102,
     * 8100, 8129) arrives.
     */
    String awsRobotThing = "";
    private boolean isLoadingList = false;
    List<BkDevices> bkDevices = new ArrayList<>();

    /**
     * Read in the 8109 branch to decide whether event 2109 is posted; this class never sets it.
     */
    public static boolean isRunning = false;

    RobotInfoCache robotRepository;

    public static boolean isVisible = false;

    /**
     * The device list load runs off the main thread on the BackgroundExecutor; the task gets this
     * activity and the username read here, which in init is after clearUsername.
     */
    private void loadDeviceList() {
        String username = RobotApi.getUsername();
        BackgroundExecutor.getInstance().execute(new CachedListLoadTask(this, username));
    }

    private void showFirstRunGuide() {
        // The "app_used" flag is saved right after the guide is shown, so the guide appears at
        // most once while that stored flag survives.
        if (!AccountManager.getInstance().getBoolean("app_used", false)) {
            guideView.showGuide(getStatusBarHeight());
            AccountManager.getInstance().saveBoolean("app_used", true);
        }
    }

    private void refreshRobotFragment() {
        // Fragments are not touched once the activity is finishing, because events can still
        // arrive after finish.
        if (!isFinish && !isFinishing()) {
            // Index 0 holds the RobotListFragment added in init; the instanceof check keeps the
            // cast from failing if that order changes.
            if (fragments.size() > 0 && fragments.get(0) instanceof RobotListFragment) {
                ((RobotListFragment) fragments.get(0)).notifyAdapterChanged();
            }
        }
    }

    final void saveRobotList() {
        // Replaces the cached contacts for the current username with the robots now in
        // RobotInfoCache, passed as a raw List.
        RobotContactCache.getInstance().setContacts(RobotApi.getUsername(), (List) robotRepository.getRobots());
    }

    @Override
    protected void findViews() {
        robotRadio = (MyRadioView) findViewById(R.id.main_radio_robot);
        mineRadio = (MyRadioView) findViewById(R.id.main_radio_mine);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        guideView = (GuideView) findViewById(R.id.guide_view);
    }

    @Override
    protected void init() {
        // Must be assigned before any event or onDestroy runs, since both use robotRepository
        // without a null check.
        robotRepository = RobotInfoCache.getInstance();
        ScreenHelper.setTransparentStatusBar(this);
        ScreenHelper.setStatusBarLightMode(this, true);

        // Static reference to this instance, nulled again in onDestroy.
        TApplication.mainActivity = this;
        setNeedFunction(false, false, true);

        TApplication.setPlace(PlaceManager.getCurrentPlace(context));

        EventBus.getDefault().post(new EventBean(2001));

        fragmentManager = getSupportFragmentManager();

        fragments = new ArrayList<>();
        // Page order matters: selectPage, onClick and both refresh methods rely on index 0 being
        // the robot list and index 1 the mine page.
        fragments.add(new RobotListFragment());
        fragments.add(new MineFragment());

        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(new MainPagerAdapter(fragmentManager, fragments));

        // The pager starts on page 0 and robotRadio is checked to match, so selectedRadio is never
        // null when onClick runs.
        selectPage(0);
        selectedRadio = robotRadio;
        selectedRadio.setCheck(true);

        loadIdentityInfo();

        // Empties the contact cache by setting a null username and list, before the device queries
        // below refill the robot data.
        RobotContactCache.getInstance().setContacts(null, null);

        RobotApi.clearUsername();

        // First device query: the string and a retry count of 5 go to a new DeviceQueryCallback.
        queryDevices("从MainActivity的init中获取AWS列表", 5);

        RobotUtils.deleteOldUpdateFiles(context);

        loadDeviceList();

        removeOwnContact();

        checkPublicBetaUpdate();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_main;
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void setListener() {
        robotRadio.setOnClickListener(this);
        mineRadio.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // Logging out clears the stored password, identity info and question card info,
                // then posts 2003, which onEventMainThread turns into the move to the login
                // screen.
                AccountManager.getInstance().putString("password", "");
                AccountManager.getInstance().putString("identity_Info", "");
                AccountManager.getInstance().putString("questions_card_info", "");

                EventBus.getDefault().post(new EventBean(2003));
                break;
            case R.id.main_radio_mine:
                // Tapping the tab that is already checked does nothing, so the page is not
                // reselected.
                if (!mineRadio.checked) {
                    selectedRadio.setCheck(false);
                    selectedRadio = mineRadio;
                    selectedRadio.setCheck(true);
                    selectPage(1);
                }
                break;
            case R.id.main_radio_robot:
                if (!robotRadio.checked) {
                    selectedRadio.setCheck(false);
                    selectedRadio = robotRadio;
                    selectedRadio.setCheck(true);
                    selectPage(0);
                }
                break;
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown releases the visual manager, empties the shared robot cache, drops queued
        // handler work and releases the IoT client, in that order.
        VisualManager.getInstance().release();

        robotRepository.clear();

        // A null token removes every pending message and runnable, including a delayed online
        // check from onResume.
        handler.removeCallbacksAndMessages(null);
        IotClientManager.release(true);

        isVisible = false;

        //置空静态引用
        TApplication.mainActivity = null;
    }

    public void onEventMainThread(EventBean message) {
        // Event 2003 logs out, opens LoginRecordActivity and finishes this screen without
        // animation.
        if (2003 == message.getWhat()) {
            logOut();
            Intent intent = new Intent(context, LoginRecordActivity.class);
            startActivity(intent);
            finishNoAnim();
        } else if (2005 == message.getWhat()) {
            // False means the robot list is refreshed without first saving it to the contact
            // cache.
            refreshFragments(false);
        } else if (2016 == message.getWhat()) {
            Bundle bundle = message.getBundle();
            String jid = bundle.getString("intent_str");
            List<RobotInfo> robots = robotRepository.getRobots();
            for (RobotInfo info : robots) {
                // Each robot JID is cut at its last '@' before comparing, e.g. "abc@host" becomes
                // "abc"; the bundle's id is compared as given.
                String jid_temp = info.getContact().getJID();
                if (jid_temp.contains("@"))
                    jid_temp = jid_temp.substring(0, jid_temp.lastIndexOf("@"));
                // The loop does not break, so every robot whose cut JID matches gets both avatars;
                // the list page is refreshed once afterwards.
                if (jid_temp.equals(jid)) {
                    byte[] smallBytes = bundle.getByteArray("smallBytes");
                    byte[] bigBytes = bundle.getByteArray("bigBytes");
                    info.setSmallAvatar(smallBytes);
                    info.setBigAvatar(bigBytes);
                }
            }
            refreshRobotFragment();
        } else if (2101 == message.getWhat()) {
            Bundle bundle = message.getBundle();
            String jid = bundle.getString("intent_str");
            String nickname = bundle.getString("intent_str2");
            List<RobotInfo> robots = robotRepository.getRobots();
            for (RobotInfo info : robots) {
                // Here the full JID is compared without cutting at '@', and the loop stops at the
                // first match; if none matches the page is not refreshed.
                if (info.getContact().getJID().equals(jid)) {
                    info.getContact().setmNickName(nickname);
                    refreshRobotFragment();
                    break;
                }
            }
        } else if (8103 == message.getWhat()
                || 2103 == message.getWhat()
                || 8102 == message.getWhat()
                || 8100 == message.getWhat()
                || 8129 == message.getWhat()) {
            // If the object is not a String the cast fails, the error is logged, and the device
            // query below still runs.
            try {
                awsRobotThing = (String) message.getObj();
            } catch (Exception e) {
                Logger.d("获取obj出错", e.getMessage());
            }
            queryDevices("更新设备列表" + ",isAWSRobot", 5);

        } else if (8101 == message.getWhat()) {
            queryDevices("接收到分享设备的通知，更新设备列表", 5);
            String  thingName  = (String) message.getObj();
            // The shared thing name is broadcast in both extras after the device query is started.
            Intent intent=new Intent("com_yugong_backome_robot_add");
            intent.putExtra("intent_str", thingName);
            intent.putExtra("intent_str2", thingName);
            sendBroadcast(intent);

        } else if (2011 == message.getWhat()) {
            AppVersionBean appVersionBean = (AppVersionBean) message.getObj();
            int currentVersion = AppInfo.getVersionCode(context);
            int latestVersion = appVersionBean.getLatestVersion();
            // The version is stored only when the reported latest code is higher than the
            // installed one, e.g. latest 120 against installed 118; equal codes store nothing.
            if (latestVersion > currentVersion) {
                TApplication.setVersion(appVersionBean);
            }
        } else if (2107 == message.getWhat()) {
            // Event 2107 is answered with event 2108 carrying every cached robot's full JID.
            List<String> names = new ArrayList<>();
            List<RobotInfo> robots = robotRepository.getRobots();
            for (RobotInfo info : robots)
                names.add(info.getContact().getJID());
            EventBus.getDefault().post(new EventBean(2108, names));

        } else if (8108 == message.getWhat()) {

            refreshRobotFragment();

        } else if (8109 == message.getWhat()) {

            refreshRobotFragment();
            // While a robot is being set up, its report tells the set-up screen it is online.
            if (isRunning && message.getObj() != null) {
                EventBus.getDefault().post(new EventBean(2109, ((RobotInfo) message.getObj()).getContact().getJID()));
            }

        } else if (8126 == message.getWhat()) {

            RobotInfo thisRobot = (RobotInfo) message.getObj();
            List<RobotInfo> robots = robotRepository.getRobots();
            for (RobotInfo info : robots) {
                // Thing names match ignoring case; the door right is copied to the first matching
                // cached robot and the handler returns.
                if (info.getThing_Name().equalsIgnoreCase(thisRobot.getThing_Name())) {
                    info.setDoorMangicRight(thisRobot.isDoorMangicRight());
                    return;
                }
            }

        } else if (message.getWhat() == 8122) {

            // Cancels the online check that onResume scheduled three seconds ahead.
            handler.removeMessages(msgOnlineCheck);

        } else if (8145 == message.getWhat()) {
            Logger.d("展示log", "----");

            // Both listeners are passed as null; the dialog's buttons are wired inside
            // showConfirmDialog.
            showConfirmDialog(R.string.has_new_discovery_message, getString(R.string.cancel), getString(R.string.checkout_discovery_message), null, null);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit: a press at 10000 ms shows the toast, one at
            // 11500 ms (1500 apart) logs out and finishes, one at 12500 ms (2500 apart) shows the
            // toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(this, R.string.toast_double_click_exit);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // The exit path does not return here, so the key still reaches super.onKeyDown
                // after finishNoAnim.
                logOut();
                finishNoAnim();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pager's fragments are passed the permission result so each can react to the requests
        // it made.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 不保存Fragment的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The support fragment key is overwritten with null, so on recreation init builds a fresh
        // fragments list instead of the system also restoring the old fragments.
        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * onResume的调用次数，第一次调用不做处理
     */
    private int resumeCount = 0;

    @Override
    protected void onResume() {
        super.onResume();

        // tokenIsRefreshing comes from BaseActivity; while it is set the counter is not advanced
        // either.
        if (tokenIsRefreshing) {
            return;
        }
        resumeCount++;
        if (resumeCount == 1) {
            return;
        }

        Logger.d("需要发送话题检测是否在线：", "----");
        // After the keep-alive, any earlier check is removed before a new one is queued 3000 ms
        // later, so at most one online check is pending.
        IotClientManager.getInstance().publishKeepAlive();
        handler.removeMessages(msgOnlineCheck);
        handler.sendEmptyMessageDelayed(msgOnlineCheck, 3 * 1000);

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    public void showNickname(String s) {

    }

    public void showAvatar(Bitmap bm) {

    }

    public void showAccount(String s) {

    }

    public void showPhone(String s) {

    }

    public void showEmail(String s) {

    }

    private void refreshFragments(boolean b) {
        // True first saves the robot list to the contact cache, then the list page reloads its
        // data.
        if (!isFinish && !isFinishing()) {
            if (b) {
                saveRobotList();
            }
            if (fragments.size() > 0 && fragments.get(0) instanceof RobotListFragment) {
                ((RobotListFragment) fragments.get(0)).refreshList();
            }
        }
    }

    // 供同包的回调类调用
    static void callRefreshFragments(MainActivity activity, boolean b) {
        activity.refreshFragments(b);
    }

    private void checkPublicBetaUpdate() {
        AppVersionBean appVersionBean = AccountManager.getInstance().getAppVersion();
        if (appVersionBean != null) {
            // The bean is marked with request result 2 before being posted as event 2011.
            appVersionBean.setRequest_result(2);
            // Posted once onCreate has registered this screen (2011 stores the version).
            handler.post(() -> EventBus.getDefault().post(new EventBean(2011, appVersionBean)));
            int currentVersion = AppInfo.getVersionCode(context);
            int latestVersion = appVersionBean.getLatestVersion();

            String public_Beta_OnOff = appVersionBean.getPublic_Beta_OnOff();
            String public_Beta_Version = appVersionBean.getPublic_Beta_Version();
            // Holds the beta version recorded earlier by this feature; the default is an empty
            // string.
            String last_Public_Beta_Version = AccountManager.getInstance().getString("public_beta_version_s", "");

            Logger.d("公测开关：" + public_Beta_OnOff, "公测版本：" + public_Beta_Version);

            // The prompt needs all four: a newer latest version code, a switch equal to "on"
            // ignoring case, a non-empty beta version, and that version differing, ignoring case,
            // from the recorded one.
            if (latestVersion > currentVersion
                    && "on".equalsIgnoreCase(public_Beta_OnOff)
                    && !TextUtils.isEmpty(public_Beta_Version)
                    && !last_Public_Beta_Version.equalsIgnoreCase(public_Beta_Version)
                    ) {
                /**
                 * 四个条件同时满足时弹框
                 */

                final CustomDialog betaVersionDialog = new CustomDialog(this);
                betaVersionDialog.setTitle(R.string.dialog_title_hint);
                betaVersionDialog.setMessageRes(R.string.public_beta);
                // Both buttons receive the dialog and the beta version string; the update button
                // also receives the version bean.
                betaVersionDialog.setLeftButton(getString(R.string.cancel), new BetaVersionClickListener(this,betaVersionDialog,public_Beta_Version));
                betaVersionDialog.setRightButton(getString(R.string.go_update_version), new VersionCheckClickListener(this,betaVersionDialog,public_Beta_Version,appVersionBean));
                betaVersionDialog.show();
            }
        }
    }


    private void loadIdentityInfo() {
        IdentityInfo identityInfo = AccountManager.getInstance().getIdentityInfo();
        // With no stored identity, identityId and region keep their earlier values.
        if (null != identityInfo) {
            Logger.d("MianActivity_init", " identityPoolId  : " + identityInfo.getIdentityPoolId() + " identityId  : " + identityInfo.getIdentityId() + " endPoint  : " + identityInfo.getEndPoin() + " region  : " + identityInfo.getRegion());
            identityId = identityInfo.getIdentityId();
            region = identityInfo.getRegion();
        }
    }

    private void removeOwnContact() {
        // The runnable gets this activity and runs on the background executor, not the main
        // thread.
        BackgroundExecutor.getInstance().execute(new RemoveOwnContactRunnable(this));
    }

    public void uploadPushToken(String pushToken) {

        TaskExecutor.execute(new GcmTokenRequestTask(this,pushToken));
    }

    public int getStatusBarHeight() {
        // The height is measured once and cached; if the measurement itself returns 0 it is
        // retried on every call.
        if (statusBarHeight == 0) {
            statusBarHeight = CommonUtils.getStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    public void selectPage(int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }

    final void queryDevices(String logTag, int retryCount) {
        // Each request gets its own DeviceQueryCallback holding this activity, the tag and the
        // retry count.
        TaskExecutor.execute(new DeviceQueryCallback(this, logTag, retryCount));
    }

    private ArrayList<IQ> pendingIqs = new ArrayList<IQ>();

    public void showConfirmDialog(int stringId, String cancelText, String okText, final View.OnClickListener confirmOnclick, final View.OnClickListener cancelOnclick) {
        // One dialog is created lazily and reused for later calls.
        if (dialog == null) {
            dialog = new CustomDialog(this);
        }
        // An already-visible or blocked dialog makes the call a no-op, so repeated 8145 events do
        // not reopen it.
        if (!dialog.isShowing() && !isDialogBlocked) {
            dialog.setMessageWithBackground(stringId, R.drawable.shape_bg_share)
                    .setLeftButtonWithColorAlt(cancelText, getResources().getColor(R.color.gray_color), new MainDismissListener(this))
                    .setRightButtonWithColor(okText, getResources().getColor(R.color.thermostat_txt_orange), new DialogTabSwitchListener(this));
            dialog.show();
        }
    }

    private final int msgRefresh = 110;
    private final int msgStatus = 111;
    /**
     * The message code used by onResume to queue the online check and by event 8122 to cancel it.
     */
    private final int msgOnlineCheck = 112;
    private final int msgTimeout = 114;
    private final int msgTimeoutAlt = 113;

    private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);

    /**
     * Messages on this handler are processed by MainHandlerCallback, which holds this activity.
     */
    Handler handler = new Handler(new MainHandlerCallback(this));
}
