/*
 * Answers a robot's call and turns the call overlay into robot commands. init reads the intent,
 * attaches the overlay and connects. onConnectedToFriend then builds the peer connection and
 * registers for signaling. The caller's messages arrive through onEventMainThread or onSignaling.
 * The local answer and candidates go back out through sendMessage. Overlay actions run one at a
 * time on the cloud executor. peer is the shared state: endCall and onDestroy clear it before
 * closing, so later signaling is dropped.
 */
package com.selrelor.redmond.activity;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.Msg;
import com.selrelor.redmond.rtc.util.SignalingJson;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.command.RobotSubCommand;
import app.peer.CrashHandler;
import app.peer.PeerConnectionClient;
import app.peer.WebSocketRtcClient;
import app.peer.control.RobotControlCallback;
import app.peer.RobotCommandJson;
import app.peer.signaling.ChatSignaling;
import app.peer.view.ControlFragment;
import app.peer.view.RobotClickFragment;
import app.peer.view.RobotControlFragment;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.robot.core.constant.RobotCtrlCommand;
import app.util.RobotUtils;
import app.util.SignalingManager;

/**
 * The call screen, opened by the incoming-call dialog's answer button (BaseActivity) with the
 * caller and the chat type. It answers the caller's offer that SignalingManager keeps: the stored
 * signaling comes as event 32, what follows through the OnSignalingListener. Its own signaling
 * goes on the robot's call topic (RobotCloudService.publishVoiceTopic). It shows a control
 * overlay (RobotControlFragment, or RobotClickFragment when EXTRA_CLICK_OVERLAY is set) and hands
 * each of the overlay's actions on to RobotCloudService. The overlay's back button and the Back
 * key hang up (a bye).
 */
public class ChatActivity extends ChatBaseActivity implements RobotControlCallback,
        ChatSignaling.ChatEvents, PeerConnectionClient.PeerConnectionEvents,
        PeerConnectionClient.SignalingChannel, SignalingManager.OnSignalingListener {

    public static final String EXTRA_CONTACT = "contact";
    /**
     * Only the value "videoChat" turns video on; any other value, or none, gives an audio-only
     * call.
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /** True for RobotClickFragment (speed button), false for RobotControlFragment (mute, stop). */
    public static final String EXTRA_CLICK_OVERLAY = "click_overlay";
    /**
     * RobotControlFragment's extended mode: it shows the stop button, and a sideways swipe sends a
     * camera command without a sub-command (RobotCommandJson.cameraCommand).
     */
    public static final String EXTRA_EXTENDED = "extended";

    /** CleanModeView's modes, by their number. */
    private static final RobotCtrlCommand[] CLEAN_MODES = {RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO,
            RobotCtrlCommand.ROBOT_CTRL_MODE_EDGE, RobotCtrlCommand.ROBOT_CTRL_MODE_SPOT,
            RobotCtrlCommand.ROBOT_CTRL_MODE_Z, RobotCtrlCommand.ROBOT_CTRL_MODE_MOPPING};

    /**
     * One worker thread keeps cloud calls off the main thread and sends them in the order the
     * overlay asked, so a move followed by a stop arrives in that order. After onDestroy shuts it
     * down, execute refuses new tasks.
     */
    private final ExecutorService cloud = Executors.newSingleThreadExecutor();
    private String thingName;
    private boolean videoChat;
    private ControlFragment overlay;
    /**
     * Null before onConnectedToFriend and after the call ends; every reader copies it to a local
     * first, so a concurrent clear cannot null it mid-use.
     */
    private volatile PeerConnectionClient peer;
    /**
     * Written by the peer-connection callbacks; volatile so that a reader on another thread sees
     * the latest value. error keeps only the most recent text.
     */
    public volatile boolean connected;
    public volatile boolean closed;
    public volatile String error;

    @Override
    protected int getContentViewId() {
        return R.layout.a_chat;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        // This handler applies to every thread of the process, not just this screen, and it keeps
        // a reference to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // The intent must carry the contact, or this line throws. Its JID becomes thingName, the
        // robot's id on topics and the sender that onSignaling accepts.
        Contact contact = getIntent().getParcelableExtra(EXTRA_CONTACT);
        thingName = contact.getJID();
        videoChat = "videoChat".equals(getIntent().getStringExtra(EXTRA_CHAT_TYPE));
        overlay = getIntent().getBooleanExtra(EXTRA_CLICK_OVERLAY, false)
                ? new RobotClickFragment() : new RobotControlFragment();
        overlay.setContact(contact);
        overlay.setExtendedMode(getIntent().getBooleanExtra(EXTRA_EXTENDED, false));
        // commitNow attaches the overlay at once, so overlay is ready before any callback calls
        // showControls.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fl_control, overlay).commitNow();
        // The outcome comes back through onConnectedToFriend.
        new WebSocketRtcClient(this).connectToFriend(false);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    public PeerConnectionClient peer() {
        return peer;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no signaling reaches the client being closed below.
        SignalingManager.getInstance().setListener(null);
        PeerConnectionClient client = peer;
        // Cleared before close, so onSignaling and endCall running at the same time find null and
        // do nothing with the closing client.
        peer = null;
        if (client != null) {
            client.close();
        }
        cloud.shutdown();
        super.onDestroy();
    }

    // ---------- the call ----------

    @Override
    public void onConnectedToFriend(ChatSignaling.SignalingParameters params) {
        PeerConnectionClient client = new PeerConnectionClient(this, this);
        client.createPeerConnectionFactory(getApplicationContext(), null,
                new PeerConnectionClient.PeerConnectionParameters(videoChat, "VP8", false, 0, "OPUS", 0));
        // Each remote frame is handed straight back with renderFrameDone, so received video is
        // released without being drawn.
        client.createPeerConnection(null, new VideoRenderer.Callbacks() {
            @Override
            public void renderFrame(VideoRenderer.I420Frame frame) {
                VideoRenderer.renderFrameDone(frame);
            }
        }, params);
        // Published before the listener is registered, so the first signaling message finds the
        // client.
        peer = client;
        // The caller's stored offer and candidates come as event 32, later ones to onSignaling.
        SignalingManager.getInstance().setListener(this);
        // Comes last, once peer and the listener are in place.
        SignalingManager.getInstance().sendResponse(thingName);
    }

    public void onEventMainThread(EventBean event) {
        // Only event 32 carries stored signaling; other events on the bus are ignored.
        if (event.getWhat() != 32) {
            return;
        }
        // The "msgList" entries are replayed in order through onSignaling, so an offer stored
        // before its candidates is applied first.
        ArrayList<Msg> msgList = event.getBundle().getParcelableArrayList("msgList");
        for (Msg msg : msgList) {
            onSignaling(msg);
        }
    }

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        // This is the answer that createAnswer produced in onSignaling; canonicalForm gives
        // "answer".
        sendMessage(SignalingJson.wrapSignaling(SignalingJson.toSdpJson(sdp, sdp.type.canonicalForm())));
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        sendMessage(SignalingJson.wrapSignaling(SignalingJson.toCandidateJson(candidate)));
    }

    @Override
    public void onIceConnected() {
        connected = true;
        // The overlay's views are only touched on the UI thread, since this callback's thread is
        // not assumed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                overlay.showControls();
            }
        });
    }

    @Override
    public void onIceDisconnected() {
        connected = false;
    }

    @Override
    public void onStatsReport(StatsReport[] reports) {
    }

    @Override
    public void onPeerConnectionError(String description) {
        error = description;
    }

    @Override
    public void onPeerConnectionClosed() {
        closed = true;
    }

    /** Signaling to the robot goes on its call topic. */
    @Override
    public void sendMessage(String message) {
        // The topic is chosen from the model prefix derived from thingName together with thingName
        // itself.
        RobotCloudService.publishVoiceTopic(RobotUtils.getModelPrefix(thingName), thingName, message);
    }

    /** The caller's signaling: the offer is answered, candidates added, a bye ends the call. */
    @Override
    public void onSignaling(Msg msg) {
        PeerConnectionClient client = peer;
        // Drops messages from any sender other than this call's robot, and all messages once the
        // call has ended.
        if (client == null || !thingName.equals(msg.getFrom())) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg.getBody());
            String type = json.optString("type");
            // The remote offer must be set before createAnswer. For example,
            // {"type":"offer","sdp":"..."} sets the remote description, and the answer then leaves
            // through onLocalDescription.
            if (type.equals("offer")) {
                client.setRemoteDescription(new SessionDescription(SessionDescription.Type.OFFER, json.getString("sdp")));
                client.createAnswer();
            } else if (type.equals("candidate")) {
                // Maps id, label and candidate to IceCandidate's media id, m-line index and SDP
                // line.
                client.addRemoteIceCandidate(new IceCandidate(json.getString("id"), json.getInt("label"),
                        json.getString("candidate")));
            } else if (type.equals("bye")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The robot already said bye, so none is sent back. This runs on the UI
                        // thread because endCall finishes the activity.
                        endCall(false);
                    }
                });
            }
        } catch (Exception e) {
            // Malformed JSON or a missing field records the error, and the message is dropped; an
            // unknown type is ignored silently.
            error = String.valueOf(e);
        }
    }

    /** Closes the call, sending a bye first when this side hangs up. */
    private void endCall(boolean sendBye) {
        PeerConnectionClient client = peer;
        // A second endCall, such as a bye arriving after Back, finds null, skips the close and
        // only calls finish again.
        peer = null;
        if (client != null) {
            if (sendBye) {
                client.sendBye(SignalingJson.wrapSignaling(SignalingJson.byeJson()));
            }
            client.close();
        }
        // Stops this robot's stored signaling from being replayed to a later call.
        SignalingManager.getInstance().removeMessages(thingName);
        finish();
    }

    // ---------- the overlay ----------

    @Override
    public void onBackClick() {
        endCall(true);
    }

    /** The Back key hangs up as the overlay's back button does, unless the call already ended. */
    @Override
    public void onBackPressed() {
        // Prevents a second bye once endCall has already started finishing.
        if (!isFinishing()) {
            endCall(true);
        }
    }

    @Override
    public void onCleanClick() {
        workingStatus(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO);
    }

    @Override
    public void onElectricClick() {
        workingStatus(RobotCtrlCommand.ROBOT_CTRL_CLEAN_CHARGE);
    }

    @Override
    public void onStopClick() {
        workingStatus(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP);
    }

    @Override
    public void setMuted(final boolean muted) {
        cloud.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> settings = new HashMap<String, Object>();
                // Muting switches the robot's voice off through a shadow update rather than
                // through the call's audio track.
                settings.put("voice_switch", (muted ? RobotCtrlCommand.ROBOT_VOICE_CTRL_OFF
                        : RobotCtrlCommand.ROBOT_VOICE_CTRL_ON).value);
                RobotCloudService.updateShadowControl(thingName, settings, false);
            }
        });
    }

    @Override
    public void onSpeedModeChanged(boolean speedMode) {
        // Speed changes go over the call topic as JSON, not through the working status.
        callCommand(speedMode ? RobotCommandJson.highSpeed() : RobotCommandJson.lowSpeed());
    }

    @Override
    public void sendMoveCommand(RobotSubCommand command) {
        final RobotCtrlCommand direction;
        switch (command) {
            case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT:
                direction = RobotCtrlCommand.ROBOT_NEW_CTRL_FRONT;
                break;
            case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK:
                direction = RobotCtrlCommand.ROBOT_NEW_CTRL_BACK;
                break;
            case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT:
                direction = RobotCtrlCommand.ROBOT_NEW_CTRL_LEFT;
                break;
            case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT:
                direction = RobotCtrlCommand.ROBOT_NEW_CTRL_RIGHT;
                break;
            default:
                // Any sub-command that is not a direction, including release, makes the robot
                // stop.
                direction = RobotCtrlCommand.ROBOT_NEW_CTRL_STOP;
                break;
        }
        cloud.execute(new Runnable() {
            @Override
            public void run() {
                RobotCloudService.publishDirectionControl(direction.value, thingName);
            }
        });
    }

    @Override
    public void sendCameraCommand(RobotSubCommand command) {
        callCommand(RobotCommandJson.cameraCommand(command));
    }

    @Override
    public void selectCleanMode(int mode) {
        // mode indexes CLEAN_MODES and must be between 0 and 4; for example, 2 selects
        // ROBOT_CTRL_MODE_SPOT.
        workingStatus(CLEAN_MODES[mode]);
    }

    private void workingStatus(final RobotCtrlCommand command) {
        cloud.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the cloud thread using the shared IoT data client.
                RobotCloudService.updateWorkingStatus(thingName, command.value,
                        IotClientManager.getInstance().getIotDataClient());
            }
        });
    }

    /** In-call commands go on the call's topic, as its signaling does. */
    private void callCommand(final String json) {
        cloud.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the cloud thread, so publishing does not block the UI.
                sendMessage(json);
            }
        });
    }
}
