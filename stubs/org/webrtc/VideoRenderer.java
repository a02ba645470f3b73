// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

import java.nio.ByteBuffer;

/**
 * Hands the frames of a video track to a callback that draws them.
 */
public class VideoRenderer {

    /**
     * Draws frames; each frame must be given back with renderFrameDone.
     */
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    /**
     * One video frame in I420 (three planes: Y, U, V).
     */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int[] yuvStrides;
        public ByteBuffer[] yuvPlanes;
        public final int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree, int[] yuvStrides, ByteBuffer[] yuvPlanes) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
        }
    }

    /**
     * Gives a frame back once it has been drawn; its planes are let go.
     */
    public static void renderFrameDone(I420Frame frame) {
        frame.yuvPlanes = null;
    }

    private Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized void dispose() {
        callbacks = null;
    }
}
