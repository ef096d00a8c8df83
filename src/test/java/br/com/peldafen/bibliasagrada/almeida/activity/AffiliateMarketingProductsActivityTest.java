/*
 * Drives the dashboard's books-and-courses entry end to end under Robolectric with a Portuguese
 * locale. Each test gets ContentServer started in setUp and stopped in tearDown. The test marks
 * the device online, finds the entry by its title through clickEntry, and builds the products
 * screen from the very intent the dashboard started. It then waits for the list to fill and checks
 * two rows and the page the first row's button opens. Last, it writes the books-and-courses-off
 * preference and checks that a fresh dashboard no longer offers the entry.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/**
 * The dashboard's "books and courses" entry opens the product list served as hotmart.json by
 * the content server, without the entry for this app itself; the remote switch hides the entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class AffiliateMarketingProductsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Paired with stop in tearDown, which JUnit runs even when an assertion fails, so every
        // start is matched by a stop.
        ContentServer.start();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void productListShowsTheServedItems() throws Exception {
        setOnline();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // clickEntry returns false when no grid item carries the title, so this checks that the
        // entry exists and was clicked.
        assertTrue(clickEntry(dashboard, R.string.more_apps));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AffiliateMarketingProductsActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the dashboard recorded, so any extras it put there reach the
        // products screen as in a real start.
        AffiliateMarketingProductsActivity products = Robolectric.buildActivity(AffiliateMarketingProductsActivity.class, next).setup().get();

        ListView list = products.findViewById(R.id.list);
        // The list fills later. The loop runs the main looper every 50 ms for up to 20 seconds so
        // that anything posted to it is delivered. If time runs out, the count assertion below
        // fails instead of the test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (list.getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());
        // Rows are inflated through the adapter's getView with no convertView, so the checks do
        // not depend on the ListView having laid out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Curso de leitura bíblica", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Produto de exemplo: um roteiro guiado de leitura em 30 dias.",
                ((TextView) row.findViewById(R.id.app_description)).getText().toString());
        // the button opens the product's page
        row.findViewById(R.id.rewardButton).performClick();
        Intent page = shadowOf(products).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The button must start ACTION_VIEW, and its data URL is fetched over a real HTTP
        // connection that must answer 200.
        assertEquals(200, ((HttpURLConnection) new URL(page.getDataString()).openConnection()).getResponseCode());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Livro devocional", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

        // the remote books-and-courses switch takes the entry off the dashboard
        new PreferencesHelper(app).putBoolean2("books-and-courses-off", true);
        // A new dashboard is built after the switch is written, so its grid is created with the
        // preference already set.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertFalse(clickEntry(dashboard, R.string.more_apps));
    }

    /** Wi-Fi, as NetworkUtils.isConnectedActivity asks for it. */
    private void setOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    /**
     * Scans the dashboard grid for the item whose ReadingProgress.getLastRead equals the localized
     * title. On a match it clicks by position, passing a null view and the position as id too. It
     * then idles the main looper so the started intent is recorded, and returns true. With no
     * match it returns false, which lets a caller assert that the entry is absent.
     */
    private static boolean clickEntry(DashboardActivity dashboard, int titleId) {
        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(titleId);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead())) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }
}
