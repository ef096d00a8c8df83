/*
 * Gives SetupReminderActivity the prefix, default hour, title and alarm calls for the reading plan
 * reminder; the base screen stores the settings and calls these scheduler methods when it opens
 * and after each on / off or time change.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Reminder of the reading plan: on / off, time (default 19:00) and sound.
 */
public class SetupReadingPlanActivity extends SetupReminderActivity {

    @Override
    protected String getKeyPrefix() {
        // Keys become READING_PLAN_ON, _HOUR, _MINUTES and _SOUND.
        return "READING_PLAN";
    }

    @Override
    protected int getDefaultHour() {
        // Used only while READING_PLAN_HOUR is unset, with minutes defaulting to 0.
        return 19;
    }

    @Override
    protected int getTitleResource() {
        return R.string.reading_plan_setup;
    }

    @Override
    protected void scheduleReminder(int hour, int minutes) {
        NotificationScheduler.scheduleReadingPlan(this, hour, minutes);
    }

    @Override
    protected void cancelReminder() {
        NotificationScheduler.cancelReadingPlan(this);
    }
}
