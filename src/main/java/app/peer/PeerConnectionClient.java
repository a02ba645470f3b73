package app.peer;

import android.content.Context;
import android.opengl.EGLContext;

import app.peer.signaling.ChatSignaling;
import app.util.Logger;
import com.selrelor.redmond.rtc.util.LooperThread;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * One call's peer connection. Every public method only queues a task on the client's own
 * executor thread (the runnables beside this class); the tasks read and write the fields below,
 * so all of them run one after another on that thread. Results come back through
 * PeerConnectionEvents, on the executor thread.
 */
public class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    private static final String AUDIO_CODEC_ISAC = "ISAC";
    private static final String VIDEO_CODEC_H264 = "H264";
    private static final String STREAM_LABEL = "ARDAMS";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String DATA_CHANNEL_LABEL = "data";

    /**
     * Told what the peer connection does. Called on the client's executor thread.
     */
    public interface PeerConnectionEvents {
        /**
         * The local offer or answer is set; it is to be sent to the other side.
         */
        void onLocalDescription(SessionDescription sdp);

        /**
         * A local ICE candidate was gathered; it is to be sent to the other side.
         */
        void onIceCandidate(IceCandidate candidate);

        void onIceConnected();

        void onIceDisconnected();

        /**
         * The reports asked for by enableStatsEvents.
         */
        void onStatsReport(StatsReport[] reports);

        /**
         * Told once, for the first error; the client does nothing more afterwards.
         */
        void onPeerConnectionError(String description);

        /**
         * The connection and the factory are released.
         */
        void onPeerConnectionClosed();
    }

    /**
     * Carries a message to the other side of the call.
     */
    public interface SignalingChannel {
        void sendMessage(String message);
    }

    /**
     * How the call is set up.
     */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        /** "VP8", "VP9" or "H264". */
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        /** In kbps; zero keeps the engine's own. */
        public final int videoStartBitrate;
        /** "OPUS" or "ISAC". */
        public final String audioCodec;
        /** In kbps; zero keeps the engine's own. */
        public final int audioStartBitrate;

        public PeerConnectionParameters(boolean videoCallEnabled, String videoCodec,
                                        boolean videoCodecHwAcceleration, int videoStartBitrate,
                                        String audioCodec, int audioStartBitrate) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoStartBitrate = videoStartBitrate;
            this.audioCodec = audioCodec;
            this.audioStartBitrate = audioStartBitrate;
        }
    }

    /**
     * Receives the engine's callbacks on its signaling thread and hands each one to the client's
     * executor.
     */
    static class PeerObserver implements PeerConnection.Observer {
        final PeerConnectionClient client;

        PeerObserver(PeerConnectionClient client) {
            this.client = client;
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Logger.debug(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            client.executor.execute(new IceStateRunnable(this, newState));
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Logger.debug(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Logger.debug(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            client.executor.execute(new IceCandidateNotifier(this, candidate));
        }

        @Override
        public void onAddStream(MediaStream stream) {
            client.executor.execute(new RemoteStreamAdded(this, stream));
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            client.executor.execute(new RemoteStreamRemoved(this, stream));
        }

        /**
         * Channels opened by the other side are not used; the client talks over its own.
         */
        @Override
        public void onDataChannel(DataChannel dataChannel) {
            Logger.debug(TAG, "Remote data channel ignored: " + dataChannel.label());
        }

        /**
         * No renegotiation: the streams are fixed before the offer or answer.
         */
        @Override
        public void onRenegotiationNeeded() {
        }
    }

    /**
     * Follows the creation and setting of descriptions. The engine calls it on its signaling
     * thread; the work is handed to the executor.
     */
    class SdpCallbacks implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            if (localSdp != null) {
                reportError("Multiple SDP create.");
                return;
            }
            String sdpDescription = origSdp.description;
            if (preferIsac) {
                sdpDescription = preferCodec(sdpDescription, AUDIO_CODEC_ISAC, true);
            }
            if (isVideoCall && preferH264) {
                sdpDescription = preferCodec(sdpDescription, VIDEO_CODEC_H264, false);
            }
            final SessionDescription sdp = new SessionDescription(origSdp.type, sdpDescription);
            localSdp = sdp;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection != null && !isError) {
                        Logger.debug(TAG, "Set local SDP from " + sdp.type);
                        peerConnection.setLocalDescription(sdpObserver, sdp);
                    }
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    if (isInitiator) {
                        // The caller sets its offer first, then the answer that came back.
                        if (peerConnection.getRemoteDescription() == null) {
                            Logger.debug(TAG, "Local SDP set succesfully");
                            events.onLocalDescription(localSdp);
                        } else {
                            Logger.debug(TAG, "Remote SDP set succesfully");
                            drainCandidates();
                        }
                    } else if (peerConnection.getLocalDescription() != null) {
                        // The callee sets the offer first, then its own answer.
                        Logger.debug(TAG, "Local SDP set succesfully");
                        events.onLocalDescription(localSdp);
                        drainCandidates();
                    } else {
                        Logger.debug(TAG, "Remote SDP set succesfully");
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }

    final LooperThread executor;
    private final Timer statsTimer = new Timer();
    private TimeoutTask statsTask;
    final PeerConnectionEvents events;
    final SignalingChannel signaling;
    final SdpObserver sdpObserver = new SdpCallbacks();
    private final PeerObserver pcObserver = new PeerObserver(this);

    PeerConnectionParameters peerConnectionParameters;
    ChatSignaling.SignalingParameters signalingParameters;
    VideoRenderer.Callbacks localRender;
    VideoRenderer.Callbacks remoteRender;
    AudioRouter audioRouter;

    PeerConnectionFactory factory;
    PeerConnection peerConnection;
    DataChannel dataChannel;
    PeerConnection.IceConnectionState iceConnectionState = PeerConnection.IceConnectionState.NEW;
    MediaConstraints pcConstraints;
    MediaConstraints sdpConstraints;
    MediaConstraints audioConstraints;
    MediaConstraints videoConstraints;
    /**
     * Remote candidates that came before the remote description; null once they are added.
     */
    LinkedList<IceCandidate> queuedRemoteCandidates;
    SessionDescription localSdp;
    MediaStream mediaStream;
    VideoCapturerAndroid videoCapturer;
    VideoSource videoSource;
    AudioSource audioSource;
    VideoTrack localVideoTrack;
    VideoTrack remoteVideoTrack;
    AudioTrack localAudioTrack;
    AudioTrack remoteAudioTrack;

    boolean isVideoCall;
    boolean preferIsac;
    boolean preferH264;
    boolean isInitiator;
    /** Set by reportError. */
    boolean isError;
    /** Set once closeSession has run. */
    boolean closed;
    /** Set once the last message (the bye) has gone out. */
    boolean disposed;
    boolean videoStopped;
    boolean videoEnabled = true;

    /**
     * Starts the executor thread; the client serves one call and is let go after close.
     */
    public PeerConnectionClient(PeerConnectionEvents events, SignalingChannel signaling) {
        this.events = events;
        this.signaling = signaling;
        executor = new LooperThread();
        executor.startAndWait();
    }

    /**
     * Readies the engine and routes the call audio. eglContext may be null.
     */
    public void createPeerConnectionFactory(Context context, EGLContext eglContext,
                                            PeerConnectionParameters parameters) {
        peerConnectionParameters = parameters;
        isVideoCall = parameters.videoCallEnabled;
        preferIsac = AUDIO_CODEC_ISAC.equals(parameters.audioCodec);
        preferH264 = isVideoCall && VIDEO_CODEC_H264.equals(parameters.videoCodec);
        audioRouter = new AudioRouter(context);
        executor.execute(new InitFactoryTask(this, context, eglContext));
    }

    /**
     * Makes the local media and the peer connection with the given ICE servers. The renderers
     * may be null; the remote one gets the other side's video.
     */
    public void createPeerConnection(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender,
                                     ChatSignaling.SignalingParameters signalingParameters) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        this.signalingParameters = signalingParameters;
        executor.execute(new CreateSessionTask(this));
        executor.execute(new OperationTask(this));
    }

    public void createOffer() {
        executor.execute(new CreateOfferRunnable(this));
    }

    public void createAnswer() {
        executor.execute(new CreateAnswerRunnable(this));
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(new AddIceCandidateRunnable(this, candidate));
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(new SetRemoteSdpTask(this, sdp));
    }

    /**
     * Pauses the camera, as when the screen goes to the background.
     */
    public void stopVideoSource() {
        executor.execute(new StopVideoSourceTask(this));
    }

    public void startVideoSource() {
        executor.execute(new RestartVideoSourceTask(this));
    }

    /**
     * Shows or hides the local and remote video; tracks added later take the same state.
     */
    public void setVideoEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                videoEnabled = enable;
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(enable);
                }
                if (remoteVideoTrack != null) {
                    remoteVideoTrack.setEnabled(enable);
                }
            }
        });
    }

    /**
     * Asks for statistics every periodMs while enabled; they come to onStatsReport.
     */
    public synchronized void enableStatsEvents(boolean enable, int periodMs) {
        if (statsTask != null) {
            statsTask.cancel();
            statsTask = null;
        }
        if (enable) {
            statsTask = new TimeoutTask(this);
            try {
                statsTimer.schedule(statsTask, 0, periodMs);
            } catch (IllegalStateException e) {
                // The timer is gone after close.
                Logger.error(TAG, "Can not schedule statistics timer", e);
                statsTask = null;
            }
        }
    }

    /**
     * Sends the last message of the call (the bye); nothing more is sent or applied afterwards.
     */
    public void sendBye(String message) {
        executor.execute(new SendMessageTask(this, message));
    }

    /**
     * Releases the connection, the media and the factory, puts the audio settings back and ends
     * the executor thread. onPeerConnectionClosed follows.
     */
    public void close() {
        synchronized (this) {
            statsTimer.cancel();
            statsTask = null;
        }
        executor.execute(new ReleaseResourcesTask(this));
        if (audioRouter != null) {
            executor.execute(new AudioRouterCloseTask(audioRouter));
            audioRouter = null;
        }
        executor.quit();
    }

    // ---------- executor thread ----------

    void createFactoryInternal(Context context, EGLContext eglContext) {
        Logger.debug(TAG, "Create peer connection factory. Use video: " + isVideoCall);
        isError = false;
        if (!PeerConnectionFactory.initializeAndroidGlobals(context, true, isVideoCall,
                peerConnectionParameters.videoCodecHwAcceleration, eglContext)) {
            reportError("Failed to initializeAndroidGlobals");
            return;
        }
        factory = new PeerConnectionFactory();
        Logger.debug(TAG, "Peer connection factory created.");
    }

    /**
     * The constraints and the local stream: the microphone, and the camera on a video call. A
     * phone without a camera still receives the other side's video.
     */
    void createSession() {
        if (factory == null || isError) {
            Logger.error(TAG, "Peerconnection factory is not created");
            return;
        }
        pcConstraints = new MediaConstraints();
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        audioConstraints = new MediaConstraints();
        videoConstraints = new MediaConstraints();
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                String.valueOf(isVideoCall)));

        mediaStream = factory.createLocalMediaStream(STREAM_LABEL);
        if (isVideoCall) {
            String cameraName = CameraEnumerationAndroid.getNameOfFrontFacingDevice();
            videoCapturer = VideoCapturerAndroid.create(cameraName == null ? "" : cameraName, null);
            if (videoCapturer == null) {
                Logger.info(TAG, "No camera: the video is received only.");
            } else {
                videoSource = factory.createVideoSource(videoCapturer, videoConstraints);
                localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
                localVideoTrack.setEnabled(videoEnabled);
                if (localRender != null) {
                    localVideoTrack.addRenderer(new VideoRenderer(localRender));
                }
                mediaStream.addTrack(localVideoTrack);
            }
        }
        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        mediaStream.addTrack(localAudioTrack);
    }

    void createPeerConnection() {
        if (factory == null || isError || mediaStream == null) {
            Logger.error(TAG, "Peerconnection factory is not created");
            return;
        }
        Logger.debug(TAG, "Create peer connection.");
        queuedRemoteCandidates = new LinkedList<IceCandidate>();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(signalingParameters.iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        peerConnection = factory.createPeerConnection(rtcConfig, pcConstraints, pcObserver);
        isInitiator = false;

        dataChannel = peerConnection.createDataChannel(DATA_CHANNEL_LABEL, new DataChannel.Init());
        if (dataChannel != null) {
            // Set before registering: the observer reads it on every state change.
            dataChannel.registerObserver(new DataChannelObserver(this));
        }
        peerConnection.addStream(mediaStream);
        Logger.debug(TAG, "Peer connection created.");
    }

    /**
     * Adds the remote candidates held back until the remote description was set.
     */
    void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            Logger.debug(TAG, "Add " + queuedRemoteCandidates.size() + " remote candidates");
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /**
     * One tick of the statistics timer.
     */
    void onTimerTick() {
        if (peerConnection == null || isError) {
            return;
        }
        if (!peerConnection.getStats(new StatsCallback(this), null)) {
            Logger.error(TAG, "getStats() returns false!");
        }
    }

    void reportError(final String errorMessage) {
        Logger.error(TAG, "Peerconnection error: " + errorMessage);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    events.onPeerConnectionError(errorMessage);
                    isError = true;
                }
            }
        });
    }

    void closeSession() {
        Logger.debug(TAG, "Closing peer connection.");
        closed = true;
        if (dataChannel != null) {
            dataChannel.dispose();
            dataChannel = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        mediaStream = null;
        localVideoTrack = null;
        localAudioTrack = null;
        remoteVideoTrack = null;
        remoteAudioTrack = null;
    }

    void closeFactory() {
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        Logger.debug(TAG, "Closing peer connection done.");
        events.onPeerConnectionClosed();
    }

    // ---------- SDP text ----------

    /**
     * Moves the payload types of codec to the front of the audio or video m= line, so the other
     * side picks it first. The SDP comes back unchanged when it has no such section or codec.
     */
    static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        String[] lines = sdpDescription.split("\r\n");
        String media = isAudio ? "m=audio " : "m=video ";
        int mLineIndex = -1;
        List<String> preferred = new ArrayList<String>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("m=")) {
                if (mLineIndex != -1) {
                    // Only the first section of the kind is looked at.
                    break;
                }
                if (lines[i].startsWith(media)) {
                    mLineIndex = i;
                }
            } else if (mLineIndex != -1 && lines[i].startsWith("a=rtpmap:")) {
                String payloadType = payloadTypeOf(lines[i], codec);
                if (payloadType != null) {
                    preferred.add(payloadType);
                }
            }
        }
        if (mLineIndex == -1) {
            Logger.debug(TAG, "No " + media + "line, so can't prefer " + codec);
            return sdpDescription;
        }
        if (preferred.isEmpty()) {
            Logger.debug(TAG, "No rtpmap for " + codec);
            return sdpDescription;
        }
        // "m=<media> <port> <proto> <fmt> ...": the first three fields stay in place.
        String[] parts = lines[mLineIndex].split(" ");
        if (parts.length <= 3) {
            return sdpDescription;
        }
        StringBuilder mLine = new StringBuilder();
        mLine.append(parts[0]).append(' ').append(parts[1]).append(' ').append(parts[2]);
        for (String payloadType : preferred) {
            mLine.append(' ').append(payloadType);
        }
        for (int i = 3; i < parts.length; i++) {
            if (!preferred.contains(parts[i])) {
                mLine.append(' ').append(parts[i]);
            }
        }
        lines[mLineIndex] = mLine.toString();
        return joinLines(lines);
    }

    /**
     * Sets the start bitrate of codec: x-google-start-bitrate (kbps) for a video codec,
     * maxaveragebitrate (bps) for an audio codec, on the codec's fmtp line, which is added when
     * missing. The SDP comes back unchanged when the codec is not in it.
     */
    static String setStartBitrate(String codec, boolean isVideoCodec, String sdpDescription, int bitrateKbps) {
        String[] lines = sdpDescription.split("\r\n");
        String payloadType = null;
        int rtpmapLineIndex = -1;
        for (int i = 0; i < lines.length; i++) {
            payloadType = lines[i].startsWith("a=rtpmap:") ? payloadTypeOf(lines[i], codec) : null;
            if (payloadType != null) {
                rtpmapLineIndex = i;
                break;
            }
        }
        if (payloadType == null) {
            Logger.debug(TAG, "No rtpmap for " + codec + " codec");
            return sdpDescription;
        }
        String parameter = isVideoCodec
                ? "x-google-start-bitrate=" + bitrateKbps
                : "maxaveragebitrate=" + (bitrateKbps * 1000);
        String fmtp = "a=fmtp:" + payloadType + " ";
        List<String> result = new ArrayList<String>();
        boolean done = false;
        for (int i = 0; i < lines.length; i++) {
            if (!done && lines[i].startsWith(fmtp)) {
                result.add(lines[i] + "; " + parameter);
                done = true;
            } else {
                result.add(lines[i]);
            }
        }
        if (!done) {
            result.add(rtpmapLineIndex + 1, fmtp + parameter);
        }
        Logger.debug(TAG, "Set " + codec + " start bitrate: " + parameter);
        return joinLines(result.toArray(new String[result.size()]));
    }

    /**
     * The payload type of an "a=rtpmap:<pt> <codec>/<clock>..." line when it names codec (any
     * case), or null.
     */
    private static String payloadTypeOf(String rtpmapLine, String codec) {
        String rest = rtpmapLine.substring("a=rtpmap:".length());
        int space = rest.indexOf(' ');
        if (space <= 0) {
            return null;
        }
        String encoding = rest.substring(space + 1);
        int slash = encoding.indexOf('/');
        String name = slash >= 0 ? encoding.substring(0, slash) : encoding;
        return name.equalsIgnoreCase(codec) ? rest.substring(0, space) : null;
    }

    private static String joinLines(String[] lines) {
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line).append("\r\n");
        }
        return builder.toString();
    }
}
