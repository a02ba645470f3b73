/*
 * Drives a robot remote-control screen. It inflates one layout that holds a portrait and a
 * landscape copy of each control, and it sends button clicks, rocker touches, swipes and
 * clean-mode picks to the RobotControlCallback host activity. Controls stay inert until
 * showControls marks the fragment active. After that, expandControls and collapseControls flip
 * controlsVisible, and a Handler message (what 101) collapses the controls 15 seconds after a
 * show, an expand or a touch release. onCreateView must run before showControls, because
 * showControls dereferences root and both groups.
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

import app.command.RobotSubCommand;
import app.peer.control.RobotControlCallback;
import app.util.RobotUtils;
import com.selrelor.redmond.R;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.rtc.util.CameraControlGesture;
import com.selrelor.redmond.rtc.util.GlScreenshotPoster;
import com.selrelor.redmond.rtc.util.ViewSlideAnimator;
import com.selrelor.redmond.view.CleanModeView;

public class RobotControlFragment extends ControlFragment implements View.OnClickListener {
    private View portGroup;
    private View landGroup;
    private View topBar;
    private ViewGroup root;
    private View backButton;
    private TextView nameText;
    private TextView stateText;
    private Button cleanButton;
    private Button electricButton;
    private Button muteButton;
    private Button photoButton;
    /**
     * Portrait rocker image. The fields ending in 2 are the landscape copies, which setLandscape
     * and the animators use when landscape is true.
     */
    ImageView controlImage;
    /**
     * Portrait rocker background. The gesture listener does not toggle the controls for taps
     * inside this view or inside bgView2.
     */
    View bgView;
    private Button cleanButton2;
    private Button electricButton2;
    private Button muteButton2;
    private Button photoButton2;
    ImageView controlImage2;
    View bgView2;
    private Button stopButton;
    private Button stopButton2;
    private CleanModeView cleanModeView;
    /**
     * Mute state passed to the listener. It starts false and flips on each click of either mute
     * button.
     */
    private boolean muted = false;
    private Contact contact;
    private boolean landscape;
    /**
     * Host activity, cast in onAttach. Every click, move, camera and clean-mode action goes
     * through it.
     */
    RobotControlCallback listener;
    private final long timeoutMillis = 15000L;
    /**
     * True while the controls are shown. expandControls acts only when this is false and
     * collapseControls only when it is true, and both also require active.
     */
    public boolean controlsVisible = true;
    /**
     * Auto-hide message code. RobotHideCallback tests the same literal 101, so the two values must
     * change together.
     */
    private final int hideMessageWhat = 101;
    private Handler handler;
    /**
     * Last move command sent. RobotRockerTouchListener compares each new direction against it and
     * sends only on a change, so it must be non-null before the first touch.
     */
    RobotSubCommand moveCommand;
    View.OnTouchListener touchListener;
    /**
     * Extended mode adds the stop buttons to the views that are shown and animated, and it
     * relabels the clean buttons.
     */
    boolean extended;

    public RobotControlFragment() {
        // The Handler uses the looper of the constructing thread and passes every message to
        // RobotHideCallback, which collapses the controls for what 101.
        this.handler = new Handler(new RobotHideCallback(this));
        this.touchListener = new RobotRockerTouchListener(this);
        this.extended = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement RobotControlCallback.
        this.listener = (RobotControlCallback) activity;
    }

    @Override
    public void onClick(View view) {
        // Each action has a portrait button and a landscape button with separate ids that share
        // one branch; only back has a single button.
        switch (view.getId()) {
            case R.id.aws_robotClick_btn_stop:
            case R.id.aws_robotClick_btn_stop2:
                this.listener.onStopClick();
                break;
            case R.id.robotClick_btn_clean:
            case R.id.robotClick_btn_clean2:
                this.listener.onCleanClick();
                break;
            case R.id.robotClick_btn_electric:
            case R.id.robotClick_btn_electric2:
                this.listener.onElectricClick();
                break;
            case R.id.robotClick_btn_back:
                this.listener.onBackClick();
                break;
            case R.id.robotClick_btn_mute:
            case R.id.robotClick_btn_mute2:
                this.updateMuteIcon(muteButton);
                this.updateMuteIcon(muteButton2);
                this.muted = !this.muted;
                this.listener.setMuted(this.muted);
                break;
            case R.id.robotClick_btn_photo:
            case R.id.robotClick_btn_photo2:
                this.takePhoto();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout carries both orientation sets, and setLandscape and the animators decide
        // which set is visible.
        this.root = (ViewGroup) inflater.inflate(R.layout.f_robot_hxsc3, container, false);
        this.landGroup = this.root.findViewById(R.id.robotClick_group_land);
        this.portGroup = this.root.findViewById(R.id.robotClick_group_port);
        this.topBar = this.root.findViewById(R.id.robotClick_rl_top);
        Configuration configuration = this.getResources().getConfiguration();
        // This runs before the control views are looked up. The fragment is still inactive on
        // first creation, because showControls would fail without root, so setLandscape only sets
        // the orientation background on root here.
        this.setLandscape(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.backButton = this.root.findViewById(R.id.robotClick_btn_back);

        this.nameText = this.root.findViewById(R.id.robotClick_txt_name);

        this.stateText = this.root.findViewById(R.id.robotClick_txt_state);

        this.cleanButton = this.root.findViewById(R.id.robotClick_btn_clean);

        this.electricButton = this.root.findViewById(R.id.robotClick_btn_electric);

        this.muteButton = this.root.findViewById(R.id.robotClick_btn_mute);

        this.photoButton = this.root.findViewById(R.id.robotClick_btn_photo);

        this.controlImage = this.root.findViewById(R.id.robotClick_btn_control);

        this.bgView = this.root.findViewById(R.id.robotClick_view_bg);

        this.cleanButton2 = this.root.findViewById(R.id.robotClick_btn_clean2);

        this.electricButton2 = this.root.findViewById(R.id.robotClick_btn_electric2);

        this.muteButton2 = this.root.findViewById(R.id.robotClick_btn_mute2);

        this.photoButton2 = this.root.findViewById(R.id.robotClick_btn_photo2);

        this.controlImage2 = this.root.findViewById(R.id.robotClick_btn_control2);

        this.bgView2 = this.root.findViewById(R.id.robotClick_view_bg2);

        this.stopButton = this.root.findViewById(R.id.aws_robotClick_btn_stop);

        this.stopButton2 = this.root.findViewById(R.id.aws_robotClick_btn_stop2);

        // setExtendedMode may have run before these buttons existed, in which case the relabel is
        // applied now.
        if (this.extended) {
            this.updateCleanLabels();
        }

        this.cleanModeView = this.root.findViewById(R.id.robotClick_view_cleanMode);
        this.backButton.setOnClickListener(this);
        // A contact given before the view existed is applied here, because setContact only stores
        // it while nameText and cleanModeView are null.
        if (this.contact != null) {
            this.nameText.setText(RobotUtils.getRobotNickname(new RobotInfo(this.contact)));
            this.cleanModeView.setModes(RobotUtils.getTabIndexes(this.contact.getJID()));
        }

        this.cleanButton.setOnClickListener(this);
        this.electricButton.setOnClickListener(this);
        this.muteButton.setOnClickListener(this);
        this.photoButton.setOnClickListener(this);
        this.cleanButton2.setOnClickListener(this);
        this.electricButton2.setOnClickListener(this);
        this.muteButton2.setOnClickListener(this);
        this.photoButton2.setOnClickListener(this);
        this.stopButton.setOnClickListener(this);
        this.stopButton2.setOnClickListener(this);
        this.controlImage.setOnTouchListener(this.touchListener);
        this.controlImage2.setOnTouchListener(this.touchListener);
        // Starts as STOP so the rocker listener's first equals check has a non-null value. A first
        // touch on the centre cell then sends nothing.
        this.moveCommand = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;
        // Swipes and taps go to RobotGestureListener and clean-mode picks go to
        // RobotCleanModeListener; both call back into listener.
        CameraControlGesture gesture = this.root.findViewById(R.id.robotClick_control_gesture);
        gesture.setOnEventListener(new RobotGestureListener(this));
        this.cleanModeView.setOnModeSelect(new RobotCleanModeListener(this));
        return this.root;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending auto-hide so collapseControls is not called for a view that is being
        // torn down.
        this.handler.removeMessages(this.hideMessageWhat);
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
     * Called from RobotGestureListener on a tap outside the rocker backgrounds. Both branches do
     * nothing until showControls sets active.
     */
    final void toggleControls() {
        if (this.controlsVisible) {
            this.collapseControls();
        } else {
            this.expandControls();
        }

    }

    /**
     * The null checks let this run from setExtendedMode before onCreateView. Both clean buttons
     * get the same label.
     */
    private void updateCleanLabels() {
        if (this.cleanButton2 != null) {
            this.cleanButton2.setText(this.getString(R.string.gyro_clean));
        }

        if (this.cleanButton != null) {
            this.cleanButton.setText(this.getString(R.string.gyro_clean));
        }

    }

    @Override
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (this.root != null && !this.active && this.landscape) {
            this.root.setBackgroundResource(R.drawable.img_robot_land);
        } else if (this.root != null && !this.active) {
            this.root.setBackgroundResource(R.drawable.img_robot_port);
        }

        // Once the fragment is active, the control set for the new orientation is made visible
        // directly, without animation: the views ending in 2 in landscape, with the stop button
        // only in extended mode. Views of the other orientation are left as they were.
        if (this.active) {
            if (this.landscape) {
                if (this.extended) {
                    this.setViewsVisibility(View.VISIBLE, new View[]{this.bgView2, this.cleanButton2, this.electricButton2, this.muteButton2, this.photoButton2, this.stopButton2, this.controlImage2});
                } else {
                    this.setViewsVisibility(View.VISIBLE, new View[]{this.bgView2, this.cleanButton2, this.electricButton2, this.muteButton2, this.photoButton2, this.controlImage2});
                }
            } else if (this.extended) {
                this.setViewsVisibility(View.VISIBLE, new View[]{this.bgView, this.stopButton, this.cleanButton, this.electricButton, this.muteButton, this.photoButton, this.controlImage});
            } else {
                this.setViewsVisibility(View.VISIBLE, new View[]{this.bgView, this.cleanButton, this.electricButton, this.muteButton, this.photoButton, this.controlImage});
            }

            if (this.root != null) {
                // Both groups are hidden first, then the one for this orientation is shown, but only
                // if the controls are visible.
                this.portGroup.setVisibility(View.GONE);
                this.landGroup.setVisibility(View.GONE);
                if (this.controlsVisible && this.landscape) {
                    this.landGroup.setVisibility(View.VISIBLE);
                } else if (this.controlsVisible && !this.landscape) {
                    this.portGroup.setVisibility(View.VISIBLE);
                }

                if (!this.active && this.landscape) {
                    this.root.setBackgroundResource(R.drawable.img_robot_land);
                } else if (!this.active && !this.landscape) {
                    this.root.setBackgroundResource(R.drawable.img_robot_port);
                }
            }

        }
    }

    @Override
    public void setStreaming(boolean streaming) {
    }

    @Override
    public void setExtendedMode(boolean extended) {
        // Stored first so that a later onCreateView can relabel the buttons. Only the true case
        // changes the labels.
        this.extended = extended;
        if (this.extended) {
            this.updateCleanLabels();
        }

    }

    /**
     * Map a touch position on the rocker to a move command
     */
    RobotSubCommand directionAt(double x, double y, View view) {
        // Splits the view into a 3x3 grid at integer thirds and returns the direction of whichever
        // edge-middle cell is hit, else STOP. With width and height of 300 the cuts are at 100 and
        // 200: (150,50) gives FRONT, (50,150) LEFT, (250,150) RIGHT and (150,250) BACK. The
        // centre, the corners and points outside the view give STOP. Bounds are inclusive and
        // later tests win, so (100,100), which passes both the FRONT and LEFT tests, returns LEFT.
        int width = view.getWidth();
        int height = view.getHeight();
        RobotSubCommand command = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;
        // The division is done on ints before the cast, so a width of 100 gives cuts at 33 and 66.
        if ((double) (width / 3) <= x && x <= (double) (width * 2 / 3) && 0.0D <= y && y <= (double) (height / 3)) {
            command = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT;
        }

        if (0.0D <= x && x <= (double) (width / 3) && (double) (height / 3) <= y && y <= (double) (height * 2 / 3)) {
            command = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT;
        }

        if ((double) (width * 2 / 3) <= x && x <= (double) width && (double) (height / 3) <= y && y <= (double) (height * 2 / 3)) {
            command = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT;
        }

        if ((double) (width / 3) <= x && x <= (double) (width * 2 / 3) && (double) (height * 2 / 3) <= y && y <= (double) height) {
            command = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK;
        }

        return command;
    }

    @Override
    public void expandControls() {
        // Runs only when the fragment is active and the controls are hidden. It restarts the
        // 15-second auto-hide, shows the group for the orientation, and slides the top bar and
        // that group's buttons in, adding the stop button in extended mode.
        if (!this.controlsVisible && this.active) {
            this.controlsVisible = true;
            this.handler.removeMessages(this.hideMessageWhat);
            this.handler.sendEmptyMessageDelayed(this.hideMessageWhat, 15000);
            if (this.landscape) {
                this.landGroup.setVisibility(View.VISIBLE);
                ViewSlideAnimator animator;
                if (this.extended) {
                    animator = ViewSlideAnimator.getInstance();
                    animator.showStaggered(this.topBar, this.topBar.getHeight(), this.landGroup.getHeight(), this.bgView2, this.controlImage2, this.stopButton2, this.photoButton2, this.muteButton2, this.cleanButton2, this.electricButton2);
                } else {
                    animator = ViewSlideAnimator.getInstance();
                    animator.showStaggered(this.topBar, this.topBar.getHeight(), this.landGroup.getHeight(), this.bgView2, this.controlImage2, this.photoButton2, this.muteButton2, this.cleanButton2, this.electricButton2);
                }
            } else {
                this.portGroup.setVisibility(View.VISIBLE);
                ViewSlideAnimator animator;
                if (this.extended) {
                    animator = ViewSlideAnimator.getInstance();
                    animator.showStaggered(this.topBar, this.topBar.getHeight(), this.portGroup.getHeight(), this.bgView, this.controlImage, this.photoButton, this.muteButton, this.stopButton, this.cleanButton, this.electricButton);
                } else {
                    animator = ViewSlideAnimator.getInstance();
                    animator.showStaggered(this.topBar, this.topBar.getHeight(), this.portGroup.getHeight(), this.bgView, this.controlImage, this.photoButton, this.muteButton, this.cleanButton, this.electricButton);
                }
            }

        }
    }

    private void updateMuteIcon(Button button) {
        // Picks the on or off drawable from the current muted value and sets it as the button's
        // top compound drawable.
        if (this.muted) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_robot_mute_on, 0, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_robot_mute_off, 0, 0);
        }
    }

    /**
     * nameText is null before onCreateView and after showControls removes it; in those cases the
     * name is not shown. Before onCreateView the contact is only stored.
     */
    @Override
    public void setContact(Contact contact) {
        this.contact = contact;
        if (this.nameText != null) {
            this.nameText.setText(RobotUtils.getRobotNickname(new RobotInfo(contact)));
        }
        // Once the clean-mode view exists, contact must be non-null, because getJID is called on
        // it.
        if (this.cleanModeView != null) {
            this.cleanModeView.setModes(RobotUtils.getTabIndexes(contact.getJID()));
        }
    }

    private void setViewsVisibility(int visibility, View... views) {
        View[] viewArray = views;
        int count = views.length;

        for (int index = 0; index < count; ++index) {
            View view = viewArray[index];
            // Null entries are skipped, so this can run before the views are found. Each view's
            // animation is cleared before its visibility is set.
            if (view != null) {
                view.clearAnimation();
                view.setAnimation(null);
                view.setVisibility(visibility);
            }
        }

    }

    @Override
    public void collapseControls() {
        // Unlike expandControls, this leaves the auto-hide message in place. When that message
        // fires later, collapseControls sees controlsVisible false and does nothing.
        if (this.controlsVisible && this.active) {
            this.controlsVisible = false;
            if (this.landscape) {
                ViewSlideAnimator.getInstance().hideStaggered(this.topBar, this.topBar.getHeight(), this.landGroup.getHeight(), this.bgView2, this.cleanButton2, this.electricButton2, this.muteButton2, this.photoButton2, this.stopButton2, this.controlImage2);
            } else {
                ViewSlideAnimator.getInstance().hideStaggered(this.topBar, this.topBar.getHeight(), this.portGroup.getHeight(), this.bgView, this.stopButton, this.cleanButton, this.electricButton, this.muteButton, this.photoButton, this.controlImage);
            }
        }

    }

    @Override
    public void showControls() {
        // Setting active enables expandControls, collapseControls and the active branch of
        // setLandscape. The auto-hide is then scheduled for 15 seconds.
        this.active = true;
        this.handler.removeMessages(this.hideMessageWhat);
        this.handler.sendEmptyMessageDelayed(this.hideMessageWhat, 15000);
        // The labels are detached only once. Nulling the fields makes a second call skip this and
        // keeps later updates away from the removed views.
        if (this.stateText != null && this.stateText.getParent() != null) {
            ((ViewGroup) this.stateText.getParent()).removeView(this.stateText);
            this.stateText = null;
        }

        if (this.nameText != null && this.nameText.getParent() != null) {
            ((ViewGroup) this.nameText.getParent()).removeView(this.nameText);
            this.nameText = null;
        }

        // Clears the orientation background that setLandscape set while the fragment was inactive.
        this.root.setBackgroundDrawable(null);
        ViewSlideAnimator animator;
        // Unlike expandControls, this slides cleanModeView in instead of topBar, together with the
        // group's controls.
        if (this.landscape) {
            this.landGroup.setVisibility(View.VISIBLE);
            if (this.extended) {
                animator = ViewSlideAnimator.getInstance();
                animator.showStaggered(this.cleanModeView, this.topBar.getHeight(), this.landGroup.getHeight(), this.bgView2, this.controlImage2, this.stopButton2, this.photoButton2, this.muteButton2, this.cleanButton2, this.electricButton2);
            } else {
                animator = ViewSlideAnimator.getInstance();
                animator.showStaggered(this.cleanModeView, this.topBar.getHeight(), this.landGroup.getHeight(), this.bgView2, this.controlImage2, this.photoButton2, this.muteButton2, this.cleanButton2, this.electricButton2);
            }
        } else {
            this.portGroup.setVisibility(View.VISIBLE);
            if (this.extended) {
                animator = ViewSlideAnimator.getInstance();
                animator.showStaggered(this.cleanModeView, this.topBar.getHeight(), this.portGroup.getHeight(), this.bgView, this.controlImage, this.photoButton, this.muteButton, this.stopButton, this.cleanButton, this.electricButton, this.stopButton);
            } else {
                animator = ViewSlideAnimator.getInstance();
                animator.showStaggered(this.cleanModeView, this.topBar.getHeight(), this.portGroup.getHeight(), this.bgView, this.controlImage, this.photoButton, this.muteButton, this.cleanButton, this.electricButton);
            }
        }

    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions leave the timer as it is.
        // Returns true only when cleanModeView exists and its handleTouch accepts the event.
        boolean consumed = true;
        // Pause auto-hide while touching, restart it on release
        if (0 == event.getAction()) {
            this.handler.removeMessages(this.hideMessageWhat);
        } else if (1 == event.getAction()) {
            this.handler.sendEmptyMessageDelayed(this.hideMessageWhat, 15000);
        }

        if (this.cleanModeView == null || !this.cleanModeView.handleTouch(event)) {
            consumed = false;
        }

        return consumed;
    }
}
