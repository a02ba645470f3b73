package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;

/**
 * Tells of an incoming call in the system notification bar, for the times when another app is in
 * front and the in-app call dialog cannot be seen. Tapping it brings the app back.
 */
public class CallNotifier {

    private static final String CHANNEL_ID = "incoming_call";
    /**
     * One call rings at a time, so a newer offer replaces the older notification.
     */
    private static final int NOTIFICATION_ID = 600;

    /**
     * @param name  the caller's name, the local part of its address
     * @param video true for a video call, false for a voice call
     */
    public static void notifyIncomingCall(String name, boolean video) {
        Context context = TApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.call_channel), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        String text = context.getString(video ? R.string.call_incoming_video : R.string.call_incoming_audio, name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        // The launcher intent brings the task that is already running to the front.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
