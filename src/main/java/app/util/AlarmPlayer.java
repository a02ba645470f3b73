/*
 * Plays one looping alarm sound through a shared MediaPlayer and announces each stop on the
 * default EventBus. stop releases the player and also drops the singleton, so the next getInstance
 * builds a fresh object.
 */
package app.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.selrelor.redmond.model.EventBean;

import de.greenrobot.event.EventBus;

public class AlarmPlayer {
    private MediaPlayer player;
    private static AlarmPlayer instance;

    public static synchronized AlarmPlayer getInstance() {
        if (instance == null) {
            instance = new AlarmPlayer();
        }
        return instance;
    }

    private int currentResId = 0;

    private AlarmPlayer() {
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            instance = null;

        }
        // This event is posted on every call, even when no player existed.
        EventBus.getDefault().post(new EventBean(2021));
    }

    public boolean play(Context context, int ringerResId) {
        boolean alarmStart = false;
        try {
            boolean isPlaying = false;

            // The old player is always released here, and its playing state is remembered for the
            // check below.
            if (player != null) {
                isPlaying = player.isPlaying();
                player.release();
                player = null;
            }

            // A second play with the same id while the sound is running skips this block, so the
            // sound stops and the method returns false, much like a toggle.
            if (!isPlaying || currentResId != ringerResId) {
                player = MediaPlayer.create(context, ringerResId);
                player.setLooping(true);
                player.start();
                alarmStart = true;

            }

        } catch (Exception ex) {
        }
        currentResId = ringerResId;
        return alarmStart;
    }

}
