/*
 * Direction pad that turns touches into movement commands. A hit bitmap is sampled at the scaled
 * touch position, and its pixel color selects region 0 (none), 1 (front), 2 (left) or 3 (right). A
 * press sends that region's command to one of two listeners, chosen by isAwsRobot, and shows that
 * region's pressed image. Sliding off a region or lifting sends a stop command. On the AWS path, a
 * release within 500 ms of the press delays the stop by 500 ms through delayedRelease on the
 * handler.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selrelor.redmond.R;

import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.control.RobotCtrlMode;

public class YGLaserCtrlView extends ImageView implements View.OnTouchListener {

    private CtrlListener ctrlListener;

    /**
     * Decoded once in initView; here it is only read for pixel colors.
     */
    private Bitmap ctrlBitmap;
    /**
     * 移动指令与颜色的映射
     */
    private int[] pixelColors = {0, 0xFF000000, 0xFF303030, 0xFF2E2E2E};


    /**
     * 移动指令与移动方向的映射
     */
    private RobotCtrlMode[] robotDirections = {null,
            RobotCtrlMode.ROBOT_CTRL_FRONT,
            RobotCtrlMode.ROBOT_CTRL_LEFT,
            RobotCtrlMode.ROBOT_CTRL_RIGHT};


    /**
     * 移动指令与移动方向的映射
     */
    private RobotCtrlCommand[] ctrlDirections = {null,
            RobotCtrlCommand.ROBOT_CTRL_FRONT,
            RobotCtrlCommand.ROBOT_CTRL_LEFT,
            RobotCtrlCommand.ROBOT_CTRL_RIGHT};


    /**
     * 释放时的指令
     */
    private RobotCtrlMode stopDirection = RobotCtrlMode.ROBOT_CTRL_STOP;
    /**
     * Sent to the AWS listener on every release and slide-off in place of a direction.
     */
    RobotCtrlCommand currentDirection = RobotCtrlCommand.ROBOT_CTRL_STOP;

    private boolean awsMode = true;

    /**
     * 图片
     */
    private int normalImage = R.drawable.img_laser_direction_bg;
    /**
     * Indexed by region minus one: 1 is up, 2 is left, 3 is right, matching the direction arrays.
     */
    private int[] pressedImages = {R.drawable.img_laser_direction_up,
            R.drawable.img_laser_direction_left,
            R.drawable.img_laser_direction_right};

    /**
     * 是否为 AWS 机器人
     */
    private boolean isAwsRobot = true;

    /**
     * 按住
     */
    private int pressedIndex = 0;

    public YGLaserCtrlView(Context context) {
        super(context);
        // ctrlBitmap must be decoded before the first touch, because colorIndexAt reads it.
        initView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the listener for the current mode is unset, the touch is not consumed and nothing
        // is sent.
        boolean noTarget = (isAwsRobot && null == awsCtrlListener) || (!isAwsRobot && null == ctrlListener);
        if (noTarget) {
            return false;
        }
        int index = colorIndexAt(event.getX(), event.getY(), v.getWidth(), v.getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside every region stores 0, so the later MOVE and UP events do
                // nothing.
                pressedIndex = index;
                if (0 != pressedIndex) {
                    setImageResource(pressedImages[pressedIndex - 1]);
                    if (isAwsRobot) {
                        lastPressTime = System.currentTimeMillis();
                        // Cancels a pending delayed stop from a quick earlier release, so that
                        // stop cannot arrive after this new press.
                        handler.removeCallbacks(delayedRelease);
                        awsCtrlListener.onAwsDirection(ctrlDirections[pressedIndex]);
                    } else {
                        ctrlListener.onDirection(robotDirections[pressedIndex]);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (0 != pressedIndex) {
                    // Staying in the same region keeps the pressed image. Leaving it sends stop at
                    // once, with no delay, and clears pressedIndex so the later UP sends nothing.
                    if (pressedIndex == index) {
                        setImageResource(pressedImages[pressedIndex - 1]);
                    } else {
                        pressedIndex = 0;
                        setImageResource(normalImage);
                        if (isAwsRobot)
                            awsCtrlListener.onAwsDirection(currentDirection);
                        else
                            ctrlListener.onDirection(stopDirection);
                    }
                }
                break;
            // Cancel resets the image and releases a pressed region with the same timing as UP.
            case MotionEvent.ACTION_CANCEL:
                if (0 != pressedIndex) {
                    releasePressed();
                }
                pressedIndex = 0;
                setImageResource(normalImage);
                break;
            case MotionEvent.ACTION_UP:
                // UP releases only when the finger lifts over the region that is still pressed.
                if (0 != pressedIndex && pressedIndex == index) {
                    setImageResource(normalImage);
                    releasePressed();
                }
                break;

        }
        // Returning true keeps the MOVE and UP events of this gesture coming to this view.
        return true;
    }

    private void releasePressed() {
        if (isAwsRobot) {
            // Example: press at 0 ms and release at 300 ms, and the stop is posted to run at 800
            // ms; release at 700 ms, and it is sent at once.
            if ((System.currentTimeMillis() - lastPressTime) > 500) {
                awsCtrlListener.onAwsDirection(currentDirection);
            } else {
                handler.postDelayed(delayedRelease, 500);
            }
        } else {
            ctrlListener.onDirection(stopDirection);
        }
    }

    /**
     * Set only on AWS presses, and read by releasePressed.
     */
    private long lastPressTime;


    public void setIsAwsRobot(boolean isAwsRobot) {
        this.isAwsRobot = isAwsRobot;
    }

    //再封装一层回调
    public interface AwsCtrlListener {
        void onAwsDirection(RobotCtrlCommand direction);
    }

    AwsCtrlListener awsCtrlListener;

    /**
     * 控制命令监听器
     */
    public interface CtrlListener {
        void onDirection(RobotCtrlMode direction);
    }


    /**
     * 绑定监听器
     */
    public void setOnAwsCtrlListener(AwsCtrlListener listener) {
        this.awsCtrlListener = listener;
    }

    /**
     * 绑定监听器
     */
    public void setOnCtrlListener(CtrlListener listener) {
        this.ctrlListener = listener;
    }

    /**
     * 设置释放时的指令
     */
    public void setStopCtrl(RobotCtrlMode direction) {
        this.stopDirection = direction;
    }

    private void initView() {
        ctrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sw_ctrlaser_get);
        setImageResource(normalImage);
        setOnTouchListener(this);
    }

    /**
     * Created with the view, so it posts to the Looper of the thread that constructed it.
     */
    Handler handler = new Handler();
    private RobotCtrlCommand lastDirection = null;
    /**
     * A single instance is used, so removeCallbacks on press can cancel the one that
     * releasePressed posted.
     */
    Runnable delayedRelease = new LaserStopRunnable(this);

    private int colorIndexAt(float x, float y, int controlWidth, int controlHeight) {
        // Scales view coordinates to bitmap coordinates: with a view 300 wide and a bitmap 150
        // wide, touch x 200 maps to bitmap x 100.
        int bmpX = (int) (x / controlWidth * ctrlBitmap.getWidth());
        int bmpY = (int) (y / controlHeight * ctrlBitmap.getHeight());

        // Clamping keeps MOVE positions outside the view, including negative ones, inside the
        // bitmap.
        bmpX = Math.max(0, Math.min(bmpX, ctrlBitmap.getWidth() - 1));
        bmpY = Math.max(0, Math.min(bmpY, ctrlBitmap.getHeight() - 1));

        int color = ctrlBitmap.getPixel(bmpX, bmpY);
        // The color must match exactly; any color that is not in pixelColors returns region 0.
        for (int i = 0; i < pixelColors.length; i++) {
            if (pixelColors[i] == color) {
                return i;
            }
        }
        return 0;
    }

    public YGLaserCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Constructor used for layout inflation, which also loads the hit bitmap and the touch
        // listener.
        initView();
    }

}
