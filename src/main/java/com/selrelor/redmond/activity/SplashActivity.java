/*
 * First screen, offering login and registration buttons. getContentViewId also routes the user. A
 * repeated launcher start in a task that is not the root finishes at once, and a stored login name
 * forwards the user to LoginRecordActivity with the empty layout. Otherwise init adjusts the
 * status bar tint and padding, and onResume plays a slide-and-fade animation on the button area.
 * Event 2001 or the back key closes the screen without animation.
 */
package com.selrelor.redmond.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.login.LoginActivity;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.activity.mine.ProtocolActivity;
import com.selrelor.redmond.model.EventBean;

import app.util.ActivityNavigator;
import app.util.CommonUtils;
import app.util.PlaceManager;
import app.util.StatusBarTint;

/**
 * 登陆，注册
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private View animationView;
    private ImageView splashImage;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        // When the launcher starts this activity as MAIN while it is not the task root, it
        // finishes instead of stacking a second splash. It still returns the normal layout, since
        // the method must return a layout id.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return R.layout.a_splash;
                }
            }
        }
        // Any non-empty stored login name skips the buttons: LoginRecordActivity is started and
        // this screen closes using the empty layout.
        if (!"".equals(PlaceManager.getLoginName())) {
            startActivity(new Intent(context, LoginRecordActivity.class));
            finishNoAnim();
            return R.layout.a_splash_empty;
        }
        return R.layout.a_splash;
    }

    @Override
    protected void findViews() {
        splashImage = (ImageView) findViewById(R.id.splash_img_huiba);
        animationView = findViewById(R.id.rl_animation_view);
    }

    @Override
    protected void init() {
        setNeedFunction(false, false, false);
        tintManager.setTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setTintEnabled(false);
        final StatusBarTint.StatusBarConfig statusBarConfig = tintManager.getConfig();
        final View content = findViewById(android.R.id.content);
        if (content != null) {
            // Pads the content's right and bottom edges by the status bar config's insets, leaving
            // top and left at zero.
            content.setPadding(0, 0, statusBarConfig.getPixelInsetRight(), statusBarConfig.getPixelInsetBottom());
        }
        // Below KitKat, the splash image's top margin is set to 105 dp converted to pixels. The
        // cast requires its parent to be a RelativeLayout.
        if (splashImage != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashImage.getLayoutParams();
            layoutParams.topMargin = CommonUtils.dpToPxRounded(context, 105.0F);
            splashImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setListener() {
        // Wiring is skipped when the inflated layout has no login button; the register button is
        // looked up only when the login button exists.
        if (findViewById(R.id.first_btn_login) != null) {
            findViewById(R.id.first_btn_login).setOnClickListener(this);
            findViewById(R.id.first_btn_register).setOnClickListener(this);
        }
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_btn_login:
                ActivityNavigator.open(this, LoginActivity.class);
                break;
            case R.id.first_btn_register:
                ActivityNavigator.open(context, ProtocolActivity.class);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventBean eventBean) {
        if (2001 == eventBean.getWhat()) {
            finishNoAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the splash without animation and consumes the key, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishNoAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在需要的地方调用这个方法实现动画
        playAnim(animationView);
    }

    public void playAnim(View view) {
        if (view == null) {
            return;
        }
        // The view slides up from 500 px below its place to 0 while fading from transparent to
        // opaque; both animations run together over 1500 ms.
        ObjectAnimator tranCtrlLayout = ObjectAnimator.ofFloat(view, "translationY", 500.0f, 0.0f);
        ObjectAnimator alphaCtrlLayout = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(tranCtrlLayout)
                .with(alphaCtrlLayout);
        animSet.setDuration(1500);
        animSet.start();
    }
}
