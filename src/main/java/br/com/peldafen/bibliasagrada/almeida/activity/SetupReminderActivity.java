package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.NotificationUtils;

/**
 * Common screen of the three daily reminders: on / off, time and sound. The values are kept under
 * the keys the receivers and UpdateScheduler read (prefix + _ON, _HOUR, _MINUTES, _SOUND), and the
 * alarm follows every change.
 */
public abstract class SetupReminderActivity extends BaseActivity {
    private SwitchCompat onSwitch;
    private SwitchCompat soundSwitch;
    private TimePicker timePicker;

    /**
     * DAILY_BREAD, WORD_OF_DAY or READING_PLAN.
     */
    protected abstract String getKeyPrefix();

    /**
     * The hour the receivers fall back to when none is stored.
     */
    protected abstract int getDefaultHour();

    protected abstract int getTitleResource();

    /**
     * Gets the hour and minutes as stored, hour 0 to 23.
     */
    protected abstract void scheduleReminder(int hour, int minutes);

    protected abstract void cancelReminder();

    private int getHour() {
        return getPreferences().getInt(getKeyPrefix() + "_HOUR", getDefaultHour());
    }

    private int getMinutes() {
        return getPreferences().getInt(getKeyPrefix() + "_MINUTES", 0);
    }

    /**
     * A missing key counts as on, as in the receivers.
     */
    private boolean isReminderOn() {
        return getPreferences().getBoolean(getKeyPrefix() + "_ON", true);
    }

    /**
     * Schedules the alarm at the stored time when the reminder is on, and cancels it otherwise.
     */
    private void applyReminder() {
        // Reads the stored values, so every change must be written before this is called.
        if (isReminderOn()) {
            scheduleReminder(getHour(), getMinutes());
        } else {
            cancelReminder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_reminder);

        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.reminderTitleContainer);
        titleContainer.setBackgroundColor(getThemeColor());
        TextView title = (TextView) findViewById(R.id.reminderTitle);
        title.setText(getString(getTitleResource()));
        ThemeUtils.applyBackground(ThemeUtils.getTheme(getPreferences()), (ViewGroup) findViewById(R.id.reminderBackground));

        onSwitch = (SwitchCompat) findViewById(R.id.reminderOnSwitch);
        soundSwitch = (SwitchCompat) findViewById(R.id.reminderSoundSwitch);
        timePicker = (TimePicker) findViewById(R.id.reminderTimePicker);
        SetupActivity.tintSwitch(onSwitch, getThemeColor());
        SetupActivity.tintSwitch(soundSwitch, getThemeColor());

        // Stored values are shown before the listeners are attached, so showing them writes
        // nothing back.
        onSwitch.setChecked(isReminderOn());
        soundSwitch.setChecked(getPreferences().getBoolean(getKeyPrefix() + "_SOUND", true));
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timePicker.setCurrentHour(getHour());
        timePicker.setCurrentMinute(getMinutes());
        // The time cannot be changed while the reminder is off.
        timePicker.setEnabled(isReminderOn());

        onSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written first because applyReminder reads the flag back from the preferences.
                getPreferences().putBoolean(getKeyPrefix() + "_ON", isChecked);
                timePicker.setEnabled(isChecked);
                applyReminder();
                if (isChecked) {
                    // Permission is asked only when the user turns the reminder on, with request
                    // code 0.
                    NotificationUtils.requestNotificationPermission(SetupReminderActivity.this, 0);
                }
            }
        });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Hour and minutes are both stored before applyReminder reads them.
                getPreferences().putInt(getKeyPrefix() + "_HOUR", hourOfDay);
                getPreferences().putInt(getKeyPrefix() + "_MINUTES", minute);
                applyReminder();
            }
        });

        // The sound is read by UpdateScheduler when the notification is built.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferences().putBoolean(getKeyPrefix() + "_SOUND", isChecked);
            }
        });

        // The screen is also reached from the reminder offers, where "yes" only opens it; the
        // shown state is put in force at once.
        applyReminder();
        // Asked again each time the screen opens with the reminder on.
        if (isReminderOn()) {
            NotificationUtils.requestNotificationPermission(this, 0);
        }
    }
}
