/*
 * Reads a QR code from the live camera or from a picked photo and turns its content into a robot
 * id that opens DeployActivity. Camera results come through BarcodeScanCallback, which is
 * registered on the preview in init. A picked photo is decoded by BarcodeScanDecodeRunnable on a
 * new thread, which calls decodeQrFromFile, and the handler dispatches messages to
 * BarcodeScanMessageHandler using the MSG_SCAN_* codes. onScanResult turns the raw content into an
 * id, and routeScanResult either opens deployment or shows the shared error dialog. The scan-line
 * animator is built on the first window focus, and the camera is reached through a permission
 * request whose listener is BarcodeScanPermissionListener.
 */
package com.selrelor.redmond.activity.deploy;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.camera.CameraPreview;
import com.selrelor.redmond.camera.ScanCallback;
import com.yanzhenjie.permission.AndPermission;

import app.robot.core.task.BackgroundExecutor;
import app.util.ActivityNavigator;
import app.util.Logger;
import app.util.RobotUtils;
import app.util.UriUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class BarcodeScan2Activity extends CloseActivity {
    /**
     * onActivityResult acts only on this request code.
     */
    private static final int REQUEST_PICK_PHOTO = 100;
    static final int MSG_SCAN_SUCCESS = 300;
    static final int MSG_SCAN_FAILED = 303;
    private ObjectAnimator scanAnimator;
    private ImageView scanLine;
    private RelativeLayout cropView;
    private TextView writeNumberView;
    private CameraPreview cameraPreview;
    com.selrelor.redmond.view.dialog.CustomDialog errorDialog;
    private ScanCallback scanCallback = new BarcodeScanCallback(this);
    Handler handler = new Handler(new BarcodeScanMessageHandler(this));
    ProgressDialog progressDialog;

    @Override
    protected void findViews() {

        cameraPreview = findViewById(R.id.capture_preview);
        cropView = findViewById(R.id.capture_crop_view);
        scanLine = findViewById(R.id.capture_scan_line);
        // Built once and reused; routeScanResult checks isShowing so repeated bad scans do not
        // stack dialogs.
        errorDialog = new com.selrelor.redmond.view.dialog.CustomDialog(context).setMessageRes(R.string.barcodeScan_error)
                .setSingleButton();
        writeNumberView = findViewById(R.id.barcodeWrite_num);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_barcode_scan2;
    }


    @Override
    protected void init() {
        titleView.setTitle(R.string.title_barcodeScan);
        titleView.setBackBtn(R.string.back);
        setNeedFunction(false, false, false);
        cameraPreview.setScanCallback(scanCallback);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is processed. UriUtils turns the returned Uri into a file path,
        // and a non-cancellable progress dialog stays up while the decode runs off the main
        // thread.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTO) {
            String path = UriUtils.getPath(context, data.getData());
            Logger.log((Object) ("photo_path " + path));
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.process_hand));
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new BarcodeScanDecodeRunnable(this, path)).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the reused dialog so no window stays attached to a destroyed activity.
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Stops the camera and the animation before the base pause, so neither keeps running in
        // the background.
        stopScanning();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0) {
            requestCameraPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Built only once, on the first focus, when the crop view has a measured height. For a 500
        // px crop view, the line slides from 0 to 475 px over 3000 ms and reverses forever.
        if (scanAnimator == null) {
            int measuredHeight = this.cropView.getMeasuredHeight() - 25;

            scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0, measuredHeight).setDuration(3000);
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            requestCameraPermission();
        }
    }

    @Override
    protected void setListener() {
        titleView.setRightBtn(getString(R.string.robotAddDevice_txt_right), new BarcodeScanPickImageClick(this));
        errorDialog.setSingleButtonListener(new BarcodeScanDismissClick(this));
        writeNumberView.setOnClickListener(new BarcodeScanWriteClick(this));
    }

    /**
     * First tries Base64, then JSON, then the "id" field. Any failure along that chain falls back
     * to the raw content with leading dashes removed, so "--AB12" becomes "AB12", while "---" has
     * no non-dash character, does not match, and is kept as is.
     */
    final void onScanResult(String content) {
        String robot;
        try {
            JSONObject jsonObject = new JSONObject(new String(Base64.decode(content.getBytes(), Base64.DEFAULT)));
            robot = jsonObject.getString("id");
            Logger.debug("scanResult", robot);
        } catch (Exception ignored) {
            // Not Base64 JSON: use the raw code without leading dashes
            robot = content.replaceAll("^-*([^-].*)$", "$1");
        }
        Logger.log((Object) ("scan:" + content + " jid:" + robot));
        this.routeScanResult(robot);
    }

    /**
     * A supported model and a known model both lead to DeployActivity with an empty deploy type;
     * any other id shows the error dialog unless it is already open.
     */
    private void routeScanResult(String jid) {
        if (RobotUtils.isSupportedModel(jid)) {
            this.openDeploy(jid);
        } else if (RobotUtils.isKnownRobotModel(jid)) {
            this.openDeployPage(jid, "");
        } else if (!this.errorDialog.isShowing()) {
            this.errorDialog.show();
        }
    }

    final void requestCameraPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(new BarcodeScanPermissionListener(this))
                .start();
    }

    /**
     * The animation starts only when the preview reports success. On failure, a non-cancellable
     * dialog appears and its button is handled by BarcodeScanFinishClick.
     */
    final void startCamera() {
        if (cameraPreview.start()) {
            if (scanAnimator != null) {
                scanAnimator.start();
            }
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.camera_failure).setMessage(R.string.camera_hint)
                    .setCancelable(false).setPositiveButton(R.string.ok, new BarcodeScanFinishClick(this)).show();
        }
    }

    /**
     * Each part is null-checked: the animator exists only after the first focus change.
     */
    private void stopScanning() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }

        if (cameraPreview != null) {
            cameraPreview.stop();
        }
    }

    /**
     * The first decode reads only the image bounds, and the sample ratio is the height divided by
     * 200, truncated, with a minimum of 1. A 1000 px tall photo gives 5, which BitmapFactory
     * rounds down to a power of two, 4; a 150 px photo gives 0, raised to 1. The shrunken pixels
     * go through a HybridBinarizer into MultiFormatReader with a UTF8 hint. An empty path, an
     * unreadable file or no code found all return null.
     */
    public Result decodeQrFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int ratio = (int) (options.outHeight / (float) 200);
        if (ratio <= 0)
            ratio = 1;
        options.inSampleSize = ratio;

        try {
            Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
            int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
            scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(),
                    scanBitmap.getHeight());
            RGBLuminanceSource source2 = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
            BinaryBitmap binaryBitmap2 = new BinaryBitmap(new HybridBinarizer(source2));
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, String> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码
            return reader.decode(binaryBitmap2, hints);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Saves the id to history in the background, passes it as "intent_str" with the type as
     * "intent_str3", then finishes the scanner so Back does not return to it.
     */
    private void openDeployPage(String jid, String deployType) {
        this.saveScanHistory(jid);
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", jid);
        bundle.putString("intent_str3", deployType);
        ActivityNavigator.startActivity(context, DeployActivity.class, bundle);
        finishNoAnim();
    }

    private void openDeploy(String jid) {
        this.openDeployPage(jid, "");
    }

    /**
     * Queued on the shared BackgroundExecutor and not awaited; navigation continues at once.
     */
    private void saveScanHistory(String jid) {
        BackgroundExecutor.getInstance().execute(new BarcodeScan2SaveTask(this, jid));
    }
}
