/*
 * QR scanning screen that reads a code from the live camera preview or from a photo the user
 * picks. init starts the scan-line animation, creates the CameraManager and asks for camera
 * permission through a callback object. After that the camera is released in onStop and reopened
 * in onResume, tracked by cameraReleasedOnStop. Preview frames, autofocus and the preview restart
 * are handled by helper objects that hold this activity. A picked photo is decoded on a background
 * thread with decodeQrCode, and its result comes back through messageHandler. updateCropRect maps
 * the on-screen crop box into camera pixel coordinates.
 */
package com.selrelor.redmond.activity.robot;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.utils.permit.PermitHelper;

import app.util.Logger;
import app.util.ToastUtil;
import app.util.UriUtils;
import app.util.camera.CameraManager;
import com.selrelor.redmond.camera.CameraPreview;
import app.util.scan.source.BitmapLuminanceSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

public class RobotAddDeviceActivity extends BaseActivity {

    /**
     * Created in init and package-private, so the helper classes in this package can reach it.
     */
    Handler handler;

    /* ---------- View ---------- */
    private FrameLayout previewContainer;
    private RelativeLayout containerView;
    private RelativeLayout cropView;
    private ImageView scanLine;

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_add_device2;
    }

    @Override
    protected void findViews() {
        previewContainer = findViewById(R.id.capture_preview);
        containerView = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);
        scanLine = findViewById(R.id.capture_scan_line);
    }

    /**
     * Of these codes, only REQUEST_PICK_PHOTO is checked in onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 100;
    private static final int REQUEST_SCAN_PREVIEW = 300;
    private static final int REQUEST_OPEN_SETTINGS = 303;

    /**
     * Package-private so other classes in this package can reach the dialog while a photo is being
     * decoded.
     */
    ProgressDialog progressDialog;

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_robotAddDevice);
        titleView.setBackBtn(getString(R.string.back));
        setNeedFunction(false,false,false);

        handler = new Handler();
        // The scan line moves from the top (0) to the bottom (1.0) of its parent over 6 seconds at
        // a constant speed and repeats forever.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(6000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);

        /* 相机, 二维码 */
        cameraManager = new CameraManager(this);

        // init does not open the camera itself; the result of the permission request goes to
        // RobotAddPermitCallback.
        requestCameraPermit();
    }

    private void requestCameraPermit() {
        PermitHelper.request(this,
                new String[]{Manifest.permission.CAMERA},
                new RobotAddPermitCallback(this));
    }

    @Override
    protected void setListener() {
        titleView.setRightBtn(getString(R.string.robotAddDevice_txt_right), new RobotAddDeviceRightClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            // The returned content URI is turned into a file path. decodeQrCode returns null if
            // the path is empty.
            String photo_path = UriUtils.getPath(context, data.getData());
            Logger.print((Object) ("photo_path " + photo_path));

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.process_hand));
            // Not cancelable, so the user cannot dismiss the dialog while the background thread is
            // decoding.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // 在后台线程中解析所选图片中的二维码
            new Thread(new RobotQrDecodeRunnable(this, photo_path)).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera does nothing when camera is already null, so a release in onStop followed
        // by this one does no harm.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened only when onStop released it. previewing is set back to true
        // because releaseCamera cleared it.
        if (cameraReleasedOnStop) {
            cameraReleasedOnStop = false;
            previewing = true;
            startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            // The old preview view is removed before the release, so the startCamera call in
            // onResume adds a fresh preview instead of stacking a second one.
            previewContainer.removeView(preview);
            releaseCamera();
            cameraReleasedOnStop = true;
        }
    }

    /*
     * 服务连接成功之后调用此方法
     */
    @Override
    public void ServiceConnected() {
    }

    /*
     * 服务断开之后调用此方法
     */
    @Override
    public void ServiceDisconnected(){
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection. Any failure is
     * caught and the method returns 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private CameraManager cameraManager;
    Camera camera;
    private CameraPreview preview;
    Rect cropRect = null;
    boolean previewing = true;
    private boolean cameraReleasedOnStop = false;

    final void updateCropRect() {
        // The width comes from the resolution's y and the height from its x, so the two axes are
        // swapped.
        int cameraW = cameraManager.getCameraResolution().y;
        int cameraH = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // The window location counts from the top of the window, so the status bar height is taken
        // off the top value.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        int containerWidth = containerView.getWidth();
        int containerHeight = containerView.getHeight();
        // Multiplying before dividing keeps integer precision. Example: container 720x1280,
        // resolution x=1920 and y=1080, crop at (120, 300) sized 480x480 gives Rect(180, 450, 900,
        // 1170). A container width or height of 0 would divide by zero, so this must run after
        // layout.
        int x = cropLeft * cameraW / containerWidth;
        int y = cropTop * cameraH / containerHeight;
        int width = cropWidth * cameraW / containerWidth;
        int height = cropHeight * cameraH / containerHeight;
        cropRect = new Rect(x, y, width + x, height + y);
    }

    final void startCamera() {
        try {
            cameraManager.openCamera();
        } catch (IOException | RuntimeException ioe) {
            ToastUtil.show(context, getString(R.string.robotAddDevice_hint_camera_error));
            finishNoAnim();
            return;
        }
        camera = cameraManager.getCamera();
        // The preview receives the frame and autofocus callbacks, which scan frames while
        // previewing is true.
        preview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
        previewContainer.addView(preview);
    }

    final void releaseCamera() {
        if (camera != null) {
            // The preview callback is detached before the camera closes, so no frame is delivered
            // to a closed camera.
            previewing = false;
            camera.setPreviewCallback(null);
            cameraManager.closeCamera();
            camera = null;
            preview.release();
        }
    }

    /**
     * All three helper objects are created when the activity is constructed, and each holds a
     * reference to it.
     */
    Runnable restartPreviewTask = new RobotAutoFocusRunnable(this);
    Camera.PreviewCallback previewCallback = new RobotPreviewCallback(this);
    Camera.AutoFocusCallback autoFocusCallback = new RobotAutoFocusCallback(this);

    @SuppressWarnings("rawtypes")
    public  Result decodeQrCode(String uri) {
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(uri))
            return null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image dimensions, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, opts);
        opts.inJustDecodeBounds = false;

        float desHeight = 200f;
        // The sample size is the height divided by 200, rounded down and at least 1. A 3000 px
        // tall photo gives 15, which the decoder rounds down to a power of two, 8, for about 375
        // px. A 150 px photo gives 0, which becomes 1.
        int inSampleSize = (int) (opts.outHeight / desHeight);
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        opts.inSampleSize = inSampleSize;
        Bitmap scanBitmap = BitmapFactory.decodeFile(uri, opts);
        // An unreadable or non-image file decodes to null.
        if (scanBitmap == null) {
            return null;
        }

        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new QRCodeReader();
        Result result;
        try {
            // The decode throws when no QR code is found, and it is caught below. So null covers
            // an empty path, an unreadable image and a photo with no code.
            result = reader.decode(bitmap, hints);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built when the activity is constructed, so it is bound to the main thread's looper. This
     * lets the decode thread post results that RobotQrResultHandler then handles on that thread.
     */
    Handler messageHandler = new Handler(new RobotQrResultHandler(this));
}
