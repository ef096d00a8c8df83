/*
 * Checks the daily bread reminder screen through Robolectric's shadow alarm and notification
 * managers. Each test builds SetupDailyBreadActivity through its full lifecycle, changes one of
 * its widgets, and reads back what the code scheduled or posted. Picking a time must leave one
 * alarm that repeats daily at that hour and minute. Firing that alarm must make the receiver post
 * notification 100, which opens DailyBreadActivity. Turning the switch off must drop the alarm,
 * store the off flag, and make the receiver ignore a broadcast that arrives later.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.DailyBreadNotificationReceiver;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The daily bread reminder set on its screen: the alarm, and the notification its receiver posts.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupDailyBreadActivityTest {

    /**
     * Set again in setUp before every test, so each test works on the current test application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the scheduling path runs without a permission
        // request; the permission test denies it again for itself only.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Returns the shadow of the context's AlarmManager, through which tests list, peek and fire
     * the alarms the code set.
     */
    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderAtAnHourRingsThenAndItsNotificationOpensTheDailyBread() {
        SetupDailyBreadActivity activity = Robolectric.buildActivity(SetupDailyBreadActivity.class).setup().get();
        TimePicker picker = activity.findViewById(R.id.reminderTimePicker);
        // Hour and minute are set by two separate calls, so the time changes twice; the count
        // check below makes sure this still leaves exactly one alarm, at 9:30.
        picker.setCurrentHour(9);
        picker.setCurrentMinute(30);
        ShadowAlarmManager alarms = alarms(activity);

        // One daily alarm, moved to the new time rather than added.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // With only one alarm scheduled, the earliest one is that alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // If 9:30 has already passed today, the trigger must fall on a later day; the hour and
        // minute checks above still hold in that case.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // fireAlarm sends the alarm's PendingIntent broadcast, and idling the main looper runs the
        // receiver's onReceive before the notification is looked up.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by id 100; getNotification returns null when nothing was posted under it,
        // which the switch-off test relies on.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals(DailyBreadActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderWithoutTheNotificationPermissionAsksForIt() {
        // Overrides the grant from setUp for this test only, so the screen has to ask for the
        // permission while it starts.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SetupDailyBreadActivity activity = Robolectric.buildActivity(SetupDailyBreadActivity.class).setup().get();
        // The array must hold exactly this one permission; any other or extra permission in the
        // request fails the check.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void reminderTurnedOffHasNoAlarmAndPostsNothing() {
        SetupDailyBreadActivity activity = Robolectric.buildActivity(SetupDailyBreadActivity.class).setup().get();
        ShadowAlarmManager alarms = alarms(activity);
        // Taken before the switch goes off, so its PendingIntent can still be replayed after the
        // alarm is cancelled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        ((SwitchCompat) activity.findViewById(R.id.reminderOnSwitch)).setChecked(false);

        // The alarm list must be empty after the switch, and the stored flag must be false; the
        // default of true makes a missing key fail.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(new PreferencesHelper(app).getBoolean("DAILY_BREAD_ON", true));
        // A broadcast still on its way is dropped by the receiver.
        new DailyBreadNotificationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null means the receiver posted nothing under id 100 for the replayed broadcast.
        assertNull(shadowOf(manager).getNotification(100));
    }
}
