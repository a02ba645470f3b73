package com.selrelor.redmond.activity.zcopy;

import android.media.MediaPlayer;

/**
 * Rewinds the beep when it ends, so the same player can sound it again.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final RobotAddDevice3Activity activity;

    BeepCompletionListener(RobotAddDevice3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
