/*
 * Posts a ready-made Notification that arrives as a Parcelable extra in the intent, but only while
 * the DAILY_BREAD_ON preference is true, and it defaults to false. Before anything else it
 * rewrites the daily bread display settings in preferences, including a title built from today's
 * localized date. Boot broadcasts stop after that step and post nothing. Every other action stores
 * the day of year and then posts the notification through the system NotificationManager.
 * Preferences and the manager are created on first use and cached on the receiver instance.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import app.config.BibleSettings;

import java.util.Calendar;

public class DailyBreadNotificationPublisher extends BroadcastReceiver {


    /**
     * Extra key for the int notification id; when the sender leaves it out, the id falls back to
     * 0.
     */
    public static String dailyBreadNotificationIdKey = "DAILY_BREAD-NOTIFICATION-ID";
    /**
     * Extra key for the Notification parcelable, also passed as the tag to notify, so a later post
     * with the same id replaces the one still showing.
     */
    public static String dailyBreadNotificationKey = "DAILY_BREAD-NOTIFICATION";
    private NotificationManager notificationManager;
    private PreferencesHelper preferences;


    /**
     * Fetches the system service only on the first call; later calls return the cached manager and
     * ignore the context passed in.
     */
    public NotificationManager getNotificationManager(Context context) {
        if (this.notificationManager == null) {
            // creates the instance of the notification manager
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    /**
     * Returns the saved translation locale code, or the code BibleSettings derives from the
     * context when none has been stored.
     */
    public String getTranslationLocale(Context context) {
        return getPreferences(context).getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(context));
    }

    public PreferencesHelper getPreferences(Context context) {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(context);
        }
        return this.preferences;
    }


    /**
     * Runs on every qualifying broadcast, so the stored title always carries the date of the most
     * recent run rather than of the first one.
     */
    public void storeDefaultSettings(Context context) {


        String todayDate = DateUtils.getLocalizedMediumDate(context);

        // Uppercases only the first character and keeps the rest exactly as DateUtils formatted
        // it.
        todayDate = todayDate.substring(0, 1).toUpperCase() + todayDate.substring(1);
        // Each comma becomes two HTML line breaks, so a date text "A, B" is stored as
        // "A<br/><br/>B" and the saved title contains markup.
        if (todayDate.contains(",")) {
            todayDate = todayDate.replace(",", "<br/><br/>");
        }

        getPreferences(context).putString2("DAILY_BREAD_TITLE", todayDate);

        // Both table-name keys get the same table name.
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
        try {
            // With no saved value the flag reads false, so this receiver does nothing until the
            // preference has been stored as true.
            if ( getPreferences(context).getBoolean("DAILY_BREAD_ON", false)) {


                // Sits before the action check, so boot broadcasts also refresh the stored
                // settings.
                storeDefaultSettings(context);

                if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction()))
                {
                    // on boot the configured time is only read into a calendar, nothing is scheduled here
                    Calendar calendar = Calendar.getInstance();

                    int hour = getPreferences(context).getInt("DAILY_BREAD_HOUR", 8);
                    int minute = getPreferences(context).getInt("DAILY_BREAD_MINUTES", 30);

                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);


                } else {


                    try {
                        // Saves the current day of year under DAILY_BREAD_PK; a failure here is
                        // ignored and the post still goes ahead.
                        getPreferences(context).putInt2("DAILY_BREAD_PK", DateUtils.getCurrentDayOfYear());
                    } catch(Exception ex) {

                    }

                    // check if manager is ok
                    final NotificationManager manager = this.getNotificationManager(context);

                    // getSystemService may return null, and in that case nothing is posted.
                    if (manager != null) {
                        // post the notification carried by the intent



                        Notification notification = intent.getParcelableExtra(dailyBreadNotificationKey);
                        // When no id extra is present, every post uses id 0 and replaces the
                        // previous one under the shared tag.
                        int notificationId = intent.getIntExtra(dailyBreadNotificationIdKey, 0);
                        manager.notify(dailyBreadNotificationKey, notificationId, notification);


                    }
                }
            }
        } catch(Exception e) {


        }
    }
}
