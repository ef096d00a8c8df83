/*
 * Runs as a self-rescheduling started service. On each creation it reads an enabled flag and a
 * last-run time from preferences, and calls sendNotification when more than six hours have passed.
 * It then sets a one-shot wakeup alarm to start itself again six hours later, and stops. With no
 * stored lastRun, the Long.MAX_VALUE default makes the check false, so nothing is sent.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.PreferencesHelper;

public class RecentPlayService extends Service {

    private static final String TAG = "CheckRecentPlay";
    /**
     * Six hours: 6 × 3,600,000 = 21,600,000 ms, used both as the alarm delay and as the staleness
     * threshold.
     */
    private static Long intervalMillis = AlarmManager.INTERVAL_HOUR * 6;

    private Activity activity;

    /**
     * FLAG_CANCEL_CURRENT discards any earlier PendingIntent with code 131313, so only the newest
     * is valid. If creation with FLAG_IMMUTABLE throws, it retries without it.
     */
    private void scheduleAlarm() {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                pendingIntent = PendingIntent
                        .getService(
                                this,
                                131313,
                                new Intent(this, RecentPlayService.class),
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );
            } catch (Exception exception) {
                pendingIntent = PendingIntent
                        .getService(
                                this,
                                131313,
                                new Intent(this, RecentPlayService.class),
                                PendingIntent.FLAG_CANCEL_CURRENT
                        );
            }
        } else {
            pendingIntent = PendingIntent
                    .getService(
                            this,
                            131313,
                            new Intent(this, RecentPlayService.class),
                            PendingIntent.FLAG_CANCEL_CURRENT
                    );
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A one-shot alarm: the chain continues only because each run schedules the next.
        alarmManager
                .set(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + intervalMillis,
                        pendingIntent
                );

        Log.v(TAG, "Alarm set");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v(TAG, "Service started");

        if (activity != null) {
            FlashbarHelper.showLongTopFlashbar(activity, "Service Started");
        }

        PreferencesHelper prefs = new PreferencesHelper(this);

        if(prefs.getBoolean("enabled", true)) {
            long lastRun = prefs.getLong("lastRun", Long.MAX_VALUE);
            // Sends only when lastRun is more than 21,600,000 ms in the past. A lastRun exactly
            // six hours old does not qualify, because the comparison is strict.
            if (lastRun < (System.currentTimeMillis() - intervalMillis)) {
                sendNotification();
            }
        } else {
            Log.i(TAG, "Notifications are disabled");
        }

        scheduleAlarm();
        Log.v(TAG, "Service stopped");

        // Stopping at the end of onCreate destroys the instance, so the next alarm start creates a
        // fresh one and runs onCreate again.
        stopSelf();
    }

    /**
     * Only writes a log entry; no notification is posted.
     */
    private void sendNotification() {
        Log.v(TAG, "Notification sent");
    }
}
