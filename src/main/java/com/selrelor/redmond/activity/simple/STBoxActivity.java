/*
 * Remote-control screen for the device passed in the intent_bean extra. Every button reaches the
 * single onClick, which maps the view id to a pair of strings and hands them to sendKeyCommand,
 * which queues a BoxControlRequest on TaskExecutor. Two tab buttons instead switch between the
 * number-pad panel and the menu panel. findViews has to run before init and setListener, because
 * both use the views it looks up; init also pads around a transparent status bar and starts a
 * version check for the robot.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.view.TitleView;

import app.robot.core.task.TaskExecutor;
import app.util.StatusBarTint;

import java.util.HashMap;

/**
 * 机顶盒的控制逻辑
 */
public class STBoxActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the intent_bean extra in init. It is package-private, so other classes in this
     * package can reach it.
     */
    RobotInfo robotInfo;
    /**
     * Created empty in init; package-private like robotInfo.
     */
    HashMap<String, String> commandParams ;
    private TitleView titleView;
    private LinearLayout keyboardLayout;         // 数字键盘布局
    /**
     * Each tab tap that takes effect leaves exactly one of this and keyboardLayout VISIBLE and the
     * other INVISIBLE.
     */
    private RelativeLayout menuLayout;

    private TextView menuButton, numbButton;     // 功能菜单按钮, 数字键盘按钮
    /******************************按键常量值**************************/
    private static final String CODE_SETTING = "2002";
    private static final String CODE_BROWSER = "2003";

    /**
     * Sent as decimal strings through String.valueOf, so KEY_HOME travels as "3".
     */
    private static final int KEY_HOME = 3;
    private static final int KEY_POWER = 26;
    private static final int KEY_MENU = 82;
    private static final int KEY_BACK = 4;
    private static final int KEY_MUTE = 164;

    private static final int KEY_VOLUME_UP = 24;
    private static final int KEY_VOLUME_DOWN = 25;

    private static final int KEY_ENTER = 66;
    private static final int KEY_ESCAPE = 111;
    private static final int KEY_DPAD_CENTER = 23;
    private static final int KEY_DPAD_UP = 19;
    private static final int KEY_DPAD_DOWN = 20;
    private static final int KEY_DPAD_LEFT = 21;
    private static final int KEY_DPAD_RIGHT = 22;
    private static final int KEY_DEL = 67;

    private static final int KEY_0 = 7;
    private static final int KEY_1 = 8;
    private static final int KEY_2 = 9;
    private static final int KEY_3 = 10;
    private static final int KEY_4 = 11;
    private static final int KEY_5 = 12;
    private static final int KEY_6 = 13;
    private static final int KEY_7 = 14;
    private static final int KEY_8 = 15;
    private static final int KEY_9 = 16;
    public static final int KEY_WELL = 18;

    private static final int KEY_PLAY = 85;
    private static final int KEY_MEDIA_PLAY = 126;
    private static final int KEY_MEDIA_PAUSE = 127;

    private static final int KEY_CHANNEL_DOWN = 87;
    private static final int KEY_CHANNEL_UP = 88;
    private static final int KEY_REWIND = 89;
    private static final int KEY_FAST_FORWARD = 90;


    /**
     * Uses the private titleView that findViews assigns, so it has to run after findViews. The
     * right image is wired to STBoxClickListener and the back image to STBoxCloseListener.
     */
    private void initTitleBar(){
        titleView.setRightImage(R.drawable.thermostat_setting2 ,new STBoxClickListener(this));
        titleView.setTitleColor(R.color.white);
        titleView.setTitle(R.string.set_top_box);

        titleView.setTitleBackground(R.color.trans  ,false);
        titleView.setLeftImage(R.drawable.img_title_back,new STBoxCloseListener(this) );
    }

    @Override
    protected void findViews() {
        titleView = (TitleView)findViewById(R.id.view_title);
        keyboardLayout = (LinearLayout)findViewById(R.id.box_rl_key_board);
        menuLayout = (RelativeLayout)findViewById(R.id.box_rl_menu);

        findViewById(R.id.box_btn_arabic_0).setOnClickListener(this);    //数字按键0-9 和#
        findViewById(R.id.box_btn_arabic_1).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_2).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_3).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_4).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_5).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_6).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_7).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_8).setOnClickListener(this);
        findViewById(R.id.box_btn_arabic_9).setOnClickListener(this);
        findViewById(R.id.box_btn_well).setOnClickListener(this);

        findViewById(R.id.box_btn_up).setOnClickListener(this);         //上，下，左，右
        findViewById(R.id.box_btn_down).setOnClickListener(this);
        findViewById(R.id.box_btn_left).setOnClickListener(this);
        findViewById(R.id.box_btn_right).setOnClickListener(this);

        findViewById(R.id.box_btn_ok).setOnClickListener(this);        //ok, 返回, 删除, 静音, 音量减，音量加
        findViewById(R.id.box_btn_back).setOnClickListener(this);
        findViewById(R.id.box_btn_del).setOnClickListener(this);
        findViewById(R.id.box_btn1_mute).setOnClickListener(this);
        findViewById(R.id.box_btn_volume_subtract).setOnClickListener(this);
        findViewById(R.id.box_btn_volume_add).setOnClickListener(this);

        findViewById(R.id.box_btn_play).setOnClickListener(this);      //回放
        findViewById(R.id.box_btn_home).setOnClickListener(this);      //home
        findViewById(R.id.box_btn_power).setOnClickListener(this);     //power
        findViewById(R.id.box_btn_channel_add).setOnClickListener(this);        //频道加减
        findViewById(R.id.box_btn_channel_subtract).setOnClickListener(this);

        findViewById(R.id.box_btn_setting).setOnClickListener(this);   //设置，浏览器
        findViewById(R.id.box_btn_browser).setOnClickListener(this);


        // The two tabs are only looked up here; their listener is attached in setListener rather
        // than alongside the buttons above.
        menuButton = (TextView)findViewById(R.id.box_btn_menu);
        numbButton = (TextView)findViewById(R.id.box_btn_numb);

    }

    private boolean loaded = false;
    @Override
    protected int getContentViewId() {
        // The same layout id is returned either way. A missing intent_bean extra only requests
        // finish(), and robotInfo then reads as null in init.
        if(getIntent() != null && getIntent().getParcelableExtra("intent_bean") != null){
            return R.layout.activity_stbox2;
        }else{
            finish();
        }
        return R.layout.activity_stbox2;
    }

    @Override
    protected void init() {
        // Runs before robotInfo is read because it needs only the views from findViews.
        initTitleBar();
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        commandParams = new HashMap<>();

        // The config is read first. Its right and bottom insets pad the content view, and its
        // status-bar height pads the top of the title, so the content clears the system bars while
        // the status bar stays untinted.
        StatusBarTint.StatusBarConfig config = tintManager.getConfig();
        tintManager.setTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setTintEnabled(false);
        View view = findViewById(android.R.id.content);
        if(view != null){
            view.setPadding(0, 0, config.getPixelInsetRight(), config.getPixelInsetBottom());
        }
        // super.titleView is the BaseActivity field, which is separate from the private titleView
        // that findViews assigns in this class.
        super.titleView.setTopPaddingHeight(config.getStatusBarHeight(),R.color.colorPrimaryTrans);

        // Runs with whatever the extra held, including null.
        checkVersion(robotInfo);
    }

    @Override
    protected void setListener() {
        // These two tabs only switch panels in onClick and send no command.
        menuButton.setOnClickListener(this);
        numbButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Key buttons send ("0", key code); for example, the 5 button calls sendKeyCommand("0",
        // "12"). The setting and browser buttons send (command code, "0"). An id that is not
        // listed matches no case and does nothing.
        switch(v.getId()){

            case R.id.box_btn_down:
                sendKeyCommand("0",String.valueOf(KEY_DPAD_DOWN));
                break;

            case R.id.box_btn_left:
                sendKeyCommand("0",String.valueOf(KEY_DPAD_LEFT));
                break;

            case R.id.box_btn_right:
                sendKeyCommand("0",String.valueOf(KEY_DPAD_RIGHT));
                break;

            case R.id.box_btn_up:
                sendKeyCommand("0",String.valueOf(KEY_DPAD_UP));
                break;

            case R.id.box_btn_back:
                sendKeyCommand("0",String.valueOf(KEY_BACK));
                break;

            case R.id.box_btn_channel_add:
                sendKeyCommand("0",String.valueOf(KEY_CHANNEL_UP));
                break;

            case R.id.box_btn_channel_subtract:
                sendKeyCommand("0",String.valueOf(KEY_CHANNEL_DOWN));
                break;

            case R.id.box_btn_del:
                sendKeyCommand("0",String.valueOf(KEY_DEL));
                break;

            case R.id.box_btn_home:
                sendKeyCommand("0",String.valueOf(KEY_HOME));
                break;

            case R.id.box_btn1_mute:
                sendKeyCommand("0",String.valueOf(KEY_MUTE));
                break;

            case R.id.box_btn_ok:
                sendKeyCommand("0",String.valueOf(KEY_DPAD_CENTER));
                break;

            case R.id.box_btn_play:
                sendKeyCommand("0",String.valueOf(KEY_PLAY));
                break;

            case R.id.box_btn_power:
                sendKeyCommand("0",String.valueOf(KEY_POWER));
                break;

            case R.id.box_btn_volume_add:
                sendKeyCommand("0",String.valueOf(KEY_VOLUME_UP));
                break;

            case R.id.box_btn_volume_subtract:
                sendKeyCommand("0",String.valueOf(KEY_VOLUME_DOWN));
                break;

            case R.id.box_btn_arabic_0:
                sendKeyCommand("0",String.valueOf(KEY_0));
                break;

            case R.id.box_btn_arabic_1:
                sendKeyCommand("0",String.valueOf(KEY_1));
                break;

            case R.id.box_btn_arabic_2:
                sendKeyCommand("0",String.valueOf(KEY_2));
                break;

            case R.id.box_btn_arabic_3:
                sendKeyCommand("0",String.valueOf(KEY_3));
                break;

            case R.id.box_btn_arabic_4:
                sendKeyCommand("0",String.valueOf(KEY_4));
                break;

            case R.id.box_btn_arabic_5:
                sendKeyCommand("0",String.valueOf(KEY_5));
                break;

            case R.id.box_btn_arabic_6:
                sendKeyCommand("0",String.valueOf(KEY_6));
                break;

            case R.id.box_btn_arabic_7:
                sendKeyCommand("0",String.valueOf(KEY_7));
                break;

            case R.id.box_btn_arabic_8:
                sendKeyCommand("0",String.valueOf(KEY_8));
                break;

            case R.id.box_btn_arabic_9:
                sendKeyCommand("0",String.valueOf(KEY_9));
                break;
            case R.id.box_btn_well:
                sendKeyCommand("0",String.valueOf(KEY_WELL));
                break;

            case R.id.box_btn_setting:
                sendKeyCommand(CODE_SETTING,"0");
                break;

            case R.id.box_btn_menu:
                // Acts only when the menu panel is exactly INVISIBLE, so tapping the tab that is
                // already showing changes nothing. A panel set to GONE would never be switched
                // here.
                if(menuLayout.getVisibility() == View.INVISIBLE){
                    // Highlights the menu tab, clears the number tab's background, then swaps
                    // which panel is visible.
                    menuButton.setBackgroundResource(R.drawable.box_btn_bg_select4);
                    numbButton.setBackgroundResource(R.color.trans);
                    keyboardLayout.setVisibility(View.INVISIBLE);
                    menuLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.box_btn_numb:
                // Mirrors the menu case, with the number pad as the panel to show.
                if(keyboardLayout.getVisibility() == View.INVISIBLE){
                    menuButton.setBackgroundResource(R.color.trans);
                    numbButton.setBackgroundResource(R.drawable.box_btn_bg_select5);
                    menuLayout.setVisibility(View.INVISIBLE);
                    keyboardLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.box_btn_browser:
                sendKeyCommand(CODE_BROWSER,"0");
                break;
        }
    }


    /**
     * Each press becomes its own BoxControlRequest on TaskExecutor. k1 is the command code and k2
     * the key code; one of them is always "0" in the calls above.
     */
    private void sendKeyCommand(String k1,String k2){
        TaskExecutor.execute(new BoxControlRequest(this,k1,k2));
    }


    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

}
