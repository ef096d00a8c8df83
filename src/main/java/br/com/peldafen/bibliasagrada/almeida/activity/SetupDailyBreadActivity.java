/*
 * Supplies the hooks SetupReminderActivity needs for the daily bread reminder, which stores its
 * settings under this prefix and calls these scheduler methods when the screen opens and on each
 * on / off or time change.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Reminder of the daily bread, opened by its notification: on / off, time (default 7:00) and sound.
 */
public class SetupDailyBreadActivity extends SetupReminderActivity {

    @Override
    protected String getKeyPrefix() {
        // Keys become DAILY_BREAD_ON, _HOUR, _MINUTES and _SOUND, and a new prefix would leave
        // stored values unread.
        return "DAILY_BREAD";
    }

    @Override
    protected int getDefaultHour() {
        return 7;
    }

    @Override
    protected int getTitleResource() {
        return R.string.daily_bread_setup;
    }

    @Override
    protected void scheduleReminder(int hour, int minutes) {
        // Runs only while the reminder is on, with the stored or default time.
        NotificationScheduler.scheduleDailyBread(this, hour, minutes);
    }

    @Override
    protected void cancelReminder() {
        NotificationScheduler.cancelDailyBread(this);
    }
}
