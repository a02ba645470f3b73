/*
 * Shows the user's robots as a two-column grid of cards built from RobotInfoCache, with an
 * empty-state layout when there are none. initViews, then initData, must run before anything
 * touches the adapter; refreshList copes with a list that arrives earlier by setting
 * refreshPending, which initData checks at its end. RobotAdapter binds each card from its
 * RobotInfo and sends clicks back to the fragment through ListCallback.Callback. In onItemClick, a
 * real robot leads to an upgrade-state or detail screen, and a null item leads to barcode
 * scanning. The firstLoad flag is shared by onShown and showLoading, and whichever of them runs
 * first clears it.
 */
package com.selrelor.redmond.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.deploy.BarcodeScan2Activity;
import com.selrelor.redmond.activity.simple.SRobotVersionStateActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.view.BatteryView;
import com.selrelor.redmond.view.LayoutLoadingView;

import app.listener.WeatherListener;
import app.list.ItemHolder;
import app.list.ListCallback;
import app.location.LocationHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtils;
import app.util.RobotUtils;
import app.robot.RobotInfoCache;

import java.util.Collections;
import java.util.List;

public class RobotListFragment extends BaseFragment implements ListCallback.Callback<RobotInfo>,
        WeatherListener {
    private RobotAdapter adapter;

    private List<RobotInfo> robots;  // 机器人列表数据

    private int cardHeight;// 卡片高度
    private RelativeLayout zeroLayout;
    private RecyclerView recyclerView;
    private RelativeLayout serviceLayout;
    private LayoutLoadingView loadingView;

    private boolean firstLoad = true;
    private boolean refreshPending;
    private View serviceTextView;
    private LocationHelper robotHelper;
    private View goSettingHint;
    private String tempText;
    /**
     * Posted on serviceTextView's message queue each time the page is shown.
     */
    private Runnable refreshTask = new NetworkStatusRunnable(this);


    /**
     * Pushes down only the item at adapter position 1, by topSpace dp converted to pixels on each
     * call; every other item gets no offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private Context context;
        private int topSpace;

        public SpaceItemDecoration(Context context, int topSpace) {
            this.context = context;
            this.topSpace = topSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topSpace, context.getResources().getDisplayMetrics());
            if (position == 1) {
                outRect.top = space;
            }
        }
    }

    /**
     * Rebinds all cards and switches between the empty layout and the grid based on the fragment's
     * robots list.
     */
    public void refreshList() {
        // A list that arrives before the page is built is shown once initData has built it.
        refreshPending = adapter == null;
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
        // INVISIBLE keeps the grid's layout space while the empty layout is shown on top.
        if (robots.size() == 0) {
            zeroLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            zeroLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The loading view is hidden once and then dropped, so later refreshes skip it.
        if (loadingView != null) {
            loadingView.hide();
            loadingView = null;
        }
    }


    /**
     * Any positive value shows the hint and zero or a negative value hides it; the call does
     * nothing until initViews has found the view.
     */
    public void setServiceHintVisibility(int visibility) {
        if (serviceTextView != null) {
            if (visibility > 0) {
                serviceTextView.setVisibility(View.VISIBLE);
            } else {
                serviceTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initViews() {
        serviceLayout = (RelativeLayout) findView(R.id.robot_rl_service);
        serviceTextView = findView(R.id.robot_txt_service);
        recyclerView = (RecyclerView) findView(R.id.robot_rv);
        zeroLayout = (RelativeLayout) findView(R.id.robot_rl_zero);
        loadingView = (LayoutLoadingView) findView(R.id.all_view_loading);
        goSettingHint = findView(R.id.go_setting_hint);
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.f_robot, null);
    }

    /**
     * Card height keeps a 165:240 width-to-height ratio on half the screen width minus the 8 dp
     * converted to pixels, using integer math with the multiply done before the divide. For
     * example, a 1080 px wide screen where dpToPxRounded gives 24 yields (540 − 24) * 240 / 165 =
     * 123840 / 165 = 750 px.
     */
    @Override
    protected void initData() {
        // 计算卡片高度
        cardHeight = (getResources().getDisplayMetrics().widthPixels / 2 - CommonUtils.dpToPxRounded(context, 8.0F)) * 240 / 165;
        titleView.setTopPaddingHeight(((MainActivity) getActivity()).getStatusBarHeight(), R.color.trans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, true);
        titleView.setRightImage(R.drawable.img_add_small, new BarcodeScanClickListener(this));
        titleView.setImageTitle(R.drawable.img_title);
        // The adapter holds the same list instance that the cache returned here.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        robots = RobotInfoCache.getInstance().getRobots();
        adapter = new RobotAdapter(context, robots, this);
        recyclerView.setAdapter(adapter);
        // The weather of the phone's position comes back through onWeatherReceived.
        robotHelper = new LocationHelper(context, this);
        robotHelper.requestLocation();
        // Replays a refresh that was asked for before the adapter existed.
        if (refreshPending) refreshList();
    }

    /**
     * 1240 is LocationHelper's request for location access; once it is granted the location is
     * asked for again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and robotHelper is null until initData has run.
        if (requestCode == 1240 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && robotHelper != null) {
            robotHelper.requestLocation();
        }
    }

    @Override
    protected void initListeners() {
        // The add-robot hint opens barcode scanning, as the title bar's add icon does.
        findView(R.id.robot_txt_addHint).setOnClickListener(new BarcodeScanTapListener(this));
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新机器人列表
     */
    public void reloadRobots() {
        // Takes the cache's current list so that the empty check in refreshList sees it.
        this.robots = RobotInfoCache.getInstance().getRobots();
        refreshList();  // 刷新机器人列表

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }


    /**
     * Event 2004 and event 2006 each set a different title text, and any other code leaves the
     * title unchanged.
     */
    public void onEventMainThread(EventBean object) {
        if (2004 == object.getWhat()) {
            titleView.setTitle(R.string.main_title_txt1);
        } else if (2006 == object.getWhat()) {
            titleView.setTitle(R.string.version_update_ing2);
        } else {
            object.getWhat();
        }
    }

    @Override
    public void onWeatherReceived(Object result) {

    }


    @Override
    protected void onShown(boolean firstShow) {
        // The first call only clears firstLoad, so the branch below can run only on a later show.
        if (firstLoad) {
            firstLoad = false;
        } else if (firstShow) {
            isHidden();
        }
        // Posting runs the task on the UI thread after the pending layout pass, not inside this
        // call.
        serviceTextView.post(refreshTask);

        // On the first show, the last location response held by LocationHelper is passed to
        // onWeatherReceived.
        if (firstShow)
            onWeatherReceived(LocationHelper.lastResponse);

    }

    @Override
    protected void onHidden(boolean firstShow) {

    }


    @Override
    public void onItemClick(int position, View view, RobotInfo data) {
        // The item handed back as null stands for the add slot and opens barcode scanning.
        if (data != null) {
            onRobotClicked(data);
        } else {
            ActivityNavigator.start(context, BarcodeScan2Activity.class);
        }
    }

    private void onRobotClicked(RobotInfo bean) {

        // Screens open only when both contact checks return false; an upgrading robot gets the
        // version-state screen, any other robot gets its detail screen.
        if (!RobotUtils.isContactOnline(bean.getContact()) && !RobotUtils.isContactPending(bean.getContact())) {
            if (RobotUtils.isUpgrading(bean)) {
                Intent intent = new Intent(this.getActivity(), SRobotVersionStateActivity.class);
                intent.putExtra("intent_bean", bean);
                intent.putExtra("intent_thing_name", bean.getThing_Name());
                startActivity(intent);
                this.getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
            } else {
                openRobotDetail(bean);
            }
        }
    }

    /**
     * RobotUtils picks the target screen from the contact's JID, and the bean and thing name
     * travel as extras.
     */
    private void openRobotDetail(RobotInfo bean) {
        // 跳转机器人详情
        Intent intent2Robot = RobotUtils.createRobotIntent(context, bean.getContact().getJID());
        intent2Robot.putExtra("intent_bean", bean);
        intent2Robot.putExtra("intent_thing_name", bean.getThing_Name());
        startActivity(intent2Robot);
        this.getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    @Override
    public void showLoading() {
        // Clears firstLoad the same way onShown does.
        if (firstLoad) {
            firstLoad = false;
        }
    }

    @Override
    public void hideLoading() {

    }


    /**
     * Binds RobotInfo entries into item_robot2 cards sized to the fragment's cardHeight and routes
     * taps through listeners built for each bind.
     */
    class RobotAdapter extends RecyclerView.Adapter<ItemHolder> {
        Context context;
        private List<RobotInfo> robots;
        protected ListCallback.Callback<RobotInfo> itemListener;
        private LayoutInflater inflater;


        public RobotAdapter(Context context, List<RobotInfo> robots, ListCallback.Callback<RobotInfo> itemListener) {
            super();
            // With a null context every field stays null, and getItemCount then reports 0.
            if (context == null) return;
            this.context = context;
            this.robots = robots;
            this.itemListener = itemListener;
            this.inflater = LayoutInflater.from(context);
        }

        // 开始播放loading动画
        public void playLoadingAnimation(LottieAnimationView animationView) {
            // Loads the loading.json animation asset and loops it until stopAnimation cancels it.
            animationView.setAnimation("loading.json");
            animationView.loop(true);
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }

        @Override
        public int getItemCount() {
            if (robots == null) {
                return 0;
            }
            return robots.size();
        }

        // 停止动画
        public void stopAnimation(LottieAnimationView animationView) {
            // Cancels only a running animation, then invalidates so the stopped frame is redrawn.
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
                animationView.invalidate();
            }

        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_robot2, parent, false);//新建子视图给holder
            // 根据宽度动态设置控件高度
            RelativeLayout cardParent = (RelativeLayout) view.findViewById(R.id.rl_card_parent);
            View animatViewParent = view.findViewById(R.id.animation_layout);
            // Skips resizing while cardHeight is not positive; otherwise the layout heights change
            // before the view is attached, so its first layout uses them.
            if (cardHeight > 0) {
                if (cardParent != null) {
                    ViewGroup.LayoutParams cardParams = cardParent.getLayoutParams();
                    cardParams.height = cardHeight;
                }
                if (animatViewParent != null) {
                    ViewGroup.LayoutParams aniParams = animatViewParent.getLayoutParams();
                    aniParams.height = cardHeight;
                }
            }
            ItemHolder holder = new ItemHolder(view, context);//新建holder
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Reads the holder's current adapter position instead of the position argument.
            int index = holder.getAdapterPosition();
            RobotInfo robotInfo = robots.get(index);
            ImageView robotAdmin = (ImageView) holder.findView(R.id.robot_img_admin);
            ImageView robotDetail = (ImageView) holder.findView(R.id.robot_img_detail);
            ImageView robotPic = (ImageView) holder.findView(R.id.robot_img_head);
            TextView txtMsg = (TextView) holder.findView(R.id.robot_msg_head);
            TextView txtStatus = (TextView) holder.findView(R.id.robot_txt_state);//状态
            TextView txtName = (TextView) holder.findView(R.id.robot_txt_name);//昵称
            BatteryView batteryView = (BatteryView) holder.findView(R.id.robot_view_battery);//电量
            ImageView btnSearch = (ImageView) holder.findView(R.id.robot_img_search);//查找
            ImageView robotSignal = (ImageView) holder.findView(R.id.robot_img_icon);
            RelativeLayout animationLayout = (RelativeLayout) holder.findView(R.id.animation_layout);
            LottieAnimationView animationView = (LottieAnimationView) holder.findView(R.id.robot_img_anim);
            RelativeLayout robotBg = (RelativeLayout) holder.findView(R.id.robot_rl);
            TextView txtTemper = (TextView) holder.findView(R.id.temper_number);//温度提示
            // 开始播放动画
            if (robotInfo.isDisplayAnim()) {
                // An animation that is already playing is left running, so rebinding does not
                // restart it.
                if (!animationView.isAnimating()) {
                    animationLayout.setVisibility(View.VISIBLE);
                    playLoadingAnimation(animationView);
                }
            } else {
                stopAnimation(animationView);
                animationLayout.setVisibility(View.GONE);
            }

            // isContactOnline is true for the offline states 100 and 200 (see Contact).
            boolean isOffline = RobotUtils.isContactOnline(robotInfo.getContact());
            // Recycled holders keep earlier text and visibility, so the message and temperature
            // views are reset on every bind.
            txtMsg.setVisibility(View.GONE);
            txtTemper.setVisibility(View.GONE);
            txtTemper.setText("");
            // Both branches set the same set of views, so a recycled card never keeps the other
            // state's colours or icons.
            if (isOffline) {
                //离线逻辑
                txtName.setTextColor(getResources().getColor(R.color.offline_color_black));
                robotPic.setImageResource(R.drawable.img_robot_clean_offline);
                robotBg.setBackgroundColor(getResources().getColor(R.color.offline_color_card_bg));
                robotDetail.setImageResource(R.drawable.img_setting_online_n);
                batteryView.setVisibility(View.GONE);
            } else {
                //在线逻辑
                txtName.setTextColor(getResources().getColor(R.color.black));
                robotPic.setImageResource(R.drawable.img_robot_clean_online_h);
                robotBg.setBackgroundColor(getResources().getColor(R.color.white));
                robotDetail.setImageResource(R.drawable.img_setting_online_h);
                batteryView.setVisibility(View.VISIBLE);
            }

            txtStatus.setText(RobotUtils.getStatusLabel(robotInfo, context));//状态
            txtName.setText(RobotUtils.getRobotNickname(robotInfo));//昵称

            RobotStatus robotStatus = robotInfo.getmRobotStatus();
            // A real battery level is shown only when the JID passes isAlwaysAllowed and a
            // positive power reading exists; in every other case the view gets -100 with both
            // flags false.
            if (RobotUtils.isAlwaysAllowed(robotInfo.getContact().getJID()) && robotStatus != null && robotStatus.getRobotPower() > 0) {
                batteryView.setBatteryState(robotStatus.getRobotPower(), RobotUtils.isCharging(robotInfo), RobotUtils.isSecondaryDevice(robotInfo.getThing_Name()));
            } else {
                batteryView.setBatteryState(-100, false, false);
            }

            // New listeners on each bind hold this position's robotInfo, so a recycled view never
            // acts on an earlier robot.
            robotDetail.setOnClickListener(new RobotDetailClickListener(this, robotInfo));
            btnSearch.setOnClickListener(new DeviceOfflineClickListener(this, robotInfo));
            holder.itemView.setOnClickListener(new RobotItemClickListener(this, holder, robotInfo));
        }

        /**
         * Moves one item by swapping it step by step with each neighbour, which shifts the items
         * in between by one. With from 1 and to 3, swaps (1,2) then (2,3) put the item at index 3
         * and move the old items at 2 and 3 to 1 and 2. With from equal to to, nothing is swapped.
         */
        public void moveItem(int from, int to) {
            int step = from < to ? 1 : -1;
            for (int i = from; i != to; i = i + step) {
                Collections.swap(robots, i, i + step);
            }
            notifyItemMoved(from, to);
        }
    }
}
