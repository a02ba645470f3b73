package com.selrelor.redmond.configs;

/**
 * 通知设置的内存标志，和存储的 notify_accept、notify_sound、notify_vibrate 保持一致
 */
public final class IntentKeys {

    /** Whether robot notifications are received at all. */
    public static boolean NOTIFY_ACCEPT = true;

    /** Whether a notification plays a sound. */
    public static boolean NOTIFY_SOUND = true;

    /** Whether a notification vibrates. */
    public static boolean NOTIFY_VIBRATE = true;

    private IntentKeys() {
    }
}
