package com.selrelor.redmond.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.util.Logger;
import app.util.camera.CameraManager;

import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the back camera's preview. Built from a layout, it runs the camera itself: start() opens
 * it and looks for a QR code in the frames, handing the first one found to the ScanCallback;
 * stop() releases it. Built around a camera that a screen opened, it only shows that camera's
 * preview with the screen's frame and focus callbacks.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    /**
     * Pause between two focus requests while scanning.
     */
    private static final long FOCUS_INTERVAL_MS = 1500L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable focusTask = new FocusTask(this);
    private CameraManager cameraManager;
    private ExecutorService decodeExecutor;
    private ScanCallback scanCallback;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    private boolean ownCamera;
    private boolean surfaceReady;
    private boolean previewing;
    /**
     * True while a frame is being decoded; frames that come meanwhile are dropped.
     */
    private volatile boolean decoding;
    /**
     * True from start() until a code was found or stop().
     */
    private volatile boolean scanning;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownCamera = true;
        getHolder().addCallback(this);
    }

    /**
     * Shows camera's preview; frames go to previewCallback and each focus to autoFocusCallback.
     * The screen keeps the camera and releases it itself.
     */
    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
                         Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        ownCamera = false;
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        camera.setPreviewCallback(previewCallback);
        getHolder().addCallback(this);
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * Opens the camera if needed and (re)starts looking for a code. False when the camera can't
     * be opened.
     */
    public boolean start() {
        if (cameraManager == null) {
            cameraManager = new CameraManager(getContext());
        }
        try {
            cameraManager.openCamera();
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "camera: " + e.getMessage());
            return false;
        }
        camera = cameraManager.getCamera();
        if (decodeExecutor == null) {
            decodeExecutor = Executors.newSingleThreadExecutor();
            decoding = false;
        }
        previewCallback = new FrameDecoder(this);
        camera.setPreviewCallback(previewCallback);
        scanning = true;
        startPreview();
        return true;
    }

    /**
     * Stops scanning and releases the camera; start() opens it again.
     */
    public void stop() {
        scanning = false;
        mainHandler.removeCallbacks(focusTask);
        previewing = false;
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
        camera = null;
        if (decodeExecutor != null) {
            decodeExecutor.shutdownNow();
            decodeExecutor = null;
        }
    }

    /**
     * Forgets the screen's camera, which the screen has released already.
     */
    public void release() {
        getHolder().removeCallback(this);
        mainHandler.removeCallbacks(focusTask);
        camera = null;
        previewCallback = null;
        autoFocusCallback = null;
        previewing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || holder.getSurface() == null) {
            return;
        }
        // The preview is restarted on the changed surface.
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            Logger.e(TAG, "stopPreview: " + e.getMessage());
        }
        previewing = false;
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        previewing = false;
        mainHandler.removeCallbacks(focusTask);
    }

    /**
     * Shows the preview once both the camera and the surface are there.
     */
    private void startPreview() {
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
            camera.autoFocus(ownCamera ? new FocusDone(this) : autoFocusCallback);
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "preview: " + e.getMessage());
        }
    }

    /**
     * Decodes one NV21 frame on the decode thread; a code found ends the scanning.
     */
    final void decodeFrame(byte[] data, Camera cam) {
        if (!scanning || decoding || decodeExecutor == null) {
            return;
        }
        Point size = cameraManager.getCameraResolution();
        if (size == null) {
            Camera.Size previewSize = cam.getParameters().getPreviewSize();
            size = new Point(previewSize.width, previewSize.height);
        }
        if (data == null || data.length < size.x * size.y) {
            return;
        }
        decoding = true;
        decodeExecutor.execute(new DecodeTask(this, data, size.x, size.y));
    }

    /**
     * A QR code reads in any quarter turn, so the whole frame is searched as it comes.
     */
    final String decode(byte[] data, int width, int height) {
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    final void onDecoded(String text) {
        decoding = false;
        if (TextUtils.isEmpty(text) || !scanning) {
            return;
        }
        scanning = false;
        mainHandler.post(new ResultTask(this, text));
    }

    final void deliver(String text) {
        if (scanCallback != null) {
            scanCallback.onScanResult(text);
        }
    }

    final void focus() {
        if (camera != null && previewing && scanning) {
            try {
                camera.autoFocus(new FocusDone(this));
            } catch (RuntimeException e) {
                Logger.e(TAG, "autoFocus: " + e.getMessage());
            }
        }
    }

    final void scheduleFocus() {
        mainHandler.removeCallbacks(focusTask);
        mainHandler.postDelayed(focusTask, FOCUS_INTERVAL_MS);
    }

    private static final class FrameDecoder implements Camera.PreviewCallback {
        private final CameraPreview preview;

        FrameDecoder(CameraPreview preview) {
            this.preview = preview;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            preview.decodeFrame(data, camera);
        }
    }

    private static final class DecodeTask implements Runnable {
        private final CameraPreview preview;
        private final byte[] data;
        private final int width;
        private final int height;

        DecodeTask(CameraPreview preview, byte[] data, int width, int height) {
            this.preview = preview;
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            preview.onDecoded(preview.decode(data, width, height));
        }
    }

    private static final class ResultTask implements Runnable {
        private final CameraPreview preview;
        private final String text;

        ResultTask(CameraPreview preview, String text) {
            this.preview = preview;
            this.text = text;
        }

        @Override
        public void run() {
            preview.deliver(text);
        }
    }

    private static final class FocusDone implements Camera.AutoFocusCallback {
        private final CameraPreview preview;

        FocusDone(CameraPreview preview) {
            this.preview = preview;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            preview.scheduleFocus();
        }
    }

    private static final class FocusTask implements Runnable {
        private final CameraPreview preview;

        FocusTask(CameraPreview preview) {
            this.preview = preview;
        }

        @Override
        public void run() {
            preview.focus();
        }
    }
}
