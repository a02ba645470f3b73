// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * Makes peer connections, local streams, sources and tracks. Each factory runs one signaling
 * thread, on which its connections call their observers.
 */
public class PeerConnectionFactory {

    /**
     * Options of the factory.
     */
    public static class Options {
        /** Bit mask of the network adapter types that are not used. */
        public int networkIgnoreMask;
        public boolean disableEncryption;
    }

    private static boolean initialized;
    private static String fieldTrials = "";

    private final ScheduledExecutorService signalingThread;
    private Options options = new Options();

    /**
     * Readies the engine for this process; must come before the first factory. Returns true.
     */
    public static synchronized boolean initializeAndroidGlobals(Object context, boolean initializeAudio,
                                                                boolean initializeVideo,
                                                                boolean videoCodecHwAcceleration,
                                                                Object renderEGLContext) {
        initialized = true;
        return true;
    }

    /**
     * Same, without a shared EGL context for hardware video decoding.
     */
    public static boolean initializeAndroidGlobals(Object context, boolean initializeAudio,
                                                   boolean initializeVideo, boolean videoCodecHwAcceleration) {
        return initializeAndroidGlobals(context, initializeAudio, initializeVideo, videoCodecHwAcceleration, null);
    }

    /**
     * Field trials, such as "WebRTC-FlexFEC/Enabled/", as one string.
     */
    public static synchronized void initializeFieldTrials(String fieldTrialsInitString) {
        fieldTrials = fieldTrialsInitString == null ? "" : fieldTrialsInitString;
    }

    public PeerConnectionFactory() {
        synchronized (PeerConnectionFactory.class) {
            if (!initialized) {
                throw new IllegalStateException("initializeAndroidGlobals was not called");
            }
        }
        signalingThread = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new SignalingThread(r);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    static boolean isSignalingThread() {
        return Thread.currentThread() instanceof SignalingThread;
    }

    public void setOptions(Options options) {
        this.options = options == null ? new Options() : options;
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
                                               MediaConstraints constraints, PeerConnection.Observer observer) {
        if (observer == null) {
            return null;
        }
        return new PeerConnection(signalingThread, rtcConfig, observer);
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
                                               MediaConstraints constraints, PeerConnection.Observer observer) {
        return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), constraints, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturer capturer, MediaConstraints constraints) {
        return new VideoSource(capturer, constraints);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    /**
     * Stops the signaling thread once the work already given to it is done.
     */
    public void dispose() {
        signalingThread.shutdown();
    }

    /** The thread that runs a factory's signaling work. */
    private static final class SignalingThread extends Thread {
        SignalingThread(Runnable r) {
            super(r, "signaling_thread");
        }
    }
}
