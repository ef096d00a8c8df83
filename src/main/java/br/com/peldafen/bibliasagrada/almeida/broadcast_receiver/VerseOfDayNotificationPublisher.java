/*
 * Posts a Notification that arrives as a Parcelable extra while WORD_OF_DAY_ON is true, and here
 * it defaults to true. onReceive first stores its context in a field, so that the no-argument
 * preference and locale helpers can use it; those helpers depend on that field being set. Boot
 * broadcasts only read the saved time, which defaults to 12:00, and post nothing. Any other action
 * posts the notification with the notification key as tag and the id taken from the extras. Any
 * exception ends onReceive without posting.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import app.config.BibleSettings;

import java.util.Calendar;

public class VerseOfDayNotificationPublisher extends BroadcastReceiver {


    /**
     * Extra key for the int notification id; when it is missing, the id falls back to 0.
     */
    public static String verseOfDayNotificationIdKey = "WORD_OF_DAY-NOTIFICATION-ID";
    /**
     * Extra key for the Notification parcelable, also used as the tag for notify, so posts with an
     * equal id replace each other.
     */
    public static String verseOfDayNotificationKey = "WORD_OF_DAY-NOTIFICATION";
    public NotificationManager notificationManager;
    /**
     * Set at the start of each onReceive; getPreferences and getTranslationLocale read it, so they
     * need it set before they are called.
     */
    public Context context;
    private PreferencesHelper preferences;
    private String savedTitle, savedMessage;


    /**
     * Built from whichever context is stored when first called; later broadcasts reuse that same
     * helper.
     */
    private PreferencesHelper getPreferences() {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(this.context);
        }
        return this.preferences;
    }

    /**
     * Shares the cached field with getSystemNotificationManager, so whichever of the two runs
     * first fetches the manager and both return it after that.
     */
    public NotificationManager getNotificationManager(Context context) {
        if (this.notificationManager == null) {
            // creates the instance of the notification manager
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    public String getTranslationLocale() {
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.context));
    }

    public NotificationManager getSystemNotificationManager(Context context) {
        if (this.notificationManager == null) {
            // creates the instance of the notification manager
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // Must come before getPreferences, which builds its helper from this field.
            this.context = context;

            // With no saved value the flag reads true, so posting happens by default.
            if (getPreferences().getBoolean("WORD_OF_DAY_ON", true)) {

                if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction()))
                {

                    context.getString(R.string.verse_of_the_day_ready);

                    // on boot the configured time is only read into a calendar, nothing is scheduled here
                    Calendar calendar = Calendar.getInstance();

                    int hour = getPreferences().getInt("WORD_OF_DAY_HOUR", 12);
                    int minute = getPreferences().getInt("WORD_OF_DAY_MINUTES", 0);

                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);


                } else {
                    // check if manager is ok
                    final NotificationManager manager = this.getSystemNotificationManager(context);

                    // getSystemService may return null, and then nothing is posted.
                    if (manager != null) {

                        // post the notification carried by the intent


                        Notification notification = intent.getParcelableExtra(verseOfDayNotificationKey);
                        // When no id extra is present, every post uses id 0 and replaces the
                        // previous one under the shared tag.
                        int notificationId = intent.getIntExtra(verseOfDayNotificationIdKey, 0);
                        manager.notify(verseOfDayNotificationKey, notificationId, notification);


                    }
                }
            }
        } catch(Exception e) {


        }
    }
}
