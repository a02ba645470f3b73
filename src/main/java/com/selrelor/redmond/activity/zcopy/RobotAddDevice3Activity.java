/*
 * Reads a QR code, either live from the camera or from an image picked from the gallery, and
 * returns its text to the calling activity. The camera opens in onResume when the preview surface
 * already exists, otherwise from surfaceCreated. onPause quits the ScanHandler and closes the
 * driver, so each resume starts with a fresh handler. For a picked image, onActivityResult looks
 * up the file path, shows a progress dialog the user cannot cancel and starts a new thread that
 * runs DecodeImageRunnable. returnResult ends the screen with RESULT_OK and a "result" extra, or
 * shows a toast when the text is empty.
 */
package com.selrelor.redmond.activity.zcopy;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.utils.qrcodescan.view.ViewfinderView;

import app.util.ToastUtil;

import app.util.camera.CameraManager;
import app.util.scan.source.BitmapLuminanceSource;
import app.core.common.util.scan.decode.IdleTimer;
import app.core.common.util.scan.decode.ScanHandler;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 机器人添加设备界面
 */
public class RobotAddDevice3Activity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * mHandler, created in init, sends its messages to this callback.
     */
    private Handler.Callback handlerCallback = new DecodeResultCallback(this);
    Handler mHandler;
    /**
     * Request code for the gallery pick; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_PICK_IMAGE = 100;//请求码
    private static final int DECODE_SUCCEEDED = 300;
    private static final int DECODE_FAILED = 303;

    private ScanHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera at once or waits for the surface.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private IdleTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    /**
     * playBeep is recomputed from the ringer mode on each resume; vibrate is set to true there
     * each time.
     */
    private boolean vibrate;

    /**
     * The beep plays at one tenth of full volume on both channels, and the vibration lasts 200 ms.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_MS = 200L;


    String imagePath;
    ProgressDialog progressDialog;
    private Bitmap scanBitmap;

    /**
     * 返回扫码结果
     */
    final void returnResult(String result) {
        // Null or empty text shows a toast and keeps the screen open for another try.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.show(context, R.string.toast_hand_error);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            intent.putExtras(bundle);
            // The caller reads the text from the "result" extra of this Intent.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void playBeepSound() {
        // Builds the player only once. mediaPlayer stays set until onDestroy, so later resumes
        // reuse it.
        if (playBeep && mediaPlayer == null) {
            // Makes the volume keys adjust the music stream, which is the stream the beep plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onBeepCompletion);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A null player means no beep, and because mediaPlayer is null again, the next
                // resume tries to load it again.
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener onBeepCompletion = new BeepCompletionListener(this);

    private void playBeepAndVibrate() {
        // A beep needs both a normal ringer at the last resume and a prepared player.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    /**
     * 扫描图片中的二维码
     */
    public Result decodeQrCodeFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // This hint tells ZXing to read the code's content as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

        //首先获取图片，缩放大小，（避免OOM）
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // With inJustDecodeBounds set, only the size fields are filled and no pixels are loaded,
        // so this call returns null.
        scanBitmap = BitmapFactory.decodeFile(filePath, options);

        //压缩
        options.inJustDecodeBounds = false; // 获取新的大小
        // The sample size is the height divided by 200, truncated. A 1000 px high image gives 5;
        // images under 200 px give 0, which is raised to 1 so they decode at full size.
        int sampleSize = (int) (options.outHeight / (float) 200);
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        scanBitmap = BitmapFactory.decodeFile(filePath, options);

        //从bitmap读取zxing图像源
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);

        //转换为二进制的图片源
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        QRCodeReader reader = new QRCodeReader();
        // Any decode error, including no code found, is returned as null rather than thrown.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null until initCamera succeeds and again after onPause.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_add_device;
    }

    @Override
    protected void setListener() {
        titleView.setRightBtn(getString(R.string.robotAddDevice_txt_right), new TitleRightClickListener(this));
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_robotAddDevice);
        titleView.setBackBtn(getString(R.string.back));
        setNeedFunction(false, false, false);

        mHandler = new Handler(handlerCallback);
        //初始化CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        // The timer is notified on each decode and shut down in onDestroy.
        inactivityTimer = new IdleTimer(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            // If the query returns no row, imagePath keeps its previous value, which may be null.
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            cursor.close();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在扫描...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Work runs on a plain new thread; the dialog cannot be cancelled, so it stays up
            // until code dismisses it.
            new Thread(new DecodeImageRunnable(this)).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the idle timer and frees the beep player before the base class tears down.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // Quitting the handler and setting it to null lets the next initCamera build a new
            // one.
            captureHandler.quit();
            captureHandler = null;
        }
        // The camera is released on every pause and reopened on resume.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
        // it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers are the surface type that older camera previews needed; newer platforms
            // ignore this setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn off the beep; vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        playBeepSound();
        vibrate = true;
    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open here; onPause is what closes it.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(Result rawResult) {
        // Resets the idle timer and signals success, then passes the text to returnResult, which
        // may finish the activity.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        returnResult(rawResult.getText());
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If openDriver fails with an I/O or runtime error, the screen has no preview and no
            // ScanHandler until the next resume.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is reused; onPause clears it, so a new one is made after each
        // resume.
        if (captureHandler == null) {
            captureHandler = new ScanHandler(this, decodeFormats, characterSet);
        }
    }

    public void drawViewfinder() {
        // Removes any result bitmap held by the viewfinder.
        viewfinderView.clearResultBitmap();
    }

}
