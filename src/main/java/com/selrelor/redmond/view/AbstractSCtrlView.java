/*
 * Turns touches on a picture of a direction pad into robot movement commands. On touch-down, the
 * point is mapped onto a hidden click bitmap whose pixel colors mark regions. The index of the
 * matching color picks the command, which goes to the listener for the current robot type, and
 * picks the image shown. Index 0 is stop and is also the result for an unmatched color, so
 * touching outside a region sends nothing. On release, a press held longer than 500 ms sends stop
 * at once; a shorter one posts releaseRunnable 500 ms later, which the next press cancels.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.control.RobotCtrlMode;

public abstract class AbstractSCtrlView extends ImageView implements View.OnTouchListener {

    private boolean isAwsRobot = false;

    public void setIsAwsRobot(boolean isAwsRobot) {
        this.isAwsRobot = isAwsRobot;
    }

    private CtrlListener ctrlListener;
    private AwsCtrlListener awsCtrlListener;

    public void setOnAwsCtrlListener(AwsCtrlListener listener) {
        this.awsCtrlListener = listener;
    }

    public void setOnCtrlListener(CtrlListener listener) {
        this.ctrlListener = listener;
    }

    /**
     * Every index findColorIndex can return is also used on these two arrays and on images. So
     * colors may hold at most five entries, and images at least as many as colors, all in this
     * stop, front, back, left, right order.
     */
    private RobotCtrlMode[] ctrlCommands = {RobotCtrlMode.ROBOT_CTRL_STOP, RobotCtrlMode.ROBOT_CTRL_FRONT,
            RobotCtrlMode.ROBOT_CTRL_BACK, RobotCtrlMode.ROBOT_CTRL_LEFT,
            RobotCtrlMode.ROBOT_CTRL_RIGHT};

    private RobotCtrlCommand[] awsCommands = {RobotCtrlCommand.ROBOT_CTRL_STOP, RobotCtrlCommand.ROBOT_CTRL_FRONT,
            RobotCtrlCommand.ROBOT_CTRL_BACK, RobotCtrlCommand.ROBOT_CTRL_LEFT,
            RobotCtrlCommand.ROBOT_CTRL_RIGHT};

    boolean touchPressed = false;
    private long pressTime = 0;

    Handler handler = new Handler();
    Runnable releaseRunnable = new StopCommandTask(this);

    private final int[] colors;
    private final int[] images;
    private final Bitmap clickMap;

    public AbstractSCtrlView(Context context) {
        this(context, null);
    }

    public AbstractSCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These three abstract methods run from the superclass constructor, before any subclass
        // field initializer, so overrides must not depend on subclass instance fields.
        colors = getColors();
        images = getImgs();
        clickMap = BitmapFactory.decodeResource(getResources(), getClickRes());

        setImageResource(images[0]);

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (ctrlListener == null && awsCtrlListener == null) {
            return false;
        }

        int action = event.getAction();

        if (MotionEvent.ACTION_DOWN == action) {
            int i = findColorIndex(event.getX(),
                    event.getY(),
                    v.getWidth(),
                    v.getHeight());
            if (0 != i) {
                pressTime = System.currentTimeMillis();
                // Cancelling a pending delayed release first keeps a quick earlier tap from
                // stopping this new command.
                handler.removeCallbacks(releaseRunnable);
                dispatchCommand(i);
                touchPressed = true;
            }
        } else if (MotionEvent.ACTION_UP == action ||
                MotionEvent.ACTION_CANCEL == action) {
            if (touchPressed) {
                if (System.currentTimeMillis() - pressTime > 500) {  // 500 毫秒
                    dispatchCommand(0);
                    touchPressed = false;
                } else {
                    handler.postDelayed(releaseRunnable, 500);
                }
            }
        }

        return true;
    }

    final void dispatchCommand(int i) {
        if (i < 0) {
            return;
        }

        if (isAwsRobot) {
            awsCtrlListener.onRobotCommand(awsCommands[i]);
        } else {
            ctrlListener.onCtrlCommand(ctrlCommands[i]);
        }
        setImageResource(images[i]);
    }

    private int findColorIndex(float x, float y, int width, int height) {
        // Scales view coordinates to the click bitmap: x 150 in a 300 px wide view with a 100 px
        // map gives column 50. The clamp below turns a touch at x 300, or a negative x, into
        // column 99 or 0.
        int mapX = (int)(x / width * clickMap.getWidth());
        int mapY = (int)(y / height * clickMap.getHeight());

        mapX = Math.max(0, Math.min(mapX, clickMap.getWidth() - 1));
        mapY = Math.max(0, Math.min(mapY, clickMap.getHeight() - 1));

        int color = clickMap.getPixel(mapX, mapY);
        for (int k=0; k<colors.length; k++) {
            if (colors[k] == color) {
                return k;
            }
        }

        return 0;
    }

    protected abstract int getClickRes();

    protected abstract int[] getColors();

    protected abstract int[] getImgs();

    public interface CtrlListener {
        void onCtrlCommand(RobotCtrlMode mode);
    }

    public interface AwsCtrlListener {
        void onRobotCommand(RobotCtrlCommand command);
    }
}
