/*
 * Schedules and cancels daily repeating broadcast alarms for three receivers, each keyed by its
 * own request code: daily bread 100, verse of day 101, reading plan 102. Each schedule method
 * cancels the matching alarm, computes the next occurrence of the given hour and minute, and
 * registers a daily RTC_WAKEUP repeat. scheduleAll restores two of the alarms from stored times,
 * writing defaults back. cancelAllNotifications targets publisher classes with codes 1 to 3
 * through the generic cancelAlarm.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;

import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.DailyBreadNotificationPublisher;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.DailyBreadNotificationReceiver;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.ReadingPlanNotificationPublisher;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.ReadingPlanNotificationReceiver;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.VerseOfDayNotificationPublisher;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.VerseOfDayNotificationReceiver;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.Calendar;

public class NotificationScheduler {

    public static final String TAG = "NotificationScheduler";
    private static PreferencesHelper prefs;

    /**
     * Reads the stored time, defaulting to 07:00, then schedules and writes the values back so the
     * defaults become stored on first use. Any exception is dropped so that scheduleAll still goes
     * on to the verse alarm.
     */
    private static void scheduleDailyBreadFromPrefs(Activity activity) {
        try {

            int h = getPrefs(activity).getInt("DAILY_BREAD_HOUR", 7);
            int m = getPrefs(activity).getInt("DAILY_BREAD_MINUTES", 0);

            scheduleDailyBread(activity, h, m);

            getPrefs(activity).putInt2("DAILY_BREAD_HOUR", h);
            getPrefs(activity).putInt2("DAILY_BREAD_MINUTES", m);

        } catch (Exception e) {
        }
    }

    /**
     * Restores daily bread, then verse of day; the reading-plan alarm is not restored here.
     */
    public static void scheduleAll(Activity activity) {
        scheduleDailyBreadFromPrefs(activity);
        scheduleWordOfDayFromPrefs(activity);
    }

    /**
     * Same pattern as the daily-bread restore, with a default of 12:00.
     */
    private static void scheduleWordOfDayFromPrefs(Activity activity) {
        try {

            int h = getPrefs(activity).getInt("WORD_OF_DAY_HOUR", 12);
            int m = getPrefs(activity).getInt("WORD_OF_DAY_MINUTES", 0);

            scheduleVerseOfDay(activity, h, m);

            getPrefs(activity).putInt2("WORD_OF_DAY_HOUR", h);
            getPrefs(activity).putInt2("WORD_OF_DAY_MINUTES", m);

        } catch (Exception e) {
        }
    }

    /**
     * AlarmManager matches an alarm by an equal PendingIntent: same component and request code,
     * with extras ignored. A cancel therefore works only when cls and uniqueID equal those used
     * when the alarm was set.
     */
    public static void cancelAlarm(Context context, Class<?> cls, int uniqueID) {
        try {
            AlarmManager alarmManager = (AlarmManager)context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, cls);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists from API 23 on, so older versions pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent
                        .getBroadcast(context, uniqueID, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent
                        .getBroadcast(context, uniqueID, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling an alarm that does not exist is a no-op, so repeating codes 2 and 3 in the later
     * blocks has no further effect.
     */
    public static void cancelAllNotifications(Activity activity) {

        try {
            cancelAlarm(activity, DailyBreadNotificationPublisher.class, 1);
            cancelAlarm(
                    activity,
                    VerseOfDayNotificationPublisher.class,
                    2
            );
            cancelAlarm(
                    activity,
                    ReadingPlanNotificationPublisher.class,
                    3
            );
            
        } catch (Exception e) {
        }

        try {
            cancelAlarm(
                    activity,
                    VerseOfDayNotificationPublisher.class,
                    2
            );
        } catch (Exception e) {
        }

        try {
            cancelAlarm(
                    activity,
                    ReadingPlanNotificationPublisher.class,
                    3
            );
        } catch (Exception e) {
        }
    }

    /**
     * Must mirror scheduleDailyBread exactly (DailyBreadNotificationReceiver, code 100), or the
     * scheduled alarm would not match.
     */
    public static void cancelDailyBread(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager)context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, DailyBreadNotificationReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent
                        .getBroadcast(
                                context,
                                100,
                                alarmIntent,
                                PendingIntent.FLAG_IMMUTABLE
                        );
            } else {
                pendingIntent = PendingIntent
                        .getBroadcast(context, 100, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors scheduleReadingPlan: ReadingPlanNotificationReceiver with code 102.
     */
    public static void cancelReadingPlan(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager)context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, ReadingPlanNotificationReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent
                        .getBroadcast(
                                context,
                                102,
                                alarmIntent,
                                PendingIntent.FLAG_IMMUTABLE
                        );
            } else {
                pendingIntent = PendingIntent
                        .getBroadcast(context, 102, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors scheduleVerseOfDay: VerseOfDayNotificationReceiver with code 101.
     */
    public static void cancelVerseOfDay(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager)context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, VerseOfDayNotificationReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent
                        .getBroadcast(
                                context,
                                101,
                                alarmIntent,
                                PendingIntent.FLAG_IMMUTABLE
                        );
            } else {
                pendingIntent = PendingIntent
                        .getBroadcast(context, 101, alarmIntent, 0);
            }
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new helper each time, so each restore method creates four of them.
     */
    public static PreferencesHelper getPrefs(Context context) {

        return new PreferencesHelper(context);

    }

    /**
     * Only hour and minute are set; seconds and milliseconds carry over from now. For example, at
     * 09:30:15 with 7:00 the calendar becomes today 07:00:15, which is past, so the first trigger
     * is tomorrow at 07:00:15.
     */
    public static void scheduleDailyBread(Context context, int hour, int minutes) {
        // Clears any earlier daily-bread alarm, so only one with code 100 remains.
        cancelDailyBread(context);

        AlarmManager alarmManager;
        PendingIntent pendingIntent;

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);

        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, DailyBreadNotificationReceiver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent
                    .getBroadcast(
                            context,
                            100,
                            alarmIntent,
                            PendingIntent.FLAG_IMMUTABLE
                    );
        } else {
            pendingIntent = PendingIntent
                    .getBroadcast(context, 100, alarmIntent, 0);
        }

        // A start time in the past would make the alarm fire at once, so a time already gone today
        // moves to the same time tomorrow.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        // Repeats every DAY_IN_MILLIS (86,400,000 ms) from the first trigger.
        alarmManager
                .setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        DateUtils.DAY_IN_MILLIS,
                        pendingIntent
                );
    }

    /**
     * Same computation as scheduleDailyBread, using ReadingPlanNotificationReceiver and code 102.
     */
    public static void scheduleReadingPlan(Context context, int hour, int minutes) {
        cancelReadingPlan(context);

        AlarmManager alarmManager;
        PendingIntent pendingIntent;

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);

        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, ReadingPlanNotificationReceiver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent
                    .getBroadcast(
                            context,
                            102,
                            alarmIntent,
                            PendingIntent.FLAG_IMMUTABLE
                    );
        } else {
            pendingIntent = PendingIntent
                    .getBroadcast(context, 102, alarmIntent, 0);
        }

        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        alarmManager
                .setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        DateUtils.DAY_IN_MILLIS,
                        pendingIntent
                );
    }

    /**
     * Same computation as scheduleDailyBread, using VerseOfDayNotificationReceiver and code 101.
     */
    public static void scheduleVerseOfDay(Context context, int hour, int minutes) {
        cancelVerseOfDay(context);

        AlarmManager alarmManager;
        PendingIntent pendingIntent;

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);

        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, VerseOfDayNotificationReceiver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent
                    .getBroadcast(
                            context,
                            101,
                            alarmIntent,
                            PendingIntent.FLAG_IMMUTABLE
                    );
        } else {
            pendingIntent = PendingIntent
                    .getBroadcast(context, 101, alarmIntent, 0);
        }


        // For example, asking for 12:00 at 15:00 moves the first trigger to tomorrow noon.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        alarmManager
                .setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        DateUtils.DAY_IN_MILLIS,
                        pendingIntent
                );
    }


}
