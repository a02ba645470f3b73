package app.core.common.util.scan.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selrelor.redmond.activity.zcopy.RobotAddDevice3Activity;
import com.selrelor.redmond.utils.qrcodescan.view.ResultPointForwarder;

import app.util.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the scanner of RobotAddDevice3Activity on the main thread: asks the shared CameraManager
 * for preview frames, has a decode thread look for a code in each, keeps the camera focusing, and
 * hands the first code found to the screen's handleDecode.
 */
public final class ScanHandler extends Handler {

    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;
    private static final int MSG_QUIT = 5;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final RobotAddDevice3Activity activity;
    private final DecodeThread decodeThread;
    private State state;

    /**
     * decodeFormats null means QR codes only; characterSet null lets ZXing guess the text's
     * encoding. The preview and the decoding start at once.
     */
    public ScanHandler(RobotAddDevice3Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet,
                new ResultPointForwarder(activity.getViewfinderView()));
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // Focusing goes on for as long as frames are being decoded.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj);
                break;
            case MSG_DECODE_FAILED:
                // No code in that frame: decode the next one.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread; no message of this handler is handled after it.
     */
    public void quit() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * The thread frames are decoded on, so the main thread stays free.
     */
    private static final class DecodeThread extends Thread {
        private final ScanHandler scanHandler;
        private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        private final CountDownLatch handlerReady = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(ScanHandler scanHandler, Vector<BarcodeFormat> decodeFormats, String characterSet,
                     ResultPointForwarder pointCallback) {
            this.scanHandler = scanHandler;
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                decodeFormats = new Vector<>();
                decodeFormats.add(BarcodeFormat.QR_CODE);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
        }

        /**
         * Waits until the thread's looper runs.
         */
        Handler getHandler() {
            try {
                handlerReady.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new DecodeHandler(scanHandler, hints);
            handlerReady.countDown();
            Looper.loop();
        }
    }

    /**
     * Decodes the frames the camera sends to the decode thread.
     */
    private static final class DecodeHandler extends Handler {
        private final ScanHandler scanHandler;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(ScanHandler scanHandler, Hashtable<DecodeHintType, Object> hints) {
            this.scanHandler = scanHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_DECODE) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == MSG_QUIT) {
                Looper.myLooper().quit();
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                LuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                // No code in this frame.
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message.obtain(scanHandler, MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(scanHandler, MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
