/*
 * Stand-in for the robot device: its video-call side. Online, the robot listens on the topic the
 * app's call publishes to (Redmond/device_change/notify/<model>/<thing>): it answers an offer
 * with an answer and its ICE candidates, adds the app's candidates, ends the call on a bye, and
 * carries out the in-call commands (camera tilt and pan, driving speed) that come as the app's
 * command JSON ("cmd", "sub_cmd"). It can also call the account itself. Its media engine is the
 * org.webrtc stand-in; its signaling goes back on the account's topic
 * (Redmond/device_change/notify/<account>) wrapped as the app wraps its own
 * ({"Notify_Info":"rtc_signaling", ..., "Signaling":{...}}), with its thing name as the sender.
 */
package standin.robot;

import com.amazonaws.standin.Cloud;
import com.amazonaws.standin.MqttBroker;
import com.google.gson.JsonObject;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One robot's calls, one at a time. States: idle, calling (its offer is out), answering (an
 * offer came in), connected (ICE connected), ended (a bye came or went).
 */
public final class RobotCall {

    private static final String FROM_APP = "Redmond/device_change/notify/+/";
    private static final String TO_APP = "Redmond/device_change/notify/";

    // In-call sub-commands of "cmd" 0 (control), by their place on the wire.
    private static final int CAMERA_LOW = 5;
    private static final int CAMERA_HIGH = 6;
    private static final int CAMERA_LEFT = 7;
    private static final int CAMERA_RIGHT = 8;
    private static final int LOW_SPEED = 21;
    private static final int HIGH_SPEED = 22;

    private final Cloud cloud;
    private final String thingName;
    private MqttBroker.Connection mqtt;
    private PeerConnectionFactory factory;
    private PeerConnection peer;
    /** The account on the other side of the current call. */
    private String account;
    /** Candidates that came before the remote description was set. */
    private final List<IceCandidate> pendingCandidates = new ArrayList<IceCandidate>();
    private boolean remoteSet;
    private String state = "idle";
    private final List<String> received = new ArrayList<String>();
    private int cameraTilt;
    private int cameraPan;
    private String driveSpeed = "high";

    RobotCall(Cloud cloud, String thingName) {
        this.cloud = cloud;
        this.thingName = thingName;
    }

    // ------------------------------------------------------------------ what tests read and do

    public synchronized String state() {
        return state;
    }

    /** The signaling types that came from the app, in order ("offer", "candidate", "bye", ...). */
    public synchronized List<String> received() {
        return Collections.unmodifiableList(new ArrayList<String>(received));
    }

    /** Camera steps up (+) or down (-) from level. */
    public synchronized int cameraTilt() {
        return cameraTilt;
    }

    /** Camera steps right (+) or left (-) from straight ahead. */
    public synchronized int cameraPan() {
        return cameraPan;
    }

    /** "high" or "low". */
    public synchronized String driveSpeed() {
        return driveSpeed;
    }

    /** The robot calls the account (a video call): its offer goes out. */
    public void callApp(String toAccount) {
        PeerConnection pc;
        synchronized (this) {
            pc = newCall(toAccount, "calling");
        }
        final PeerConnection caller = pc;
        caller.createOffer(new SdpAdapter() {
            @Override
            public void onCreateSuccess(final SessionDescription offer) {
                caller.setLocalDescription(new SdpAdapter() {
                    @Override
                    public void onSetSuccess() {
                        send(sdpJson(offer));
                    }
                }, offer);
            }
        }, receiveAll());
    }

    /** The robot hangs up: its bye goes out and the call ends. */
    public void hangUp() {
        PeerConnection old;
        synchronized (this) {
            JsonObject bye = new JsonObject();
            bye.addProperty("type", "bye");
            send(bye);
            old = endCall();
        }
        release(old);
    }

    // ------------------------------------------------------------------ online

    /** Online: listens for the app's calls. */
    synchronized void start() {
        if (mqtt != null && mqtt.isOpen()) {
            return;
        }
        mqtt = cloud.connectMqtt("robot-call-" + thingName);
        mqtt.subscribe(FROM_APP + thingName, new MqttBroker.MessageListener() {
            @Override
            public void onMessage(String topic, byte[] payload) {
                onAppMessage(Robot.parse(new String(payload, RobotHttp.UTF_8)));
            }
        });
    }

    /** Offline: the call, if any, drops. */
    void stop() {
        PeerConnection old;
        synchronized (this) {
            old = endCall();
            if (mqtt != null) {
                mqtt.close();
                mqtt = null;
            }
        }
        release(old);
    }

    private void onAppMessage(JsonObject message) {
        if (message == null) {
            return;
        }
        if ("rtc_signaling".equalsIgnoreCase(Robot.str(message, "Notify_Info"))
                && message.get("Signaling") != null && message.get("Signaling").isJsonObject()) {
            onSignaling(Robot.str(message, "User_Account"), message.getAsJsonObject("Signaling"));
        } else if (message.has("cmd") && message.has("sub_cmd")) {
            onCommand(message.get("sub_cmd").getAsInt());
        }
    }

    private synchronized void onCommand(int subCommand) {
        switch (subCommand) {
            case CAMERA_HIGH:
                cameraTilt++;
                break;
            case CAMERA_LOW:
                cameraTilt--;
                break;
            case CAMERA_RIGHT:
                cameraPan++;
                break;
            case CAMERA_LEFT:
                cameraPan--;
                break;
            case HIGH_SPEED:
                driveSpeed = "high";
                break;
            case LOW_SPEED:
                driveSpeed = "low";
                break;
            default:
                break;
        }
    }

    private void onSignaling(String from, JsonObject signaling) {
        String type = Robot.str(signaling, "type");
        if (type == null) {
            return;
        }
        PeerConnection old = null;
        synchronized (this) {
            received.add(type);
            if (type.equals("offer")) {
                old = peer;
                peer = null;
                answer(from, Robot.str(signaling, "sdp"));
            } else if (type.equals("answer") && peer != null && state.equals("calling")) {
                setRemote(peer, new SessionDescription(SessionDescription.Type.ANSWER, Robot.str(signaling, "sdp")));
            } else if (type.equals("candidate") && peer != null) {
                IceCandidate candidate = new IceCandidate(Robot.str(signaling, "id"),
                        signaling.get("label").getAsInt(), Robot.str(signaling, "candidate"));
                if (remoteSet) {
                    peer.addIceCandidate(candidate);
                } else {
                    pendingCandidates.add(candidate);
                }
            } else if (type.equals("bye")) {
                old = endCall();
            }
        }
        release(old);
    }

    /** Takes the offer and answers it once it is set. */
    private void answer(String from, String sdp) {
        final PeerConnection callee = newCall(from, "answering");
        callee.setRemoteDescription(new SdpAdapter() {
            @Override
            public void onSetSuccess() {
                remoteDescriptionSet(callee);
                callee.createAnswer(new SdpAdapter() {
                    @Override
                    public void onCreateSuccess(final SessionDescription answer) {
                        callee.setLocalDescription(new SdpAdapter() {
                            @Override
                            public void onSetSuccess() {
                                send(sdpJson(answer));
                            }
                        }, answer);
                    }
                }, receiveAll());
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, sdp));
    }

    private void setRemote(final PeerConnection pc, SessionDescription sdp) {
        pc.setRemoteDescription(new SdpAdapter() {
            @Override
            public void onSetSuccess() {
                remoteDescriptionSet(pc);
            }
        }, sdp);
    }

    /** Adds the candidates held back for this call. */
    private synchronized void remoteDescriptionSet(PeerConnection pc) {
        if (pc != peer) {
            return;
        }
        remoteSet = true;
        for (IceCandidate candidate : pendingCandidates) {
            pc.addIceCandidate(candidate);
        }
        pendingCandidates.clear();
    }

    /** A new connection with the robot's camera and microphone, for a call with account. */
    private PeerConnection newCall(String withAccount, String newState) {
        if (factory == null) {
            PeerConnectionFactory.initializeAndroidGlobals(null, true, true, false);
            factory = new PeerConnectionFactory();
        }
        account = withAccount;
        state = newState;
        remoteSet = false;
        pendingCandidates.clear();
        final PeerConnection[] self = new PeerConnection[1];
        PeerConnection.RTCConfiguration config =
                new PeerConnection.RTCConfiguration(new ArrayList<PeerConnection.IceServer>());
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        config.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        self[0] = factory.createPeerConnection(config, new MediaConstraints(), new PeerAdapter() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                JsonObject json = new JsonObject();
                json.addProperty("type", "candidate");
                json.addProperty("label", candidate.sdpMLineIndex);
                json.addProperty("id", candidate.sdpMid);
                json.addProperty("candidate", candidate.sdp);
                send(json);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
                synchronized (RobotCall.this) {
                    if (self[0] == peer && newState == PeerConnection.IceConnectionState.CONNECTED) {
                        state = "connected";
                    }
                }
            }
        });
        MediaStream stream = factory.createLocalMediaStream("robot");
        stream.addTrack(factory.createAudioTrack("robot_audio", factory.createAudioSource(new MediaConstraints())));
        stream.addTrack(factory.createVideoTrack("robot_video",
                factory.createVideoSource(null, new MediaConstraints())));
        self[0].addStream(stream);
        peer = self[0];
        return peer;
    }

    /** Ends the current call; returns its connection to release outside the lock. */
    private PeerConnection endCall() {
        PeerConnection old = peer;
        peer = null;
        if (old != null || !state.equals("idle")) {
            state = "ended";
        }
        return old;
    }

    /** Closing waits for the engine's thread, whose callbacks take this lock: never under it. */
    private static void release(PeerConnection old) {
        if (old != null) {
            old.dispose();
        }
    }

    private synchronized void send(JsonObject signaling) {
        if (mqtt == null || !mqtt.isOpen() || account == null) {
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Notify_Info", "rtc_signaling");
        envelope.addProperty("Thing_Name", thingName);
        envelope.addProperty("User_Account", account);
        envelope.add("Signaling", signaling);
        mqtt.publish(TO_APP + account, envelope.toString());
    }

    private static JsonObject sdpJson(SessionDescription sdp) {
        JsonObject json = new JsonObject();
        json.addProperty("sdp", sdp.description);
        json.addProperty("type", sdp.type.canonicalForm());
        return json;
    }

    private static MediaConstraints receiveAll() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return constraints;
    }

    /** Only the steps a call needs. */
    private static class SdpAdapter implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            System.err.println("robot call: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            System.err.println("robot call: " + error);
        }
    }

    private static class PeerAdapter implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }
}
