/*
 * Runs the robot remote-control screen as a fragment: buttons send back, clean, recharge and speed
 * actions to the hosting activity's RobotControlCallback. The two rocker images share one
 * RockerTouchListener, which turns touches into move commands. Until showControls runs, the root
 * view shows a placeholder background chosen by orientation. showControls then marks the fragment
 * active, removes the name and state labels and slides the control group in. A Handler message is
 * posted 15 seconds after showing, expanding or lifting a finger and is handed to
 * ControlHideCallback; a touch-down cancels it.
 */
package app.peer.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.rtc.util.CameraControlGesture;
import com.selrelor.redmond.rtc.util.GlScreenshotPoster;
import com.selrelor.redmond.rtc.util.ViewSlideAnimator;
import com.selrelor.redmond.view.CleanModeView;
import app.util.RobotUtils;
import app.command.RobotSubCommand;
import app.peer.control.RobotControlCallback;

public class RobotClickFragment extends ControlFragment implements
        View.OnClickListener {

    /**
     * Set in onAttach by casting the activity, so the host activity must implement
     * RobotControlCallback or attaching throws ClassCastException; RockerTouchListener also sends
     * move commands through it.
     */
    RobotControlCallback callback;
    /**
     * May arrive before or after the views exist, so both setContact and onCreateView apply it.
     */
    private Contact contact;
    /**
     * Starts true, which shows the high-speed label and icon; the speed buttons flip it through
     * setStreaming.
     */
    private boolean speedMode = true;
    /**
     * Delay in milliseconds (15 000) before the hide message is delivered.
     */
    final private long idleTimeout = 15 * 1000;

    /**
     * Guards expandControls and collapseControls so each acts only on a real state change;
     * setLandscape also reads it to choose which group to show.
     */
    public boolean controlsVisible = true;

    private View rootView;
    private ViewGroup topLayout;
    private View landGroup;
    private View portGroup;
    private View backView;
    private TextView nameText;
    private TextView stateText;
    private Button cleanButton;
    private Button electricButton;
    private Button speedButton;
    private Button photoButton;
    ImageView controlImage;
    View bgView;
    /**
     * Views ending in 2 belong to the landscape group and mirror the portrait views above. Both
     * sets share the same click and touch listeners, so either orientation behaves the same.
     */
    private Button cleanButton2;
    private Button electricButton2;
    private Button speedButton2;
    private Button photoButton2;
    ImageView controlImage2;
    View bgView2;
    private CleanModeView cleanModeView;

    /**
     * The what code for the auto-hide message; every send is matched by removeMessages with the
     * same code.
     */
    private final int hideMessage = 101;
    private boolean landscape;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the fragment, so the hide
     * message is handled on that thread.
     */
    private Handler handler = new Handler(new ControlHideCallback(this));


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (RobotControlCallback) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.robotClick_btn_back:
                // 返回按钮
                callback.onBackClick();
                break;
            case R.id.robotClick_btn_clean:
            case R.id.robotClick_btn_clean2:
                // 扫地按钮
                callback.onCleanClick();
                break;
            case R.id.robotClick_btn_electric:
            case R.id.robotClick_btn_electric2:
                // 回充按钮
                callback.onElectricClick();
                break;
            case R.id.robotClick_btn_speed:
            case R.id.robotClick_btn_speed2:
                // 速率切换按钮
                setStreaming(!speedMode);
                callback.onSpeedModeChanged(speedMode);
                break;
            case R.id.robotClick_btn_photo:
            case R.id.robotClick_btn_photo2:
                // 拍照按钮
                takePhoto();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_yx_robot_click, container,
                false);
        landGroup = rootView.findViewById(R.id.robotClick_group_land);
        portGroup = rootView.findViewById(R.id.robotClick_group_port);
        topLayout = (ViewGroup) rootView.findViewById(R.id.robotClick_rl_top);
        // Runs before the buttons are looked up. While the fragment is inactive it only sets the
        // placeholder background, and setViewsVisibility skips any null views.
        setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        backView = rootView.findViewById(R.id.robotClick_btn_back);
        nameText = ((TextView) rootView.findViewById(R.id.robotClick_txt_name));
        stateText = ((TextView) rootView
                .findViewById(R.id.robotClick_txt_state));
        cleanButton = ((Button) rootView
                .findViewById(R.id.robotClick_btn_clean));
        electricButton = ((Button) rootView
                .findViewById(R.id.robotClick_btn_electric));
        speedButton = ((Button) rootView
                .findViewById(R.id.robotClick_btn_speed));
        photoButton = ((Button) rootView
                .findViewById(R.id.robotClick_btn_photo));
        controlImage = ((ImageView) rootView
                .findViewById(R.id.robotClick_btn_control));
        bgView = rootView.findViewById(R.id.robotClick_view_bg);
        cleanButton2 = ((Button) rootView
                .findViewById(R.id.robotClick_btn_clean2));
        electricButton2 = ((Button) rootView
                .findViewById(R.id.robotClick_btn_electric2));
        speedButton2 = ((Button) rootView
                .findViewById(R.id.robotClick_btn_speed2));
        photoButton2 = ((Button) rootView
                .findViewById(R.id.robotClick_btn_photo2));
        controlImage2 = ((ImageView) rootView
                .findViewById(R.id.robotClick_btn_control2));
        bgView2 = rootView.findViewById(R.id.robotClick_view_bg2);
        cleanModeView = ((CleanModeView) rootView.findViewById(R.id.robotClick_view_cleanMode));

        // Applies the current speedMode to the new buttons, so a mode chosen earlier is kept when
        // the view is recreated.
        setStreaming(speedMode);

        backView.setOnClickListener(this);
        // A contact set later updates the name and the modes through setContact.
        if (contact != null) {
            nameText.setText(RobotUtils.getRobotNickname(new RobotInfo(contact)));
            cleanModeView.setModes(RobotUtils.getTabIndexes(contact.getJID()));
        }

        cleanButton.setOnClickListener(this);
        electricButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        cleanButton2.setOnClickListener(this);
        electricButton2.setOnClickListener(this);
        speedButton2.setOnClickListener(this);
        photoButton2.setOnClickListener(this);

        controlImage.setOnTouchListener(touchListener);
        controlImage2.setOnTouchListener(touchListener);

        // Starts at STOP so the rocker listener has a non-null value to compare against on the
        // first touch.
        currentCommand = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;

        CameraControlGesture cameraControlGesture = (CameraControlGesture) rootView
                .findViewById(R.id.robotClick_control_gesture);
        cameraControlGesture
                .setOnEventListener(new ControlGestureListener(this));

        cleanModeView.setOnModeSelect(new ControlCleanModeListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        handler.removeMessages(hideMessage);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void takePhoto() {
        GlScreenshotPoster.getInstance().enable();
    }

    /**
     * Chooses between collapse and expand by controlsVisible, so repeated calls alternate.
     */
    final void toggleControls() {
        if (controlsVisible) {
            collapseControls();
        } else {
            expandControls();
        }
    }

    @Override
    public void setLandscape(boolean mode) {
        // While inactive, only the placeholder background changes and the method returns before
        // touching any control views.
        landscape = mode;
        if(rootView != null && !active && landscape){
            rootView.setBackgroundResource(R.drawable.img_robot_land);
        }else if(rootView != null && !active){
            rootView.setBackgroundResource(R.drawable.img_robot_port);
        }
        if(!active){
            return;
        }
        // Makes the current orientation's buttons visible again and clears animations left by a
        // staggered hide, so they don't stay hidden after rotating.
        if (landscape) {
            setViewsVisibility(View.VISIBLE, bgView2, cleanButton2,
                    electricButton2, speedButton2, photoButton2, controlImage2);
        } else {
            setViewsVisibility(View.VISIBLE, bgView, cleanButton,
                    electricButton, speedButton, photoButton, controlImage);
        }

        // Both groups are hidden first, then at most one is shown. With controlsVisible false,
        // neither group appears.
        if (rootView != null) {
            portGroup.setVisibility(View.GONE);
            landGroup.setVisibility(View.GONE);

            if (controlsVisible && landscape) {
                landGroup.setVisibility(View.VISIBLE);
            } else if (controlsVisible && (!landscape)) {
                portGroup.setVisibility(View.VISIBLE);
            }

            if(!active && landscape){
                rootView.setBackgroundResource(R.drawable.img_robot_land);
            }else if(!active && (!landscape)){
                rootView.setBackgroundResource(R.drawable.img_robot_port);
            }

        }
    }


    @Override
    public void setExtendedMode(boolean mode) {

    }

    @Override
    public void expandControls() {
        if (!controlsVisible) {
            controlsVisible = true;

            // Removing the message before sending it keeps a single pending hide, so the 15 s
            // count restarts from now.
            handler.removeMessages(hideMessage);
            handler.sendEmptyMessageDelayed(hideMessage, idleTimeout);

            if (landscape) {
                landGroup.setVisibility(View.VISIBLE);
                // The group is made visible before the animation so the staggered slide has a
                // visible target; the two heights are read from the current layout.
                ViewSlideAnimator.getInstance().showStaggered(topLayout,
                        topLayout.getHeight(), landGroup.getHeight(), bgView2, controlImage2, photoButton2,
                        cleanButton2, electricButton2, speedButton2);
            } else {
                portGroup.setVisibility(View.VISIBLE);
                ViewSlideAnimator.getInstance().showStaggered(topLayout,
                        topLayout.getHeight(), portGroup.getHeight(), bgView, controlImage, photoButton, cleanButton,
                        electricButton, speedButton);
            }
        }
    }

    @Override
    public void setStreaming(boolean mode) {
        speedMode = mode;
        updateSpeedButton(speedButton);
        updateSpeedButton(speedButton2);
    }

    // Maps the touch point to a direction on a 3x3 grid over the rocker view.
    RobotSubCommand resolveCommand(double x, double y, View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // STOP is the default for the centre cell, the four corner cells and any point outside the
        // view.
        RobotSubCommand result = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;
        // With w = h = 300 the thirds are 100 and 200, so (150, 50) lands in the top-middle cell
        // and gives FRONT. Integer division floors the thirds: w = 301 still gives 100 and 200.
        if (w / 3 <= x && x <= (2 * w) / 3 && 0 <= y && y <= h / 3) {
            result = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT;
        }
        if (0 <= x && x <= w / 3 && h / 3 <= y && y <= (2 * h) / 3) {
            result = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT;

        }
        // Later checks overwrite earlier ones on shared edges: (100, 100) on a 300×300 view
        // matches FRONT and then LEFT, so the result is LEFT.
        if ((2 * w) / 3 <= x && x <= w && h / 3 <= y && y <= (2 * h) / 3) {
            result = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT;
        }
        if (w / 3 <= x && x <= (2 * w) / 3 && (2 * h) / 3 <= y && y <= h) {
            result = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK;
        }
        return result;
    }

    private void updateSpeedButton(Button b) {
        // b can be null because setStreaming may be called before onCreateView has found the
        // buttons.
        if (speedMode && b != null) {
            b.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.select_speed, 0, 0);
            b.setText(R.string.speed);
        } else if (b != null) {
            b.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.select_speed_low, 0, 0);
            b.setText(R.string.speed_low);
        }
    }


    @Override
    public void setContact(Contact c) {
        // When the views don't exist yet, the contact is only stored and onCreateView applies it.
        // nameText is null after showControls has removed it, so the name is then skipped.
        this.contact = c;
        if (nameText != null)
            nameText.setText(RobotUtils.getRobotNickname(new RobotInfo(c)));
        if (cleanModeView != null)
            cleanModeView.setModes(RobotUtils.getTabIndexes(c.getJID()));
    }

    @Override
    public void showControls() {
        // Setting active changes setLandscape from swapping placeholder backgrounds to arranging
        // the live controls.
        active = true;

        handler.removeMessages(hideMessage);
        handler.sendEmptyMessageDelayed(hideMessage, idleTimeout);

        // The labels are removed from their parent and their fields cleared, so later calls that
        // check for null leave them alone.
        if (stateText != null && stateText.getParent() != null) {
            ((ViewGroup) stateText.getParent()).removeView(stateText);
            stateText = null;
        }
        if (nameText != null && nameText.getParent() != null) {
            ((ViewGroup) nameText.getParent()).removeView(nameText);
            nameText = null;
        }
        // Removes the placeholder background set while inactive.
        rootView.setBackgroundDrawable(null);

        if (landscape) {
            landGroup.setVisibility(View.VISIBLE);
            // Unlike expandControls, the slide animation is anchored on cleanModeView rather than
            // topLayout.
            ViewSlideAnimator.getInstance().showStaggered(cleanModeView, topLayout.getHeight(), landGroup.getHeight(),
                    bgView2, controlImage2, photoButton2, cleanButton2, electricButton2, speedButton2);
        } else {
            portGroup.setVisibility(View.VISIBLE);
            ViewSlideAnimator.getInstance().showStaggered(cleanModeView, topLayout.getHeight(), portGroup.getHeight(),
                    bgView, controlImage, photoButton, cleanButton, electricButton, speedButton);
        }
    }

    private void setViewsVisibility(int visibility, View... view) {
        for (View v : view) {
            if (v != null) {
                // Clearing any running or pending animation stops it from overriding the
                // visibility set on the next line.
                v.clearAnimation();
                v.setAnimation(null);
                v.setVisibility(visibility);
            }
        }
    }

    @Override
    public void collapseControls() {
        if (controlsVisible) {
            controlsVisible = false;

            // Only the animator runs here; the group's own visibility is not changed.
            if (landscape) {
                ViewSlideAnimator.getInstance().hideStaggered(topLayout,
                        topLayout.getHeight(), landGroup.getHeight(), bgView2, cleanButton2, electricButton2, speedButton2, photoButton2,
                        controlImage2);
            } else {
                ViewSlideAnimator.getInstance().hideStaggered(topLayout,
                        topLayout.getHeight(), portGroup.getHeight(), bgView, cleanButton, electricButton, speedButton, photoButton,
                        controlImage);
            }
        }
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        // A finger-down cancels the pending hide while the user touches the screen; lifting it
        // posts a new 15 s hide.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(hideMessage);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            handler.sendEmptyMessageDelayed(hideMessage, idleTimeout);
        }
        // The event counts as consumed only when the clean-mode view handles it; false while that
        // view is missing.
        return cleanModeView != null && cleanModeView.handleTouch(event);
    }

    /**
     * Shared with RockerTouchListener, which reads and replaces it; it must be non-null before the
     * first rocker touch.
     */
    RobotSubCommand currentCommand;

    /**
     * A single instance serves both rocker images, so both images show the same state.
     */
    View.OnTouchListener touchListener = new RockerTouchListener(this);
}
