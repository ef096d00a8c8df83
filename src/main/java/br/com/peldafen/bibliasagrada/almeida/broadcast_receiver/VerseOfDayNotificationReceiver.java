/*
 * Shows the verse of the day notification when a broadcast arrives; tapping it opens
 * VerseOfTheDayActivity. After a boot it re-arms the verse of the day alarm through
 * NotificationScheduler instead. WORD_OF_DAY_ON defaults to true, so the receiver acts unless
 * false has been saved. Preferences are created on first use and cached on the instance.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.peldafen.bibliasagrada.almeida.activity.VerseOfTheDayActivity;
import br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import app.notify.UpdateScheduler;

public class VerseOfDayNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "VerseOfDayNotificationReceiver";

    /**
     * Builds a tap action for VerseOfTheDayActivity, gets a builder from UpdateScheduler and posts
     * the result with the fixed id 101.
     */
    private void showNotification(Context context) {



        // pending intent
        Intent nextPageIntent = new Intent(context, VerseOfTheDayActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing VerseOfTheDayActivity at the top instead of
        // stacking another copy.
        nextPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23 (M) onward; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 101 matches the notification id used when posting below.
            pendingIntent = PendingIntent.getActivity(context, 101, nextPageIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 101, nextPageIntent, 0);
        }

        // notification builder
        UpdateScheduler notificationScheduler = new UpdateScheduler(context);
        // Uses word_of_day as the title and verse_of_the_day_ready as the message.
        NotificationCompat.Builder mBuilder =
                notificationScheduler.buildVerseOfDayNotification(context.getString(R.string.word_of_day), context.getString(R.string.verse_of_the_day_ready));
        mBuilder.setContentIntent(pendingIntent);

        // show notification
        NotificationManager mNotificationManager = notificationScheduler.getNotificationManager();
        // The fixed id with no tag makes a new verse notification replace one that is still
        // showing.
        mNotificationManager.notify(101, mBuilder.build());


    }





    private PreferencesHelper preferences;


    /**
     * Creates the helper on the first call and reuses it; later context arguments are ignored.
     */
    public PreferencesHelper getPreferences(Context context) {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(context);
        }
        return this.preferences;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no saved value the flag reads true, so the receiver acts by default.
        if (getPreferences(context).getBoolean("WORD_OF_DAY_ON", true)) {
            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction())) {
                // reschedule the verse of the day alarm after a regular boot

                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {


                    // Reached only for BOOT_COMPLETED; QUICKBOOT_POWERON passes the outer check
                    // and then does nothing. The saved time defaults to 12:00.
                    NotificationScheduler.scheduleVerseOfDay(context, getPreferences(context).getInt("WORD_OF_DAY_HOUR", 12), getPreferences(context).getInt("WORD_OF_DAY_MINUTES", 0));

                }

            } else {

                // Every action other than the boot actions shows the notification.
                showNotification(context);

            }
        }
    }
}
