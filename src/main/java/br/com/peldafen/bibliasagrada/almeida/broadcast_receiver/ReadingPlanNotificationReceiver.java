/*
 * Shows the reading plan notification when a broadcast arrives; tapping it opens
 * SelectReadingPlanActivity. After a boot it re-arms the reading plan alarm through
 * NotificationScheduler instead. READING_PLAN_ON defaults to true, so the receiver acts unless
 * false has been saved. Unlike the daily bread receiver, it stores no display settings before
 * showing.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.peldafen.bibliasagrada.almeida.activity.SelectReadingPlanActivity;
import br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import app.notify.UpdateScheduler;

public class ReadingPlanNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "ReadingPlanNotificationReceiver";

    /**
     * Builds a tap action for SelectReadingPlanActivity, gets a builder from UpdateScheduler and
     * posts the result with the fixed id 102.
     */
    private void showNotification(Context context) {



        // pending intent
        Intent nextPageIntent = new Intent(context, SelectReadingPlanActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing SelectReadingPlanActivity at the top
        // instead of stacking another copy.
        nextPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23 (M) onward; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 102 matches the notification id used when posting below.
            pendingIntent = PendingIntent.getActivity(context, 102, nextPageIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 102, nextPageIntent, 0);
        }

        // notification builder
        UpdateScheduler notificationScheduler = new UpdateScheduler(context);
        NotificationCompat.Builder mBuilder =
                notificationScheduler.buildReadingPlanNotification(context.getString(R.string.reading_plan), context.getString(R.string.reading_plan_ready));
        mBuilder.setContentIntent(pendingIntent);

        // show notification
        NotificationManager mNotificationManager = notificationScheduler.getNotificationManager();
        // The fixed id with no tag makes a new reading plan notification replace one that is still
        // showing.
        mNotificationManager.notify(102, mBuilder.build());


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
        if (getPreferences(context).getBoolean("READING_PLAN_ON", true)) {
            // Both boot actions reschedule here, with the saved time defaulting to 19:00.
            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction())) {
                // reschedule the reading plan alarm after boot

                NotificationScheduler.scheduleReadingPlan(context, getPreferences(context).getInt("READING_PLAN_HOUR", 19), getPreferences(context).getInt("READING_PLAN_MINUTES", 0));

            } else {

                // Every action other than the boot actions shows the notification.
                showNotification(context);

            }
        }
    }
}
