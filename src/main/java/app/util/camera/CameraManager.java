package app.util.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import app.util.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, picks its preview size and knows where the scan frame lies. A screen may
 * keep its own instance; the viewfinder scanner shares the one made by init().
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * Bounds of the square scan frame's side, in pixels.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    private static CameraManager sharedManager;

    private final Context context;
    private Camera camera;
    /**
     * The preview size in the camera's own (landscape) orientation.
     */
    private Point cameraResolution;
    private Rect framingRect;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the shared instance that get() returns; later calls keep the first one.
     */
    public static void init(Context context) {
        if (sharedManager == null) {
            sharedManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return sharedManager;
    }

    /**
     * Opens the back camera once and sets its preview size and focus mode. Throws IOException
     * when the phone has no camera, RuntimeException when it is in use.
     */
    public void openCamera() throws IOException {
        if (camera != null) {
            return;
        }
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("no back camera");
        }
        camera = opened;
        configure(camera);
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * The preview size, x being the frame's width in the camera's landscape orientation; null
     * before openCamera.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Stops the preview and releases the camera; nothing happens when it is not open.
     */
    public void closeCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
    }

    /**
     * Opens the camera and shows its preview on holder.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        openCamera();
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        closeCamera();
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width in arg1, its
     * height in arg2 and its NV21 bytes in obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new FrameCallback(handler, what, cameraResolution));
        }
    }

    /**
     * Focuses once; message what reaches handler when focusing ended, to ask for the next
     * focus.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new FocusCallback(handler, what));
            } catch (RuntimeException e) {
                // Cameras without auto focus refuse the call; the preview stays as it is.
                Logger.e(TAG, "autoFocus: " + e.getMessage());
            }
        }
    }

    /**
     * The square in the middle of the screen where the code is to be held, 5/8 of the screen's
     * shorter side. Null while the camera is closed.
     */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        if (framingRect == null) {
            Point screen = getScreenResolution();
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The luminance of the frame's part under the scan frame. In portrait the frame is first
     * turned a quarter clockwise, as the preview is shown.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Point screen = getScreenResolution();
        if (screen.x < screen.y) {
            data = rotateClockwise(data, width, height);
            int swap = width;
            width = height;
            height = swap;
        }
        Rect frame = getFramingRect();
        if (frame == null) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // Screen pixels to frame pixels; the crop is kept inside the frame.
        int left = Math.max(0, frame.left * width / screen.x);
        int top = Math.max(0, frame.top * height / screen.y);
        int cropWidth = Math.min(width - left, frame.width() * width / screen.x);
        int cropHeight = Math.min(height - top, frame.height() * height / screen.y);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, cropWidth, cropHeight, false);
    }

    private Point getScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    private boolean isPortrait() {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Picks the preview size nearest the screen (both taken landscape), turns the preview upright
     * for a portrait screen and focuses automatically where the camera can.
     */
    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Point screen = getScreenResolution();
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            cameraResolution = new Point(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some cameras refuse a parameter; the camera's own defaults are kept then.
            Logger.e(TAG, "setParameters: " + e.getMessage());
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        }
        camera.setDisplayOrientation(isPortrait() ? 90 : 0);
    }

    /**
     * Turns the luminance plane of an NV21 frame a quarter clockwise, pixel (x, y) going to
     * (height - 1 - y, x). The chroma that follows it is left out.
     */
    private static byte[] rotateClockwise(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[x + y * width];
            }
        }
        return rotated;
    }

    /**
     * Delivers one preview frame to a handler.
     */
    private static final class FrameCallback implements Camera.PreviewCallback {
        private final Handler handler;
        private final int what;
        private final Point resolution;

        FrameCallback(Handler handler, int what, Point resolution) {
            this.handler = handler;
            this.what = what;
            this.resolution = resolution;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Point size = resolution;
            if (size == null) {
                Camera.Size previewSize = camera.getParameters().getPreviewSize();
                size = new Point(previewSize.width, previewSize.height);
            }
            handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
        }
    }

    /**
     * Tells a handler that focusing ended, whatever its outcome.
     */
    private static final class FocusCallback implements Camera.AutoFocusCallback {
        private final Handler handler;
        private final int what;

        FocusCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            handler.sendEmptyMessageDelayed(what, 1500L);
        }
    }
}
