/*
 * Context wrapper that registers three high-importance notification channels when it is
 * constructed on Android 8.0 (API 26) or later, and builds notifications for each of them. Each
 * build method reads a per-channel sound preference that defaults to true, and returns a
 * NotificationCompat builder that either uses the default notification sound or is marked silent.
 * Posting the notification is left to the caller. The notification manager is fetched lazily and
 * cached.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

public class UpdateScheduler extends ContextWrapper {

    /**
     * Null until getNotificationManager first runs, and on API 26 and later the constructor fills
     * it through channel creation.
     */
    private NotificationManager notificationManager;

    public UpdateScheduler(Context base) {
        super(base);
        // NotificationChannel exists only from API 26, so older devices skip channel setup, and
        // NotificationCompat ignores the channel IDs there. Creating a channel again with an
        // existing ID does not reset the importance the user has chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDailyBreadChannel();
            createWordOfDayChannel();
            createReadingPlanChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDailyBreadChannel() {
        // This ID must match the one passed in buildDailyBreadNotification, or posted
        // notifications target a channel that was never created.
        NotificationChannel channel = new NotificationChannel("DAILY_BREAD_CHANNEL_ID", "DAILY_BREAD_CHANNEL", NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createReadingPlanChannel() {
        NotificationChannel channel = new NotificationChannel("READING_PLAN_CHANNEL_ID", "READING_PLAN_CHANNEL", NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createWordOfDayChannel() {
        NotificationChannel channel = new NotificationChannel("WORD_OF_DAY_CHANNEL_ID", "WORD_OF_DAY_CHANNEL", NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(channel);
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * DAILY_BREAD_SOUND is read on every call. When it was never stored, the default true picks
     * the branch with the default notification sound; otherwise the builder is marked silent.
     */
    public NotificationCompat.Builder buildDailyBreadNotification(String title, String message) {
        // Looked up on every call, even when the silent branch does not use it.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (getPreferences(getApplicationContext()).getBoolean("DAILY_BREAD_SOUND", true)) {
            return new NotificationCompat.Builder(getApplicationContext(), "DAILY_BREAD_CHANNEL_ID")
                   .setContentTitle(title)
                   .setContentText(message)
                   .setSound(alarmSound)
                   .setAutoCancel(true)
                   .setSmallIcon(R.drawable.icon);
        } else {
            return new NotificationCompat.Builder(getApplicationContext(), "DAILY_BREAD_CHANNEL_ID")
                   .setContentTitle(title)
                   .setContentText(message)
                   .setSilent(true)
                   .setAutoCancel(true)
                   .setSmallIcon(R.drawable.icon);
        }
    }

    /**
     * Same pattern as the daily bread builder, keyed by READING_PLAN_SOUND and the reading plan
     * channel.
     */
    public NotificationCompat.Builder buildReadingPlanNotification(String title, String message) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (getPreferences(getApplicationContext()).getBoolean("READING_PLAN_SOUND", true)) {
            return new NotificationCompat.Builder(getApplicationContext(), "READING_PLAN_CHANNEL_ID")
                   .setContentTitle(title)
                   .setContentText(message)
                   .setSound(alarmSound)
                   .setAutoCancel(true)
                   .setSmallIcon(R.drawable.icon);
        } else {
            return new NotificationCompat.Builder(getApplicationContext(), "READING_PLAN_CHANNEL_ID")
                   .setContentTitle(title)
                   .setContentText(message)
                   .setSilent(true)
                   .setAutoCancel(true)
                   .setSmallIcon(R.drawable.icon);
        }
    }
    
    /**
     * Uses the WORD_OF_DAY_SOUND key and the WORD_OF_DAY_CHANNEL_ID channel created in the
     * constructor.
     */
    public NotificationCompat.Builder buildVerseOfDayNotification(String title, String message) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (getPreferences(getApplicationContext()).getBoolean("WORD_OF_DAY_SOUND", true)) {
            return new NotificationCompat.Builder(getApplicationContext(), "WORD_OF_DAY_CHANNEL_ID")
                   .setContentTitle(title)
                   .setContentText(message)
                   .setSound(alarmSound)
                   .setAutoCancel(true)
                   .setSmallIcon(R.drawable.icon);
        } else {
            return new NotificationCompat.Builder(getApplicationContext(), "WORD_OF_DAY_CHANNEL_ID")
                   .setContentTitle(title)
                   .setContentText(message)
                   .setSilent(true)
                   .setAutoCancel(true)
                   .setSmallIcon(R.drawable.icon);
        }
    }

    /**
     * A new helper is made on every call, and none is kept in a field.
     */
    public PreferencesHelper getPreferences(Context ctx) {
        return new PreferencesHelper(ctx);
    }

}
