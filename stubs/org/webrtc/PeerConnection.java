// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One call's connection. Offers and answers list the local streams and data channels; setting
 * the local description gathers this machine's host candidates; once both descriptions are set
 * and a remote candidate is known, ICE goes CHECKING then CONNECTED and the data channels open.
 * Without a remote candidate ICE fails after 30 seconds. All observer calls come on the engine's
 * signaling thread.
 */
public class PeerConnection {

    /** State of ICE candidate gathering. */
    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    /** State of the ICE connection. */
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    /** State of the offer and answer exchange. */
    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    /** Which candidates ICE may use. */
    public enum IceTransportsType {
        NONE, RELAY, NOHOST, ALL
    }

    /** How media sections share a transport. */
    public enum BundlePolicy {
        BALANCED, MAXBUNDLE, MAXCOMPAT
    }

    /** Whether RTCP shares the RTP port. */
    public enum RtcpMuxPolicy {
        NEGOTIATE, REQUIRE
    }

    /** Whether TCP candidates are gathered. */
    public enum TcpCandidatePolicy {
        ENABLED, DISABLED
    }

    /** Kind of the DTLS certificate's key. */
    public enum KeyType {
        RSA, ECDSA
    }

    /** Whether gathering goes on after it completes. */
    public enum ContinualGatheringPolicy {
        GATHER_ONCE, GATHER_CONTINUALLY
    }

    /**
     * A STUN or TURN server.
     */
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + "[" + username + ":" + password + "]";
        }
    }

    /**
     * Settings of a connection.
     */
    public static class RTCConfiguration {
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.NEGOTIATE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        /**
         * The stub reads only iceServers, iceTransportsType, bundlePolicy and tcpCandidatePolicy
         * from this configuration. The jitter buffer settings, keyType,
         * iceConnectionReceivingTimeout, continualGatheringPolicy and rtcpMuxPolicy have no effect
         * here, unlike the real engine, which passes them to its audio, DTLS and ICE layers.
         */
        public int audioJitterBufferMaxPackets = 50;
        public boolean audioJitterBufferFastAccelerate = false;
        public int iceConnectionReceivingTimeout = -1;
        public KeyType keyType = KeyType.ECDSA;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * Told what the connection does.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    /**
     * The real engine decides failure from the results of its STUN connectivity checks. This stub
     * runs no checks: it fails only when no remote candidate has arrived within this fixed delay
     * after CHECKING starts.
     */
    private static final long ICE_FAIL_TIMEOUT_MS = 30000;
    /**
     * Every local candidate uses this loopback address. The real engine gathers the addresses of
     * the device's network interfaces, and through the configured STUN and TURN servers it also
     * gathers server-reflexive and relay candidates.
     */
    private static final String LOCAL_ADDRESS = "127.0.0.1";

    private final ScheduledExecutorService signalingThread;
    private final Observer observer;
    private final RTCConfiguration config;

    private final String ufrag = Sdp.randomIceString(4);
    private final String pwd = Sdp.randomIceString(24);
    /**
     * This is a random string, not the hash of a generated certificate. No DTLS handshake ever
     * uses it, unlike the real engine, which takes the fingerprint from its certificate.
     */
    private final String fingerprint = Sdp.randomFingerprint();
    private final String cname = Sdp.randomIceString(16);
    private final long sessionId = Sdp.randomSessionId();
    private long sessionVersion = 2;

    private final List<MediaStream> localStreams = new LinkedList<MediaStream>();
    private final Map<MediaStreamTrack, Long> ssrcs = new LinkedHashMap<MediaStreamTrack, Long>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<String, MediaStream>();
    private final List<DataChannel> dataChannels = new ArrayList<DataChannel>();
    private final List<String> remoteCandidates = new ArrayList<String>();

    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private Sdp.Parsed remoteParsed;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private ScheduledFuture<?> iceTimeout;
    private int nextPort = 50000 + (int) (Sdp.randomSsrc() % 10000);

    PeerConnection(ScheduledExecutorService signalingThread, RTCConfiguration config, Observer observer) {
        this.signalingThread = signalingThread;
        this.config = config;
        this.observer = observer;
    }

    // ------------------------------------------------------------------ queries

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    // ------------------------------------------------------------------ streams and channels

    /**
     * Adds a local stream to send; the next offer or answer lists its tracks.
     */
    public boolean addStream(MediaStream stream) {
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED || stream == null || localStreams.contains(stream)) {
                return false;
            }
            localStreams.add(stream);
        }
        post(new Runnable() {
            @Override
            public void run() {
                observer.onRenegotiationNeeded();
            }
        });
        return true;
    }

    public void removeStream(MediaStream stream) {
        boolean removed;
        synchronized (this) {
            removed = localStreams.remove(stream);
        }
        if (removed) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onRenegotiationNeeded();
                }
            });
        }
    }

    /**
     * Makes a data channel. It is CONNECTING until ICE connects. Returns null once closed.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        final DataChannel channel;
        boolean connected;
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                return null;
            }
            int id = init != null && init.id >= 0 ? init.id : dataChannels.size() * 2;
            channel = new DataChannel(label, id, signalingThread);
            dataChannels.add(channel);
            connected = iceConnectionState == IceConnectionState.CONNECTED
                    || iceConnectionState == IceConnectionState.COMPLETED;
        }
        if (connected) {
            channel.setState(DataChannel.State.OPEN);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onRenegotiationNeeded();
                }
            });
        }
        return channel;
    }

    // ------------------------------------------------------------------ offer and answer

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                String sdp;
                synchronized (PeerConnection.this) {
                    if (signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                        sdp = null;
                    } else {
                        sdp = buildOffer(constraints);
                    }
                }
                if (sdp == null) {
                    sdpObserver.onCreateFailure("CreateOffer called in wrong state: " + signalingState());
                } else {
                    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
                }
            }
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                String sdp;
                synchronized (PeerConnection.this) {
                    if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER
                            || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                        sdp = null;
                    } else {
                        sdp = buildAnswer();
                    }
                }
                if (sdp == null) {
                    sdpObserver.onCreateFailure("CreateAnswer failed because remote_description is not an offer");
                } else {
                    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
                }
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                String error = null;
                SignalingState next = null;
                boolean gather = false;
                synchronized (PeerConnection.this) {
                    try {
                        Sdp.parse(sdp == null ? null : sdp.description);
                        next = nextState(true, sdp.type);
                        if (next == null) {
                            error = "Called in wrong state: " + signalingState;
                        } else {
                            localDescription = sdp;
                            gather = iceGatheringState == IceGatheringState.NEW;
                        }
                    } catch (IllegalArgumentException e) {
                        error = "Failed to set local " + (sdp == null ? "" : sdp.type.canonicalForm() + " ")
                                + "sdp: " + e.getMessage();
                    }
                }
                if (error != null) {
                    sdpObserver.onSetFailure(error);
                    return;
                }
                changeSignalingState(next);
                sdpObserver.onSetSuccess();
                if (gather) {
                    gatherCandidates();
                }
                maybeConnect();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                String error = null;
                SignalingState next = null;
                Sdp.Parsed parsed = null;
                synchronized (PeerConnection.this) {
                    try {
                        parsed = Sdp.parse(sdp == null ? null : sdp.description);
                        next = nextState(false, sdp.type);
                        if (next == null) {
                            error = "Called in wrong state: " + signalingState;
                        } else if (sdp.type != SessionDescription.Type.OFFER && localDescription != null
                                && parsed.sections.size() != Sdp.parse(localDescription.description).sections.size()) {
                            error = "The order of m-lines in answer doesn't match order in offer.";
                        } else {
                            remoteDescription = sdp;
                            remoteParsed = parsed;
                            for (Sdp.ParsedSection section : parsed.sections) {
                                for (String candidate : section.candidates) {
                                    if (!remoteCandidates.contains(candidate)) {
                                        remoteCandidates.add(candidate);
                                    }
                                }
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        error = "Failed to set remote " + (sdp == null ? "" : sdp.type.canonicalForm() + " ")
                                + "sdp: " + e.getMessage();
                    }
                }
                if (error != null) {
                    sdpObserver.onSetFailure(error);
                    return;
                }
                changeSignalingState(next);
                updateRemoteStreams(parsed);
                sdpObserver.onSetSuccess();
                maybeConnect();
            }
        });
    }

    /**
     * The signaling state after setting a description of that type, or null when the current
     * state does not allow it.
     */
    private SignalingState nextState(boolean local, SessionDescription.Type type) {
        SignalingState s = signalingState;
        switch (type) {
            case OFFER:
                if (local && (s == SignalingState.STABLE || s == SignalingState.HAVE_LOCAL_OFFER)) {
                    return SignalingState.HAVE_LOCAL_OFFER;
                }
                if (!local && (s == SignalingState.STABLE || s == SignalingState.HAVE_REMOTE_OFFER)) {
                    return SignalingState.HAVE_REMOTE_OFFER;
                }
                return null;
            case PRANSWER:
                if (local && (s == SignalingState.HAVE_REMOTE_OFFER || s == SignalingState.HAVE_LOCAL_PRANSWER)) {
                    return SignalingState.HAVE_LOCAL_PRANSWER;
                }
                if (!local && (s == SignalingState.HAVE_LOCAL_OFFER || s == SignalingState.HAVE_REMOTE_PRANSWER)) {
                    return SignalingState.HAVE_REMOTE_PRANSWER;
                }
                return null;
            case ANSWER:
            default:
                if (local && (s == SignalingState.HAVE_REMOTE_OFFER || s == SignalingState.HAVE_LOCAL_PRANSWER)) {
                    return SignalingState.STABLE;
                }
                if (!local && (s == SignalingState.HAVE_LOCAL_OFFER || s == SignalingState.HAVE_REMOTE_PRANSWER)) {
                    return SignalingState.STABLE;
                }
                return null;
        }
    }

    private static boolean wants(MediaConstraints constraints, String key, boolean fallback) {
        String value = constraints == null ? null : constraints.find(key);
        return value == null ? fallback : "true".equalsIgnoreCase(value);
    }

    /** Local tracks of a kind as (ssrc, stream label, track id). */
    private List<Object[]> localSources(String kind) {
        List<Object[]> sources = new ArrayList<Object[]>();
        for (MediaStream stream : localStreams) {
            List<? extends MediaStreamTrack> tracks = Sdp.AUDIO.equals(kind) ? stream.audioTracks : stream.videoTracks;
            for (MediaStreamTrack track : tracks) {
                Long ssrc = ssrcs.get(track);
                if (ssrc == null) {
                    ssrc = Sdp.randomSsrc();
                    ssrcs.put(track, ssrc);
                }
                sources.add(new Object[]{ssrc, stream.label(), track.id()});
            }
        }
        return sources;
    }

    private String buildOffer(MediaConstraints constraints) {
        List<Sdp.Section> sections = new ArrayList<Sdp.Section>();
        String[] kinds = {Sdp.AUDIO, Sdp.VIDEO};
        String[] keys = {"OfferToReceiveAudio", "OfferToReceiveVideo"};
        for (int i = 0; i < kinds.length; i++) {
            List<Object[]> sources = localSources(kinds[i]);
            boolean send = !sources.isEmpty();
            boolean receive = wants(constraints, keys[i], send);
            if (send || receive) {
                Sdp.Section section = Sdp.newSection(kinds[i], kinds[i]);
                section.sources.addAll(sources);
                section.direction = direction(send, receive);
                sections.add(section);
            }
        }
        if (!dataChannels.isEmpty()) {
            sections.add(Sdp.newSection(Sdp.DATA, "data"));
        }
        return Sdp.write(sessionId, sessionVersion++, sections, ufrag, pwd, fingerprint, "actpass", cname,
                config.bundlePolicy != BundlePolicy.MAXCOMPAT);
    }

    private String buildAnswer() {
        List<Sdp.Section> sections = new ArrayList<Sdp.Section>();
        for (Sdp.ParsedSection remote : remoteParsed.sections) {
            Sdp.Section section = new Sdp.Section(remote.kind, remote.mid);
            if (Sdp.AUDIO.equals(remote.kind) || Sdp.VIDEO.equals(remote.kind)) {
                // Codecs both sides know, in the offer's order, with our payload types
                for (String format : remote.formats) {
                    String rtpmap = remote.rtpmaps.get(format);
                    String pt = rtpmap == null ? null : Sdp.payloadTypeOf(remote.kind, rtpmap);
                    if (pt != null && !section.payloadTypes.contains(pt)) {
                        section.payloadTypes.add(pt);
                    }
                }
                List<Object[]> sources = localSources(remote.kind);
                boolean send = !sources.isEmpty() && remote.receives();
                if (send) {
                    section.sources.addAll(sources);
                }
                section.direction = direction(send, remote.sends());
                section.rejected = remote.port == 0 || section.payloadTypes.isEmpty();
            } else if (!Sdp.DATA.equals(remote.kind)) {
                section.rejected = true;
            } else {
                section.rejected = remote.port == 0;
            }
            sections.add(section);
        }
        return Sdp.write(sessionId, sessionVersion++, sections, ufrag, pwd, fingerprint, "active", cname,
                remoteParsed.bundle);
    }

    private static String direction(boolean send, boolean receive) {
        if (send && receive) {
            return "sendrecv";
        }
        if (send) {
            return "sendonly";
        }
        return receive ? "recvonly" : "inactive";
    }

    /** Tells the observer of remote streams that came or went with a new remote description. */
    private void updateRemoteStreams(Sdp.Parsed parsed) {
        Map<String, MediaStream> now = new LinkedHashMap<String, MediaStream>();
        List<MediaStream> added = new ArrayList<MediaStream>();
        synchronized (this) {
            for (Sdp.ParsedSection section : parsed.sections) {
                if (!section.sends() || !(Sdp.AUDIO.equals(section.kind) || Sdp.VIDEO.equals(section.kind))) {
                    continue;
                }
                for (Map.Entry<String, List<String>> entry : section.tracks.entrySet()) {
                    String label = entry.getKey();
                    MediaStream stream = now.get(label);
                    if (stream == null) {
                        stream = remoteStreams.get(label);
                        if (stream == null) {
                            stream = new MediaStream(label);
                            added.add(stream);
                        }
                        now.put(label, stream);
                    }
                    if (added.contains(stream)) {
                        for (String trackId : entry.getValue()) {
                            if (Sdp.AUDIO.equals(section.kind)) {
                                stream.addTrack(new AudioTrack(trackId));
                            } else {
                                stream.addTrack(new VideoTrack(trackId));
                            }
                        }
                    }
                }
            }
        }
        List<MediaStream> removed = new ArrayList<MediaStream>();
        synchronized (this) {
            for (Map.Entry<String, MediaStream> entry : remoteStreams.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    removed.add(entry.getValue());
                }
            }
            remoteStreams.clear();
            remoteStreams.putAll(now);
        }
        for (MediaStream stream : removed) {
            observer.onRemoveStream(stream);
        }
        for (MediaStream stream : added) {
            observer.onAddStream(stream);
        }
    }

    // ------------------------------------------------------------------ ICE

    /**
     * Adds a candidate that the other side sent. Returns false without a remote description,
     * for a media section the description lacks, or for a line that is not a candidate.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED || remoteParsed == null || candidate == null
                    || candidate.sdp == null) {
                return false;
            }
            String line = candidate.sdp.startsWith("a=") ? candidate.sdp.substring(2) : candidate.sdp;
            if (!line.startsWith("candidate:") || Sdp.candidateAddress(line) == null) {
                return false;
            }
            boolean known = candidate.sdpMLineIndex >= 0 && candidate.sdpMLineIndex < remoteParsed.sections.size();
            if (!known && candidate.sdpMid != null) {
                for (Sdp.ParsedSection section : remoteParsed.sections) {
                    if (candidate.sdpMid.equals(section.mid)) {
                        known = true;
                        break;
                    }
                }
            }
            if (!known) {
                return false;
            }
            if (!remoteCandidates.contains(line)) {
                remoteCandidates.add(line);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                maybeConnect();
            }
        });
        return true;
    }

    /**
     * Takes new ICE servers. Returns false once closed.
     */
    public boolean updateIce(List<IceServer> iceServers, MediaConstraints constraints) {
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                return false;
            }
            // The stub only stores the new list. Nothing ever gathers candidates through these
            // servers, whereas the real engine uses them for later gathering.
            config.iceServers = iceServers;
            return true;
        }
    }

    /** Announces this machine's host candidates, one set per transport. */
    private void gatherCandidates() {
        changeGatheringState(IceGatheringState.GATHERING);
        List<IceCandidate> candidates = new ArrayList<IceCandidate>();
        synchronized (this) {
            Sdp.Parsed local = Sdp.parse(localDescription.description);
            boolean bundled = local.bundle && config.bundlePolicy != BundlePolicy.MAXCOMPAT;
            // Only ALL yields candidates in this stub. With NONE, RELAY or NOHOST nothing is
            // gathered at all, unlike the real engine, which still gathers relay candidates under
            // RELAY, and reflexive and relay candidates under NOHOST.
            boolean hostAllowed = config.iceTransportsType == IceTransportsType.ALL;
            for (int i = 0; i < local.sections.size() && hostAllowed; i++) {
                Sdp.ParsedSection section = local.sections.get(i);
                if (section.port == 0) {
                    continue;
                }
                int foundation = 1;
                candidates.add(new IceCandidate(section.mid, i,
                        Sdp.hostCandidate(foundation++, 1, "udp", LOCAL_ADDRESS, nextPort++, ufrag)));
                if (config.tcpCandidatePolicy == TcpCandidatePolicy.ENABLED) {
                    candidates.add(new IceCandidate(section.mid, i,
                            Sdp.hostCandidate(foundation, 1, "tcp", LOCAL_ADDRESS, 9, ufrag)));
                }
                if (bundled) {
                    break;
                }
            }
        }
        for (IceCandidate candidate : candidates) {
            observer.onIceCandidate(candidate);
        }
        changeGatheringState(IceGatheringState.COMPLETE);
    }

    /**
     * Moves ICE on: CHECKING once both descriptions are set, CONNECTED once a remote candidate
     * is known as well. The data channels open on CONNECTED.
     */
    private void maybeConnect() {
        boolean check;
        boolean connect;
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                return;
            }
            boolean ready = localDescription != null && remoteDescription != null
                    && iceGatheringState == IceGatheringState.COMPLETE;
            check = ready && iceConnectionState == IceConnectionState.NEW;
            // In this stub, knowing any remote candidate is enough to move to CONNECTED. No packet
            // is exchanged, so an unreachable address still "connects". The real engine reaches
            // CONNECTED only after a connectivity check succeeds, and it can go on to COMPLETED, a
            // state this stub never enters.
            connect = ready && !remoteCandidates.isEmpty()
                    && (iceConnectionState == IceConnectionState.NEW || iceConnectionState == IceConnectionState.CHECKING);
        }
        if (check) {
            changeIceState(IceConnectionState.CHECKING);
            if (!connect) {
                startIceTimeout();
            }
        }
        if (connect) {
            cancelIceTimeout();
            changeIceState(IceConnectionState.CONNECTED);
            // This is the only receiving report the stub makes, and it is always true. The real
            // engine also reports false when packets stop arriving.
            observer.onIceConnectionReceivingChange(true);
            List<DataChannel> channels;
            synchronized (this) {
                channels = new ArrayList<DataChannel>(dataChannels);
            }
            for (DataChannel channel : channels) {
                channel.setState(DataChannel.State.OPEN);
            }
        }
    }

    private synchronized void startIceTimeout() {
        cancelIceTimeout();
        iceTimeout = signalingThread.schedule(new Runnable() {
            @Override
            public void run() {
                boolean fail;
                synchronized (PeerConnection.this) {
                    fail = iceConnectionState == IceConnectionState.CHECKING;
                }
                if (fail) {
                    changeIceState(IceConnectionState.FAILED);
                }
            }
        }, ICE_FAIL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void cancelIceTimeout() {
        if (iceTimeout != null) {
            iceTimeout.cancel(false);
            iceTimeout = null;
        }
    }

    private void changeSignalingState(SignalingState state) {
        synchronized (this) {
            if (signalingState == state) {
                return;
            }
            signalingState = state;
        }
        observer.onSignalingChange(state);
    }

    private void changeIceState(IceConnectionState state) {
        synchronized (this) {
            if (iceConnectionState == state) {
                return;
            }
            iceConnectionState = state;
        }
        observer.onIceConnectionChange(state);
    }

    private void changeGatheringState(IceGatheringState state) {
        synchronized (this) {
            if (iceGatheringState == state) {
                return;
            }
            iceGatheringState = state;
        }
        observer.onIceGatheringChange(state);
    }

    // ------------------------------------------------------------------ stats

    /**
     * Gathers reports on the connection, its data channels and its local tracks (only track's,
     * when one is given) and hands them to the observer. Returns false once closed.
     */
    public boolean getStats(final StatsObserver statsObserver, final MediaStreamTrack track) {
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                return false;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                statsObserver.onComplete(buildReports(track));
            }
        });
        return true;
    }

    private synchronized StatsReport[] buildReports(MediaStreamTrack only) {
        double now = System.currentTimeMillis();
        List<StatsReport> reports = new ArrayList<StatsReport>();
        long bytesSent = 0;
        for (DataChannel channel : dataChannels) {
            bytesSent += channel.bytesSent();
            reports.add(new StatsReport("datachannel_" + channel.id(), "datachannel", now, new StatsReport.Value[]{
                    new StatsReport.Value("label", channel.label()),
                    new StatsReport.Value("state", channel.state().name().toLowerCase()),
                    new StatsReport.Value("messagesSent", String.valueOf(channel.messagesSent())),
                    new StatsReport.Value("bytesSent", String.valueOf(channel.bytesSent()))}));
        }
        boolean active = iceConnectionState == IceConnectionState.CONNECTED
                || iceConnectionState == IceConnectionState.COMPLETED;
        String remote = remoteCandidates.isEmpty() ? "" : Sdp.candidateAddress(remoteCandidates.get(0));
        // The candidate pair's bytesSent only sums the data channels' counted message bytes, and
        // bytesReceived is fixed at "0". The real engine reports the transport's actual byte
        // counts.
        reports.add(0, new StatsReport("Conn-0-1-0", "googCandidatePair", now, new StatsReport.Value[]{
                new StatsReport.Value("googActiveConnection", String.valueOf(active)),
                new StatsReport.Value("googLocalAddress", LOCAL_ADDRESS),
                new StatsReport.Value("googRemoteAddress", remote),
                new StatsReport.Value("googTransportType", "udp"),
                new StatsReport.Value("bytesSent", String.valueOf(bytesSent)),
                new StatsReport.Value("bytesReceived", "0")}));
        for (Map.Entry<MediaStreamTrack, Long> entry : ssrcs.entrySet()) {
            MediaStreamTrack track = entry.getKey();
            if (only != null && only != track) {
                continue;
            }
            // Each local track's send report carries a fixed bytesSent of "0", since no media is
            // sent. The real engine fills in many more counters per ssrc, for both sending and
            // receiving.
            reports.add(new StatsReport("ssrc_" + entry.getValue() + "_send", "ssrc", now, new StatsReport.Value[]{
                    new StatsReport.Value("ssrc", String.valueOf(entry.getValue())),
                    new StatsReport.Value("googTrackId", track.id()),
                    new StatsReport.Value("mediaType", track.kind()),
                    new StatsReport.Value("bytesSent", "0")}));
        }
        return reports.toArray(new StatsReport[reports.size()]);
    }

    // ------------------------------------------------------------------ closing

    /**
     * Ends the call: ICE and signaling go CLOSED and the data channels close. Returns when done.
     */
    public void close() {
        runAndWait(new Callable<Void>() {
            @Override
            public Void call() {
                boolean open;
                List<DataChannel> channels;
                synchronized (PeerConnection.this) {
                    open = signalingState != SignalingState.CLOSED;
                    channels = new ArrayList<DataChannel>(dataChannels);
                }
                if (!open) {
                    return null;
                }
                cancelIceTimeout();
                for (DataChannel channel : channels) {
                    channel.close();
                }
                changeIceState(IceConnectionState.CLOSED);
                changeSignalingState(SignalingState.CLOSED);
                return null;
            }
        });
    }

    /**
     * Closes the connection and ends its local streams.
     */
    public void dispose() {
        close();
        List<MediaStream> streams;
        synchronized (this) {
            streams = new ArrayList<MediaStream>(localStreams);
            localStreams.clear();
            dataChannels.clear();
        }
        for (MediaStream stream : streams) {
            stream.dispose();
        }
    }

    // ------------------------------------------------------------------ threading

    private void post(Runnable task) {
        if (!signalingThread.isShutdown()) {
            signalingThread.execute(task);
        }
    }

    private void runAndWait(Callable<Void> task) {
        if (PeerConnectionFactory.isSignalingThread() || signalingThread.isShutdown()) {
            try {
                task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            signalingThread.submit(task).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
