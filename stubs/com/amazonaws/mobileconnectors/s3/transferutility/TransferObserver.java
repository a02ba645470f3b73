/*
 * Stand-in for com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver of the AWS
 * Android SDK: follows one transfer to or from the S3 of the in-process cloud
 * (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * The transfer's id and state; passes its updates on to the listener set on it.
 */
public class TransferObserver {

    private final int id;
    private volatile TransferListener listener;
    private volatile TransferState state = TransferState.WAITING;

    TransferObserver(int id) {
        this.id = id;
    }

    /**
     * The listener hears the updates that come after it is set.
     */
    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void changeState(TransferState newState) {
        state = newState;
        TransferListener l = listener;
        if (l != null) {
            l.onStateChanged(id, newState);
        }
    }

    void progress(long bytesCurrent, long bytesTotal) {
        TransferListener l = listener;
        if (l != null) {
            l.onProgressChanged(id, bytesCurrent, bytesTotal);
        }
    }

    void error(Exception ex) {
        TransferListener l = listener;
        if (l != null) {
            l.onError(id, ex);
        }
    }
}
