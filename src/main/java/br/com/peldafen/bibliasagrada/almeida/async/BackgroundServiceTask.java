package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.peldafen.bibliasagrada.almeida.service.ConsentManager;

import net.sjava.advancedasynctask.k_2;
import net.sjava.advancedasynctask.m_2;

/**
 * Asks ConsentManager to refresh the user's consent status in the background with debug mode off.
 */
public class BackgroundServiceTask extends net.sjava.advancedasynctask.a_2<Object, Object, Object> {

    private ProgressDialog progressDialog;
    private final Activity activity;

    public BackgroundServiceTask(Activity activity) {
        super(k_2.HIGHEST, m_2.HIGHEST);
        this.activity = activity;
    }

    @Override
    protected Object g(Object... args) {
        boolean debugMode = false;

        new ConsentManager( this.activity, debugMode ).requestConsentUpdate();

        // A non-null result marks completion; callers cannot read any consent outcome from it.
        return new Object();
    }

    @Override
    protected void v(Object result) {
        super.v(result);
    }

}
