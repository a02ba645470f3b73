package app.robot.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selrelor.redmond.configs.TApplication;

import app.util.RobotUtils;

/**
 * Shows chat messages about a robot as system notifications. Screens that show the robot's state
 * themselves (the upgrade screen) switch notifyEnabled off while they run and back on when they
 * leave.
 */
public class ChatNotifier {

    private static final String CHANNEL_ID = "robot_chat";

    /**
     * While false, sendMessage shows nothing.
     */
    public static Boolean notifyEnabled = Boolean.TRUE;

    private ChatNotifier() {
    }

    /**
     * Posts the message under the robot's display name. Each robot has one notification, so a new
     * message about the same robot replaces the last one.
     */
    public static void sendMessage(String jid, String message) {
        if (!Boolean.TRUE.equals(notifyEnabled) || TextUtils.isEmpty(jid)) {
            return;
        }
        Context context = TApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        String name = RobotUtils.getDisplayName(jid);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(name)
                .setContentText(message)
                .setAutoCancel(true);
        manager.notify(name.hashCode(), builder.build());
    }
}
