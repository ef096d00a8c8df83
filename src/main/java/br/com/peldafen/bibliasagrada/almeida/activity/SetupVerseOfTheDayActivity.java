/*
 * Binds the verse of the day reminder to SetupReminderActivity, which keeps the settings under
 * WORD_OF_DAY keys and calls the scheduler methods here on opening and on each on / off or time
 * change.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Reminder of the verse of the day: on / off, time (default 12:00) and sound.
 */
public class SetupVerseOfTheDayActivity extends SetupReminderActivity {

    @Override
    protected String getKeyPrefix() {
        // A different prefix would leave the WORD_OF_DAY_ON, _HOUR, _MINUTES and _SOUND values
        // unread.
        return "WORD_OF_DAY";
    }

    @Override
    protected int getDefaultHour() {
        return 12;
    }

    @Override
    protected int getTitleResource() {
        return R.string.word_of_day_setup;
    }

    @Override
    protected void scheduleReminder(int hour, int minutes) {
        NotificationScheduler.scheduleVerseOfDay(this, hour, minutes);
    }

    @Override
    protected void cancelReminder() {
        // Called instead of scheduling whenever the reminder is switched off.
        NotificationScheduler.cancelVerseOfDay(this);
    }
}
