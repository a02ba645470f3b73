/*
 * Listens to one avatar upload. On error it logs and calls uploadAvatar with one fewer retry, and
 * the chain stops below zero. Progress and completion are only logged.
 */
package app.location;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.util.Logger;

class UploadListener implements TransferListener {
    final AvatarPicker owner;
    /**
     * Budget left for this attempt. handleCropResult starts it at 5, which allows up to six
     * uploads.
     */
    final int retries;
    UploadListener(AvatarPicker avatarPicker, int i) {
        this.owner = avatarPicker;
        this.retries = i;
    }
    @Override
    public void onError(int id, Exception ex) {

        Logger.debug("上传出错：","------------");
        ex.printStackTrace();

        // 重传文件
        owner.uploadAvatar(retries - 1);
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // Float division avoids integer truncation; for example, 300 of 1200 bytes gives 25.
        int percentage = (int) (bytesCurrent / (float) bytesTotal * 100);
        String msg = "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentage + "%";

        Logger.debug("我的结果：",msg);
    }

    @Override
    public void onStateChanged(int id, TransferState newState) {
        // 传输状态改变回调
        if (TransferState.COMPLETED == newState) {
            Logger.debug("上传成功：", newState.name());
        }
    }
}
