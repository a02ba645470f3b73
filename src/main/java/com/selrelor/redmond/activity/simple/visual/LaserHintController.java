/*
 * Shows a hint view with a 300 ms slide-down and fade-in, then hides it after a timer or on
 * request. show handles three request types: a plain show restarts a 1500 ms hide timer, a sticky
 * show keeps the view up with no timer, and a hide only ends sticky mode. Hiding is done by a
 * LaserHintHideRunnable posted to one shared Handler. That runnable sets the view GONE and clears
 * isShowing, the flag that showView sets, which is why both fields are package-visible.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class LaserHintController {

    public static final int TYPE_SHOW = 1;
    public static final int TYPE_SHOW_STICKY = 2;
    public static final int TYPE_HIDE = 3;

    View view;
    private TextView textView;
    private boolean sticky = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * build it on the UI thread, where the hide runnable touches the view.
     */
    private Handler handler = new Handler();
    boolean isShowing = false;
    private Runnable hideRunnable = new LaserHintHideRunnable(this);

    public LaserHintController(View view, TextView textView) {
        this.view = view;
        this.textView = textView;
    }

    /**
     * @param type Laser Hint Type
     * @param msg  Laser Hint msg
     */
    public void show(int type, String msg) {
        switch (type) {
            case TYPE_SHOW:
                // 如果是常驻模式，不理会此消息
                if (sticky) {
                    return;
                }
                // 取消上一次hide message
                handler.removeCallbacks(hideRunnable);
                // While the view is already showing, its text stays unchanged and only the timer
                // restarts; for example, shows at 0 and 1000 ms hide the view at 2500 ms.
                if (!isShowing) {
                    textView.setText(msg);
                    showView();
                }

                handler.postDelayed(hideRunnable, 1500);
                break;
            case TYPE_SHOW_STICKY:
                // 如果已经处于常驻模式，忽略后续常驻请求
                if (sticky) {
                    return;
                }
                sticky = true;

                handler.removeCallbacks(hideRunnable);
                textView.setText(msg);
                if (!isShowing) {
                    showView();
                }
                break;
            case TYPE_HIDE:
                // 如果处于常驻模式，立即将其移除
                if (sticky) {
                    // The hide is posted, not run inline, so it happens on the handler's thread
                    // after any queued work.
                    handler.removeCallbacks(hideRunnable);
                    sticky = false;
                    handler.post(hideRunnable);
                }
                break;
            default:
                break;
        }
    }

    private void showView() {
        isShowing = true;
        view.setVisibility(View.VISIBLE);
        view.startAnimation(createShowAnimation(view.getHeight()));
    }

    protected Animation createShowAnimation(int height) {
        // With height 0, as before layout, the slide has no distance and only the fade is visible.
        TranslateAnimation t = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
        t.setDuration(300);

        AlphaAnimation a = new AlphaAnimation(0.0F, 1.0F);
        a.setDuration(300);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(t);
        set.addAnimation(a);

        return set;
    }
}
