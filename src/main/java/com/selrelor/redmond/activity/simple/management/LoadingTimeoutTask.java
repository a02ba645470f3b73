/*
 * Delayed task of the loading dialog. It calls the dialog's stored timeout callback and does not
 * dismiss the dialog itself.
 */
package com.selrelor.redmond.activity.simple.management;

class LoadingTimeoutTask implements Runnable {
    final LoadingDialog dialog;

    LoadingTimeoutTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.callback.onTimeout();
    }
}
