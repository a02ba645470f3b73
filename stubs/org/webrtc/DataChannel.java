// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * A data channel of a peer connection. It opens when the connection's ICE connects and closes
 * with the connection. Sent messages are counted and leave nothing behind in the buffer; they do
 * not reach another process.
 */
public class DataChannel {

    /**
     * How the channel is set up.
     */
    public static class Init {
        public boolean ordered = true;
        /** -1 means no limit. */
        public int maxRetransmitTimeMs = -1;
        /** -1 means no limit. */
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated = false;
        /** -1 lets the engine choose. */
        public int id = -1;

        public Init() {
        }
    }

    /**
     * One message: its bytes, and whether they are binary or UTF-8 text.
     */
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    /**
     * Told of state changes and incoming messages, on the engine's signaling thread.
     */
    public interface Observer {
        void onStateChange();

        void onMessage(Buffer buffer);
    }

    /**
     * Life of a channel.
     */
    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private final String label;
    private final int id;
    private final Executor signalingThread;
    private Observer observer;
    private State state = State.CONNECTING;
    private long bytesSent;
    private long messagesSent;

    DataChannel(String label, int id, Executor signalingThread) {
        this.label = label;
        this.id = id;
        this.signalingThread = signalingThread;
    }

    public synchronized void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public synchronized void unregisterObserver() {
        this.observer = null;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public synchronized State state() {
        return state;
    }

    /** Bytes queued but not yet sent: none, as sending completes at once. */
    public long bufferedAmount() {
        return 0;
    }

    /**
     * Sends a message. Returns false unless the channel is open.
     */
    public synchronized boolean send(Buffer buffer) {
        if (state != State.OPEN || buffer == null || buffer.data == null) {
            return false;
        }
        bytesSent += buffer.data.remaining();
        messagesSent++;
        return true;
    }

    /**
     * Closes the channel; the observer sees CLOSING, then CLOSED.
     */
    public void close() {
        setState(State.CLOSING);
        setState(State.CLOSED);
    }

    public synchronized void dispose() {
        state = State.CLOSED;
        observer = null;
    }

    synchronized long bytesSent() {
        return bytesSent;
    }

    synchronized long messagesSent() {
        return messagesSent;
    }

    /** Moves to a new state and tells the observer on the signaling thread. */
    void setState(State newState) {
        synchronized (this) {
            if (state == newState || state == State.CLOSED) {
                return;
            }
            state = newState;
        }
        signalingThread.execute(new Runnable() {
            @Override
            public void run() {
                Observer o;
                synchronized (DataChannel.this) {
                    o = observer;
                }
                if (o != null) {
                    o.onStateChange();
                }
            }
        });
    }
}
