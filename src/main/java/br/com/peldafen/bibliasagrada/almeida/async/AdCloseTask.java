/*
 * Runs ad teardown off the UI thread by building an AdManager for the given activity and calling
 * destroyAds, with any exception discarded. It asks the AdvancedAsyncTask library for its highest
 * queue and thread priority.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;

import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public class AdCloseTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    private Activity activity;

    private AdCloseTask() {
    }

    public AdCloseTask(Activity activity) {
        super(QueuePriority.HIGHEST, ThreadPriority.HIGHEST);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            // A new AdManager is made on each run, so this task holds no ad state, and the result
            // is null whether teardown succeeds or fails.
            new AdManager(activity).destroyAds();
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

}
