/*
 * Asks for the notification permission on Android 13 and later, and posts notifications that open
 * this app's launch activity. showNotification builds the text, and applyNotificationStyle adds a
 * tap intent from createLaunchPendingIntent, auto-cancel, lights, vibration, inbox style and the
 * default sound. The notification is then posted under the caller's id. The channel id is that
 * same id as text, so on Android 8 and later it only appears if a channel with that id exists.
 */
package br.com.lanlelin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class NotificationUtils {

    public static void requestNotificationPermission(Activity activity, int requestCode) {
        // S_V2 is API 32, so this runs from API 33 (Android 13) on, where POST_NOTIFICATIONS is a
        // runtime permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            int notificationPermissionResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);

            if (notificationPermissionResult != PackageManager.PERMISSION_GRANTED) {
                // request for permission notification
                activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
            }
        }
    }

    public static int randomNotificationId() {
        // nextInt(8999) yields 0..8998, so ids fall in 1000..9998; two calls can return the same
        // id.
        return (new Random()).nextInt(8999) + 1000;
    }

    private static NotificationManager getNotificationManager(Context context) {
        NotificationManager mNotificationManager;
        try {
            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            return null;
        }

        return mNotificationManager;
    }

    /**
     * A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
     * overwrite an earlier notification's intent unless the codes happen to match.
     */
    private static PendingIntent createLaunchPendingIntent(Context context) {
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // FLAG_IMMUTABLE exists from API 23 (M) and is required for apps targeting Android
                // 12 and later. If this call throws, it is retried without flags.
                pendingIntent = PendingIntent.getActivity(context, randomNotificationId(),
                        AppUtils.getLaunchIntentFromContext(context, context.getPackageName()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Exception e) {
                pendingIntent = PendingIntent.getActivity(context, randomNotificationId(),
                        AppUtils.getLaunchIntentFromContext(context, context.getPackageName()), 0);
            }
        } else {
            pendingIntent = PendingIntent.getActivity(context, randomNotificationId(),
                    AppUtils.getLaunchIntentFromContext(context, context.getPackageName()), 0);
        }

        return pendingIntent;
    }

    public static void showNotification(Context context, int resId, String title, String subTitle, String text, int notificationId) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context,
                        Integer.toString(notificationId))
                        .setSmallIcon(resId)
                        .setContentTitle(title)
                        .setSubText(subTitle)
                        .setContentText(text);

        applyNotificationStyle(context, builder);

        getNotificationManager(context)
                .notify(notificationId, builder.build());
    }

    private static void applyNotificationStyle(Context context, NotificationCompat.Builder builder) {
        builder.setContentIntent(createLaunchPendingIntent(context));
        builder.setAutoCancel(true);
        // White light blinking 500 ms on and 500 ms off; the vibration pattern waits 500 ms, then
        // vibrates 500 ms. On Android 8 and later, the channel settings govern these instead.
        builder.setLights(Color.WHITE, 500, 500);
        long[] pattern = {500,500};
        builder.setVibrate(pattern);
        builder.setStyle(new NotificationCompat.InboxStyle());
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

}
