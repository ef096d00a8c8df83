/*
 * Posts a Notification carried as a Parcelable extra in the intent while READING_PLAN_ON is true,
 * and it defaults to false. Boot broadcasts only read the saved time, which defaults to 19:00, and
 * post nothing. Any other action takes the notification and its id from the extras and hands them
 * to the system NotificationManager, with the notification key as tag. The manager and preferences
 * are created on first use and cached on the instance. Any exception ends onReceive without
 * posting.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.lanlelin.utils.PreferencesHelper;

import app.config.BibleSettings;

import java.util.Calendar;

public class ReadingPlanNotificationPublisher extends BroadcastReceiver {


    /**
     * Extra key for the int notification id; when it is missing, the id falls back to 0.
     */
    public static String readingPlanNotificationIdKey = "READING_PLAN-NOTIFICATION-ID";
    /**
     * Extra key for the Notification parcelable, and also the tag given to notify, so posts with
     * an equal id replace each other.
     */
    public static String readingPlanNotificationKey = "READING_PLAN-NOTIFICATION";
    private NotificationManager notificationManager;
    private PreferencesHelper preferences;


    public String getTranslationLocale(Context context) {
        return getPreferences(context).getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(context));
    }


    /**
     * Caches the manager from the first call; the context of later calls is not used.
     */
    public NotificationManager getNotificationManager(Context context) {
        if (this.notificationManager == null) {
            // creates the instance of the notification manager
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    public PreferencesHelper getPreferences(Context context) {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(context);
        }
        return this.preferences;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        try {

            // With no saved value this reads false, so nothing is posted until the preference has
            // been stored as true.
            if (getPreferences(context).getBoolean("READING_PLAN_ON", false)) {

                if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction()))
                {
                    // on boot the configured time is only read into a calendar, nothing is scheduled here
                    Calendar calendar = Calendar.getInstance();

                    int hour = getPreferences(context).getInt("READING_PLAN_HOUR", 19);
                    int minute = getPreferences(context).getInt("READING_PLAN_MINUTES", 0);

                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);

                } else {

                    // check if manager is ok
                    final NotificationManager manager = this.getNotificationManager(context);

                    // getSystemService may return null, and then the post is skipped.
                    if (manager != null) {
                        // post the notification carried by the intent



                        Notification notification = intent.getParcelableExtra(readingPlanNotificationKey);
                        // When no id extra is present, every post uses id 0 and replaces the
                        // previous one under the shared tag.
                        int notificationId = intent.getIntExtra(readingPlanNotificationIdKey, 0);
                        manager.notify(readingPlanNotificationKey, notificationId, notification);


                    }
                }
            }
        } catch(Exception e) {


        }
    }
}
