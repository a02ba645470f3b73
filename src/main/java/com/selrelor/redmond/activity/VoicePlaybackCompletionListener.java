/*
 * Plays a list of file paths in sequence, advancing the activity's currentIndex after each file
 * finishes.
 */
package com.selrelor.redmond.activity;

import android.media.MediaPlayer;

import app.util.Logger;

import java.util.List;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceActivity activity;
    final List playlist;

    VoicePlaybackCompletionListener(VoiceActivity activity, List playlist) {
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override
    public void onCompletion(MediaPlayer m) {
        activity.currentIndex++;
        // The index is increased before this check. With 3 paths, finishing index 2 makes it 3, so
        // playback stops and a message is logged.
        if (playlist.size() > activity.currentIndex) {
            String path = (String) playlist.get(activity.currentIndex);
            activity.playFile(path);
        } else {
            Logger.debug("全部播放完毕", "");
        }
    }
}
