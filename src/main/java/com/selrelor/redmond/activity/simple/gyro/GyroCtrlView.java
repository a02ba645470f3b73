/*
 * A four-way direction pad. The touch point is looked up in a hidden colour-coded bitmap, and the
 * matching colour's position in colorTable picks direction 1 to 4, or 0 for none. Depending on
 * awsRobot, a press is sent as a RobotCtrlCommand to awsListener or as a RobotCtrlMode to
 * ctrlListener, and leaving or releasing the direction sends the matching stop. While a direction
 * is held, the image switches to that direction's pressed icon. ctrlType in the layout chooses the
 * icon set, and setIsNewVersion swaps in the new command values.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.control.RobotCtrlMode;
import com.selrelor.redmond.R;

public class GyroCtrlView extends ImageView implements View.OnTouchListener {
  /**
   * A colour's position in this table is its direction number. Index 0 and any colour not in the
   * table both mean no direction.
   */
  private int[]
      colorTable = new int[] {0x00000000, 0xFF000000, 0xFF181818, 0xFF303030, 0xFF2E2E2E};
  private Bitmap                      colorMap;
  /**
   * ctrlCommands, commands and newCommands share that numbering: 1 front, 2 back, 3 left, 4 right.
   * Slot 0 is never sent, because a press on 0 is ignored.
   */
  private RobotCtrlMode[]      ctrlCommands = new RobotCtrlMode[] {
      null, RobotCtrlMode.ROBOT_CTRL_FRONT,
      RobotCtrlMode.ROBOT_CTRL_BACK, RobotCtrlMode.ROBOT_CTRL_LEFT,
      RobotCtrlMode.ROBOT_CTRL_RIGHT
  };
  private RobotCtrlCommand[]      commands = new RobotCtrlCommand[] {
      null,
      RobotCtrlCommand.ROBOT_CTRL_FRONT,
      RobotCtrlCommand.ROBOT_CTRL_BACK,
      RobotCtrlCommand.ROBOT_CTRL_LEFT,
      RobotCtrlCommand.ROBOT_CTRL_RIGHT
  };
  private RobotCtrlCommand[]      newCommands = new RobotCtrlCommand[] {
      null,
      RobotCtrlCommand.ROBOT_NEW_CTRL_FRONT,
      RobotCtrlCommand.ROBOT_NEW_CTRL_BACK,
      RobotCtrlCommand.ROBOT_NEW_CTRL_LEFT,
      RobotCtrlCommand.ROBOT_NEW_CTRL_RIGHT
  };
  private RobotCtrlMode      stopCommand = RobotCtrlMode.ROBOT_CTRL_STOP;
  /**
   * Sent to awsListener as the stop; setIsNewVersion replaces it.
   */
  RobotCtrlCommand      currentCommand = RobotCtrlCommand.ROBOT_CTRL_STOP;
  private RobotCtrlCommand      newStopCommand = RobotCtrlCommand.ROBOT_NEW_CTRL_STOP;
  private  CtrlListener           ctrlListener;
  AwsCtrlListener      awsListener;
  private boolean                 enabled     = true;
  private int  defaultIcon       = R.drawable.img_psnc_direction;
  private int[] defaultDirectionIcons = new int[] {
      R.drawable.img_psnc_direction_up,
      R.drawable.img_psnc_direction_down,
      R.drawable.img_psnc_direction_left,
      R.drawable.img_psnc_direction_right
  };
  private boolean                                           awsRobot     = false;

  static public  interface CtrlListener {
    void onCommand(RobotCtrlMode command);
  }

  public  interface AwsCtrlListener {
    void onAwsCommand(RobotCtrlCommand command);
  }

  private int  defaultPressedIcon = R.drawable.img_sw_ctrl2;

  /**
   * pressedIcons[d - 1] is shown while direction d is held; the constructor may swap in another
   * set.
   */
  private int[] pressedIcons = new int[] {
      R.drawable.img_sw_ctrl2_up,
      R.drawable.img_sw_ctrl2_down,
      R.drawable.img_sw_ctrl2_left,
      R.drawable.img_sw_ctrl2_right
  };

  private int myCtrlIcon = R.drawable.img_my_ctrl;
  private int[] myCtrlPressedIcons = new int[] {
      R.drawable.img_my_ctrl_up,
      R.drawable.img_my_ctrl_down,
      R.drawable.img_my_ctrl_left,
      R.drawable.img_my_ctrl_right
  };

  private int bvIcon = R.drawable.img_bv_direction;
  private int[] bvPressedIcons = new int[] {
      R.drawable.img_bv_direction_up,
      R.drawable.img_bv_direction_down,
      R.drawable.img_bv_direction_left,
      R.drawable.img_bv_direction_right
  };

  private int directionBgIcon = R.drawable.img_direction_bg;
  private int[] directionIcons = new int[] {
      R.drawable.img_direction_up,
      R.drawable.img_direction_down,
      R.drawable.img_direction_left,
      R.drawable.img_direction_right
  };

  private int x6Icon = R.drawable.img_x6_direction;
  private int[] x6PressedIcons = new int[] {
      R.drawable.img_x6_direction_up,
      R.drawable.img_x6_direction_down,
      R.drawable.img_x6_direction_left,
      R.drawable.img_x6_direction_right
  };

  private int x8Icon = R.drawable.img_x8_direction;
  private int[] x8PressedIcons = new int[] {
      R.drawable.img_x8_direction_up,
      R.drawable.img_x8_direction_down,
      R.drawable.img_x8_direction_left,
      R.drawable.img_x8_direction_right
  };

  private int videoBgIcon = R.drawable.img_direction_video_bg;
  private int[] videoPressedIcons = new int[] {
      R.drawable.img_direction_video_up,
      R.drawable.img_direction_video_down,
      R.drawable.img_direction_video_left,
      R.drawable.img_direction_video_right
  };

  /**
   * Direction held since ACTION_DOWN, or 0 when none is held.
   */
  private int pressedDirection = 0;

  Handler handler = new Handler();

  /**
   * Lets ACTION_UP tell presses shorter than 500 ms from longer ones.
   */
  private long lastPressTime;

  Runnable releaseTask = new StopCommandRunnable(this);

  private RobotCtrlCommand pressedNewCommand = null;

  public GyroCtrlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.GyroCtrlView);
    // Values 1 to 6 choose an icon set; any other value keeps the img_sw_ctrl2 set.
    int ctrlType = a.getInteger(0, 0);
    if (ctrlType == 1) {
      defaultPressedIcon = myCtrlIcon;
      pressedIcons = myCtrlPressedIcons;
    } else if (ctrlType == 2) {
      defaultPressedIcon = bvIcon;
      pressedIcons = bvPressedIcons;
    } else if (ctrlType == 3) {
      defaultPressedIcon = x6Icon;
      pressedIcons = x6PressedIcons;
    } else if (ctrlType == 4) {
      defaultPressedIcon = x8Icon;
      pressedIcons = x8PressedIcons;
    } else if (ctrlType == 5) {
      defaultPressedIcon = directionBgIcon;
      pressedIcons = directionIcons;
    } else if (ctrlType == 6) {
      defaultPressedIcon = videoBgIcon;
      pressedIcons = videoPressedIcons;
    }
    a.recycle();
    init();
  }

  public GyroCtrlView(Context context) {
    super(context);
    init();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning false when the current mode has no listener leaves the touch unhandled.
    if (awsRobot && awsListener == null)
      return false;

    if (!awsRobot && ctrlListener == null)
      return false;
    // The index is worked out for every event, so MOVE and UP can compare it with the held
    // direction.
    int index = findColorIndex(event.getX(), event.getY(), v.getWidth(), v.getHeight());
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        pressedDirection = index;
        // A press on no direction sends nothing, and with pressedDirection at 0 the later MOVE and
        // UP events send nothing either.
        if (pressedDirection == 0)
          break;
        setImageResource(pressedIcons[pressedDirection - 1]);
        if (awsRobot) {
          lastPressTime = System.currentTimeMillis();
          // Removes a releaseTask still pending from a quick earlier tap, so it can't run after
          // this new press.
          handler.removeCallbacks(releaseTask);
          awsListener.onAwsCommand(commands[pressedDirection]);
        } else {
          ctrlListener.onCommand(ctrlCommands[pressedDirection]);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (pressedDirection != 0 && pressedDirection == index) {

          setImageResource(pressedIcons[pressedDirection - 1]);
        } else if (pressedDirection != 0 && pressedDirection != index) {
          pressedDirection = 0;
          setImageResource(defaultPressedIcon);
          if (awsRobot)
            awsListener.onAwsCommand(currentCommand);
          else
            ctrlListener.onCommand(stopCommand);
        }
        break;
      case MotionEvent.ACTION_UP:
        // A release away from the held direction sends nothing here.
        if (pressedDirection != 0 && pressedDirection == index) {
          setImageResource(defaultPressedIcon);
          if (awsRobot) {
            // A hold over 500 ms stops at once. A shorter one posts releaseTask for 500 ms later,
            // so a tap released at 200 ms runs it about 700 ms after the press.
            if (System.currentTimeMillis() - lastPressTime > 500) {
              awsListener.onAwsCommand(currentCommand);
            } else
              handler.postDelayed(releaseTask, 500);
          } else {
            ctrlListener.onCommand(stopCommand);
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        // Sends the stop only if a direction was held, but always resets the press and the image.
        if (pressedDirection != 0) {
          if (awsRobot)
            awsListener.onAwsCommand(currentCommand);
          else
            ctrlListener.onCommand(stopCommand);
        }
        pressedDirection = 0;
        setImageResource(defaultPressedIcon);
        break;
      default:
    }
    // Returning true keeps MOVE, UP and CANCEL coming for this gesture.
    return true;
  }

  public void setIsAwsRobot(boolean flag) {
    awsRobot = flag;
  }

  public void setIsNewVersion(boolean isNewVersion) {
    // Passing false leaves the current arrays as they are; it doesn't switch back.
    if (!isNewVersion)
      return;

    commands = newCommands;
    currentCommand = newStopCommand;
  }

  public void setOnAwsCtrlListener(AwsCtrlListener listener) {
    awsListener = listener;
  }

  public void setOnCtrlListener(CtrlListener listener) {
    ctrlListener = listener;
  }

  public void setStopCtrl(RobotCtrlMode cmd) {
    // Replaces the stop that ctrlListener receives on slide-off, release and cancel.
    stopCommand = cmd;
  }

  private void init() {
    // The same hit-test bitmap serves every ctrlType icon set.
    colorMap       = BitmapFactory.decodeResource(getResources(), R.drawable.img_sw_ctrl2_get);
    setImageResource(defaultPressedIcon);
    setOnTouchListener(this);
  }

  // 在取色图上取触摸点的颜色，返回其在颜色表中的方向序号，未匹配时返回0
  private int findColorIndex(float x, float y, int width, int height) {
    int i;
    // Scales view coordinates to bitmap pixels and clamps them, so a MOVE outside the view still
    // reads an edge pixel. For example, with a view 300 wide and a bitmap 150 wide, x = 310 gives
    // 155, which is clamped to 149.
    int offsetX = (int) ((x / width) * colorMap.getWidth());
    int offsetY = (int) ((y / height) * colorMap.getHeight());
    offsetX = Math.max(0, Math.min(offsetX, colorMap.getWidth() - 1));
    offsetY = Math.max(0, Math.min(offsetY, colorMap.getHeight() - 1));
    int color = colorMap.getPixel(offsetX, offsetY), matchIndex = 0;
    // Needs an exact ARGB match, and the first match wins.
    for (i = 0; i < colorTable.length; i++) {
      if (colorTable[i] == color) {
        matchIndex = i;
        break;
      }
    }
    return matchIndex;
  }
}
