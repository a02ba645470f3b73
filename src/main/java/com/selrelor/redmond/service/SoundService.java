/*
 * Plays a looping ring tone when started with "playing" set, and stops it on the next start or
 * when destroyed. The single player field is the only state, and it is released before it is
 * replaced or dropped.
 */
package com.selrelor.redmond.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Rings while a call comes in: "playing" true loops the raw sound named by "ringTone", false
 * stops it and the service.
 */
public class SoundService extends Service {
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releasing any current player first means a repeated "playing" start restarts the tone
        // instead of layering a second player.
        stopRing();
        if (intent != null && intent.getBooleanExtra("playing", false)) {
            // MediaPlayer.create returns null when the resource cannot be played, such as the
            // default id 0 when no ringTone extra is given. In that case nothing rings.
            player = MediaPlayer.create(this, intent.getIntExtra("ringTone", 0));
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        } else {
            stopSelf();
        }
        // The system does not restart the service after killing it, so a ring never resumes on its
        // own.
        return START_NOT_STICKY;
    }

    private void stopRing() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the player here frees it even when the service is stopped without a "playing"
        // false start.
        stopRing();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
