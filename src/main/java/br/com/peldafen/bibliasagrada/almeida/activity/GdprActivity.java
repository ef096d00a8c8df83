/*
 * Start-up gate that runs only when no answer is stored under RESPONDEU_GDPR. It waits up to five
 * seconds and then opens the privacy policy screen. A CountDownTimer checks every 100 ms and
 * cancels itself once SelectionHolder reports a non-empty selected book, in which case the privacy
 * screen is not opened.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.os.CountDownTimer;

import br.com.peldafen.bibliasagrada.almeida.model.SelectionHolder;
import br.com.lanlelin.utils.IntentLauncher;

public class GdprActivity extends BaseActivity
{

    private CountDownTimer gdprTimer;

    private void prepareGdpr()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        prepareGdpr();

        String respondeuGDPR = getPreferences().getString("RESPONDEU_GDPR", null);

        if(respondeuGDPR == null)
        {
            gdprTimer = new CountDownTimer(5000L, 100L)
            {
                @Override
                public void onFinish()
                {
                    IntentLauncher.startActivity2(GdprActivity.this, PrivacyPolicyActivity.class);
                }

                @Override
                public void onTick(long millisUntilFinished)
                {
                    String selectedBook = SelectionHolder.getSelectedBook();

                    if(selectedBook != null && !selectedBook.equals(""))
                    {
                        // Cancelling inside onTick stops any further ticks and keeps onFinish from
                        // running.
                        gdprTimer.cancel();
                    }

                }
            };
            gdprTimer.start();
        }
    }

    /**
     * Does nothing and does not call super, so back presses cannot leave this screen.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();


    }



}
