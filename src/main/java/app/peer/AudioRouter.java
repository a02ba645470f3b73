package app.peer;

import android.content.Context;
import android.media.AudioManager;

import app.util.Logger;

/**
 * Routes the phone's audio for a call: communication mode, loudspeaker on, microphone live. The
 * settings found on creation are put back by close.
 */
class AudioRouter {
    private final AudioManager audioManager;
    private final int savedMode;
    private final boolean savedSpeakerphone;
    private final boolean savedMicrophoneMute;
    private boolean closed = false;

    AudioRouter(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMicrophoneMute(false);
        Logger.debug("AudioRouter", "call audio routed, saved mode " + savedMode);
    }

    /**
     * Puts the saved audio settings back. Later calls do nothing.
     */
    synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedMode);
        Logger.debug("AudioRouter", "call audio restored");
    }
}
