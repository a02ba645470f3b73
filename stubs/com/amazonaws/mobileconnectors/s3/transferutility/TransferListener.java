/*
 * Stand-in for com.amazonaws.mobileconnectors.s3.transferutility.TransferListener of the AWS
 * Android SDK: hears, on the main thread, how a transfer to or from the S3 of the in-process cloud
 * (com.amazonaws.standin.Cloud) goes.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Callbacks of one transfer.
 */
public interface TransferListener {

    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
