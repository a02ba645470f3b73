package com.selrelor.redmond.start;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrelor.redmond.R;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The robot's QR code (Base64 of {"id": ...}, as on the label under a robot) held in front of
 * the phone's camera, played through Robolectric's camera stand-in.
 */
public final class RobotQr {
    private RobotQr() {
    }

    /** The phone has a back camera. */
    public static void installCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The scanner's camera sees a QR code holding Base64 of the JSON. */
    public static void show(Activity scanner, String json) throws Exception {
        // The camera the scanner's preview opened.
        Camera camera = ReflectionHelpers.getField(scanner.findViewById(R.id.capture_preview), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(json, size.width, size.height));
    }

    /** An NV21 frame of that size with the QR code in its middle. */
    private static byte[] frame(String json, int width, int height) throws Exception {
        String content = Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side
                        && matrix.get(x - left, y - top);
                nv21[y * width + x] = (byte) (dark ? 0x10 : 0xEB);
            }
        }
        return nv21;
    }
}
