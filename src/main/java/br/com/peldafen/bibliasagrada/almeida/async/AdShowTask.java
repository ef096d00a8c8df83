package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;

import net.sjava.advancedasynctask.k_2;
import net.sjava.advancedasynctask.m_2;

/**
 * Runs AdManager.pauseAds in the background; despite the name it pauses rather than shows.
 */
public class AdShowTask extends net.sjava.advancedasynctask.a_2<Object, Object, Object> {

    private Activity activity;

    private AdShowTask() {
    }

    public AdShowTask( Activity activity) {
        super(k_2.HIGHEST, m_2.HIGHEST);
        this.activity = activity;
    }

    @Override
    protected Object g(Object... args) {
        // Every exception is ignored; the task always yields null.
        try {
            new AdManager(activity).pauseAds();
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    protected void v(Object result) {
        super.v(result);
    }

}
