/*
 * Calls AdManager.pauseAds for the given activity in the background step of an AdvancedAsyncTask
 * queued at the highest priority, ignoring any exception. The class name aside, the only ad call
 * it makes is pauseAds.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;

import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public class AdShowTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    private Activity activity;

    private AdShowTask() {
    }

    public AdShowTask( Activity activity) {
        super(QueuePriority.HIGHEST, ThreadPriority.HIGHEST);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            // A fresh AdManager is built on each execution, and the null return never carries an
            // error.
            new AdManager(activity).pauseAds();
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

}
