/*
 * Opens WebViewActivity with the WEBVIEW_TITLE and WEBVIEW_URL extras and checks it online and
 * offline through ShadowWebView and ShadowAlertDialog. Online, the title goes to the action bar,
 * the URL is loaded, and a loading dialog stays open until the client's onPageFinished runs.
 * Offline, nothing is loaded and an alert says that a connection is needed.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The web page screen: the page named by its extras under their title, and only an alert when
 * there is no connection. No screen of the code opens it, so it is started here with the two
 * extras it reads, naming a page of the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * JUnit makes a new instance for each test, so this is read again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private WebViewActivity openPrivacyPolicy() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("WEBVIEW_TITLE", app.getString(R.string.privacy_policy))
                .putExtra("WEBVIEW_URL", app.getString(R.string.privacy_policy_url) + "pt");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTitleAndLoadsThePageThenDropsTheLoadingDialog() {
        WebViewActivity activity = openPrivacyPolicy();

        assertEquals(app.getString(R.string.privacy_policy), activity.getSupportActionBar().getTitle().toString());
        WebView page = activity.findViewById(R.id.web_view_content);
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals(app.getString(R.string.privacy_policy_url) + "pt", shadowPage.getLastLoadedUrl());

        // The newest dialog is the loading one that the activity showed while starting.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        // ShadowWebView does not load pages, so the end of the load is simulated by calling the
        // activity's own WebViewClient.
        shadowPage.getWebViewClient().onPageFinished(page, shadowPage.getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineLoadsNothingAndSaysAConnectionIsNeeded() {
        // Set before the activity is built, so its connectivity check already sees no active
        // network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);

        WebViewActivity activity = openPrivacyPolicy();

        // Null means loadUrl was never called on the page.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view_content)).getLastLoadedUrl());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.internet_connection_required), shadowOf(alert).getMessage().toString());
    }
}
