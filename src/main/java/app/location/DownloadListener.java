/*
 * Listens to one avatar download. On error it starts a new download with one fewer retry. On
 * completion it reads the downloaded local avatar file and shows it. Progress is only logged.
 */
package app.location;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.util.BitmapUtil;
import app.util.Logger;

class DownloadListener implements TransferListener {
    final AvatarPicker owner;
    /**
     * Budget left for this attempt. downloadAvatar stops once the budget drops below zero, so a
     * start value of 5 allows up to six attempts.
     */
    final int retries;
    final String key;
    DownloadListener(AvatarPicker avatarPicker, int i, String key) {
        this.owner = avatarPicker;
        this.retries = i;
        this.key = key;
    }

    @Override
    public void onError(int id, Exception ex) {
        // 下载错误回调
        Logger.debug("下载出错：","====");
        ex.printStackTrace();

        // 下载出错递归调用
        owner.downloadAvatar(retries - 1, key);
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // 下载进度回调
        int percentage = (int) (bytesCurrent / (float) bytesTotal * 100);
        String msg = "   ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + percentage + "%";
        Logger.debug("下载结果：", msg);
    }

    @Override
    public void onStateChanged(int id, TransferState newState) {
        // 传输状态改变回调
        if (TransferState.COMPLETED == newState) {

            Logger.debug("下载成功：",newState.name());
            // The bytes come from the local file the download wrote to, not from the transfer
            // itself.
            byte[] data = BitmapUtil.readFileBytes(owner.getAvatarFilePath());

            /* set avatar */
            owner.applyAvatarBytes(data);
        }
    }

}
