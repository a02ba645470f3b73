package com.selrelor.redmond.camera;

/**
 * Receives the text of a QR code that the camera preview found, on the main thread.
 */
public interface ScanCallback {

    void onScanResult(String result);
}
