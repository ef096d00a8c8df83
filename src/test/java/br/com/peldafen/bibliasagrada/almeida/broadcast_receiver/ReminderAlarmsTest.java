/*
 * Checks the daily alarms set for the notification receivers, reading them back from
 * ShadowAlarmManager as a map from receiver name to "hh:mm". Starting DashboardActivity must
 * schedule the daily bread at 07:00 and the verse of the day at 12:00. A BOOT_COMPLETED broadcast
 * must set all three reminders again at the times stored in preferences, and the reading plan
 * alarm must post notification 102, which opens SelectReadingPlanActivity. The quick boot action
 * must set only the reading plan reminder, at 19:00 when no time is stored. Every alarm read back
 * must repeat daily.
 */
package br.com.peldafen.bibliasagrada.almeida.broadcast_receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.SelectReadingPlanActivity;

/**
 * The reminder alarms set when the app starts, and set again by the receivers after the phone
 * boots.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmsTest {

    private Application app;
    private PreferencesHelper prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so that firing the reading plan alarm can post its notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prefs = new PreferencesHelper(app);
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Each daily alarm set through the given context as "hh:mm", by receiver name.
     */
    private static Map<String, String> scheduled(Context context) {
        // A TreeMap keeps the names sorted in failure messages; two alarms for the same receiver
        // collapse into one entry, the one listed last.
        Map<String, String> byReceiver = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(context).getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // getShortClassName may be relative or fully qualified; the text after the last dot is
            // the simple name either way, such as ReadingPlanNotificationReceiver.
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName();
            byReceiver.put(receiver.substring(receiver.lastIndexOf('.') + 1),
                    String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        }
        return byReceiver;
    }

    private void boot(String action) {
        // Delivered to each receiver registered for the action, and idling the main looper runs
        // their onReceive before the caller checks anything.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartSetsTheDailyBreadAndVerseOfTheDayReminders() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds, until two alarms exist, since
        // they may be set after setup returns; if fewer appear, the map comparison below fails.
        for (int i = 0; i < 100 && alarms(dashboard).getScheduledAlarms().size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Map<String, String> expected = new TreeMap<>();
        expected.put("DailyBreadNotificationReceiver", "07:00");
        expected.put("VerseOfDayNotificationReceiver", "12:00");
        assertEquals(expected, scheduled(dashboard));
    }

    @Test
    public void bootSetsTheThreeRemindersAgainAndTheReadingPlanOneOpensThePlans() {
        // Each reminder gets its own hour and minute keys; the boot receivers must read these
        // rather than their defaults.
        prefs.putInt2("DAILY_BREAD_HOUR", 6);
        prefs.putInt2("DAILY_BREAD_MINUTES", 15);
        prefs.putInt2("WORD_OF_DAY_HOUR", 13);
        prefs.putInt2("WORD_OF_DAY_MINUTES", 45);
        prefs.putInt2("READING_PLAN_HOUR", 21);
        prefs.putInt2("READING_PLAN_MINUTES", 30);

        boot(Intent.ACTION_BOOT_COMPLETED);

        Map<String, String> expected = new TreeMap<>();
        expected.put("DailyBreadNotificationReceiver", "06:15");
        expected.put("VerseOfDayNotificationReceiver", "13:45");
        expected.put("ReadingPlanNotificationReceiver", "21:30");
        assertEquals(expected, scheduled(app));

        // Fires only the alarm whose PendingIntent targets the reading plan receiver.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(app).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(ReadingPlanNotificationReceiver.class.getName())) {
                alarms(app).fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(102);
        assertEquals(SelectReadingPlanActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * A quick boot is heard by all three receivers, but only the reading plan one sets its alarm
     * again.
     */
    @Test
    public void quickBootSetsOnlyTheReadingPlanReminder() {
        // No times are stored in this test, so 19:00 is the reading plan receiver's own default.
        boot("android.intent.action.QUICKBOOT_POWERON");

        Map<String, String> expected = new TreeMap<>();
        expected.put("ReadingPlanNotificationReceiver", "19:00");
        assertEquals(expected, scheduled(app));
    }
}
