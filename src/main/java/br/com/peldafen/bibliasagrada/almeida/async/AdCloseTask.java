package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;

import net.sjava.advancedasynctask.k_2;
import net.sjava.advancedasynctask.m_2;

/**
 * Runs AdManager.destroyAds in the background, swallowing any failure.
 */
public class AdCloseTask extends net.sjava.advancedasynctask.a_2<Object, Object, Object> {

    private Activity activity;

    private AdCloseTask() {
    }

    public AdCloseTask(Activity activity) {
        super(k_2.HIGHEST, m_2.HIGHEST);
        this.activity = activity;
    }

    @Override
    protected Object g(Object... args) {
        // Every exception is ignored; the task always yields null.
        try {
            new AdManager(activity).destroyAds();
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    protected void v(Object result) {
        super.v(result);
    }

}
