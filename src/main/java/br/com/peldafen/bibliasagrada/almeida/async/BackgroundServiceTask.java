/*
 * Asks ConsentManager, built with debug mode off, to request a consent update for the activity,
 * running on an AdvancedAsyncTask at the highest queue and thread priority. The returned object is
 * a fresh placeholder that carries no data.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.peldafen.bibliasagrada.almeida.service.ConsentManager;

import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public class BackgroundServiceTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    private ProgressDialog progressDialog;
    private final Activity activity;

    public BackgroundServiceTask(Activity activity) {
        super(QueuePriority.HIGHEST, ThreadPriority.HIGHEST);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... args) {
        // Fixed to false, so the consent request always runs with debug mode off.
        boolean debugMode = false;

        new ConsentManager( this.activity, debugMode ).requestConsentUpdate();

        // A new non-null object signals completion; onPostExecute does nothing with it.
        return new Object();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

}
