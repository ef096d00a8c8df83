/*
 * Calls AdManager.showAds for the given activity from the background step of an AdvancedAsyncTask
 * queued at the highest queue and thread priority. Any exception is discarded and the result is
 * null.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;

import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public class AdLoadTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    private Activity activity;

    private AdLoadTask() {
    }

    /**
     * The activity is kept only to build the AdManager when the task runs.
     */
    public AdLoadTask( Activity activity) {
        super(QueuePriority.HIGHEST, ThreadPriority.HIGHEST);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            new AdManager(activity).showAds();
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
