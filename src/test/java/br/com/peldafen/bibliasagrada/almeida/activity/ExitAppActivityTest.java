package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.StoreLinks;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Back from the dashboard opens the exit screen. Its buttons rate the app (the rate-us prompt,
 * whose "yes" ends the campaign and opens the store listing), share it, stay, or leave to the
 * home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class ExitAppActivityTest {

    @Test
    public void exitScreenRatesSharesAndLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        // the static cache of DialogHelper would still hold a previous test's preferences
        DialogHelper.preferences = null;
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onBackPressed();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExitAppActivity.class.getName(), next.getComponent().getClassName());
        ExitAppActivity exit = Robolectric.buildActivity(ExitAppActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // opening the screen prompts nothing; the rate button does, at once
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        exit.findViewById(R.id.rateUs).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(exit.getString(R.string.five_star_message2), shadowOf(rate).getMessage().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.isShowing());
        assertTrue(new PreferencesHelper(app).getBoolean("DISABLE_RATE_US_CAMPAIGN", false));
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));

        exit.findViewById(R.id.shareThisApp).performClick();
        Intent chooser = shadowOf(exit).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(exit.getString(R.string.app_name) + ":\n"));
        assertTrue(text.contains("id=" + app.getPackageName()));
        // the publisher's link is the store's own address
        assertTrue(text, text.endsWith("\n" + StoreLinks.buildPlayStoreUrl(app.getPackageName())));

        exit.findViewById(R.id.no).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        exit.findViewById(R.id.yes).performClick();
        assertTrue(shadowOf(exit).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
