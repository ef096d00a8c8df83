/*
 * Shows the daily bread notification when a broadcast arrives, and re-arms the daily alarm through
 * NotificationScheduler after a boot. DAILY_BREAD_ON defaults to true here, so the receiver acts
 * unless false has been saved. Before showing, it writes the same display settings and day-of-year
 * value as the publisher class. It then posts a notification built by UpdateScheduler, and tapping
 * it opens DailyBreadActivity. Preferences are created on first use and cached on the instance.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import app.notify.UpdateScheduler;

public class DailyBreadNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "DailyBreadNotificationReceiver";

    /**
     * Stores the settings and DAILY_BREAD_PK first, so they are already saved by the time the
     * notification can be tapped.
     */
    private void showNotification(Context context) {

        storeDefaultSettings(context);


        try {
            getPreferences(context).putInt2("DAILY_BREAD_PK", DateUtils.getCurrentDayOfYear());
        } catch(Exception ex) {

        }

        // pending intent
        Intent nextPageIntent = new Intent(context, DailyBreadActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing DailyBreadActivity to the top and hands it
        // the intent, instead of stacking a new copy.
        nextPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23 (M) onward; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 100 is the same value used as the notification id when posting below.
            pendingIntent = PendingIntent.getActivity(context, 100, nextPageIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 100, nextPageIntent, 0);
        }

        // notification builder
        UpdateScheduler notificationScheduler = new UpdateScheduler(context);
        // UpdateScheduler supplies the builder from the title and message strings; the tap action
        // is attached afterwards.
        NotificationCompat.Builder mBuilder =
                notificationScheduler.buildDailyBreadNotification(context.getString(R.string.daily_bread), context.getString(R.string.daily_bread_ready));
        mBuilder.setContentIntent(pendingIntent);

        // show notification
        NotificationManager mNotificationManager = notificationScheduler.getNotificationManager();
        // The fixed id 100 with no tag means a new post replaces any daily bread notification from
        // this receiver that is still showing.
        mNotificationManager.notify(100, mBuilder.build());

    }



    public PreferencesHelper getPreferences(Context context) {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(context);
        }
        return this.preferences;
    }

    private PreferencesHelper preferences;



    /**
     * Writes the same keys and values as the publisher's storeDefaultSettings, so a change made in
     * only one of them leaves the stored settings depending on which receiver ran last.
     */
    public void storeDefaultSettings(Context context) {


        String todayDate = DateUtils.getLocalizedMediumDate(context);

        todayDate = todayDate.substring(0, 1).toUpperCase() + todayDate.substring(1);
        if (todayDate.contains(",")) {
            todayDate = todayDate.replace(",", "<br/><br/>");
        }

        getPreferences(context).putString2("DAILY_BREAD_TITLE", todayDate);

        getPreferences(context).putString2("tableNameStringDictionary", "pao_diario");
        getPreferences(context).putString2("tableNameStringDailyBread", "pao_diario");
        getPreferences(context).putString2("appNameStringDailyBread", context.getString(R.string.daily_bread));
        getPreferences(context).putInt2("appNameResourceIdIntDailyBread", R.string.daily_bread);
        getPreferences(context).putBoolean2("showTitleNumbersbooleanDailyBread", false);
        getPreferences(context).putBoolean2("showTitleInDetailbooleanDailyBread", true);
        getPreferences(context).putBoolean2("showAddToFavoritebooleanDailyBread", false);
        getPreferences(context).putBoolean2("allowMultiLevelbooleanDailyBread", true);
        getPreferences(context).putBoolean2("hideDirectionalButtonsbooleanDailyBread", true);
        getPreferences(context).putBoolean2("centerHorizontalbooleanDailyBread", false);
        getPreferences(context).putBoolean2("replaceTitlebooleanDailyBread", true);
        getPreferences(context).putString2("newTitleStringDailyBread", todayDate);
        getPreferences(context).putBoolean2("showPaginationbooleanDailyBread", false);


    }

    @Override
    public void onReceive(Context context, Intent intent) {



        // With no saved value the flag reads true, so scheduling and showing happen by default.
        if (getPreferences(context).getBoolean("DAILY_BREAD_ON", true)) {
            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction())) {
                // reschedule the daily alarm after a regular boot

                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                    // Reached only for BOOT_COMPLETED; a QUICKBOOT_POWERON broadcast passes the
                    // outer check and then does nothing. The saved time defaults to 7:00.
                    NotificationScheduler.scheduleDailyBread(context, getPreferences(context).getInt("DAILY_BREAD_HOUR", 7), getPreferences(context).getInt("DAILY_BREAD_MINUTES", 0));

                }

            } else {

                // Every action other than the two boot actions shows the notification.
                showNotification(context);

            }
        }
    }
}
