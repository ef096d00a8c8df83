/*
 * Starts background scheduling for the given activity. It creates an UpdateScheduler, then cancels
 * every scheduled notification and schedules them all again through NotificationScheduler. Each of
 * the two steps swallows its own exceptions, so a failure in the first does not stop the second.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;

public class ServiceInitTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    private ProgressDialog progressDialog;
    private final Activity activity;

    public ServiceInitTask(Activity activity) {
        // Uses the library's default priorities, since no priority arguments reach the super
        // constructor.
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... args) {
        // Launch Daemons:
        try {
            new app.notify.UpdateScheduler( this.activity );
        } catch ( Exception ignore ) {}
        // notification services:
        try {
            // Cancelling before scheduling means a rerun replaces the scheduled set instead of
            // adding to it.
            br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler.cancelAllNotifications(this.activity);
            br.com.peldafen.bibliasagrada.almeida.service.NotificationScheduler.scheduleAll(this.activity );
        } catch ( Exception ignore ) {}
        return new Object();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

}
