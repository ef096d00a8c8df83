/*
 * Checks the radio screen against the content server that setUp starts. Online, the test gives the
 * active network Wi-Fi capabilities, opens the screen through the dashboard, waits for the
 * stations and a prepared player, switches station, leaves, comes back and plays past the
 * data-usage warning; offline, it switches the default network off. RadioActivity.player is a
 * static field that the screen and these tests both read, so tearDown releases and clears it,
 * stops the server and turns the default network back on. waitFor polls with real sleeps and
 * main-looper idles because the list and the stream come from background work.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.android.exoplayer2.Player;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.widget.ActionDialog;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/**
 * The radio screen, opened from the dashboard, lists the stations of radios-pt.json from the
 * content server and prepares the real ExoPlayer with the chosen station's stream; the choice is
 * remembered for the next visit. Offline, only the alert shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class RadioActivityTest {

    /**
     * The two stations' stream addresses, compared with the media item the player was given.
     */
    private static final String LOUVOR = "http://127.0.0.1:8585/app/radio/louvor.wav";
    private static final String PALAVRA = "http://127.0.0.1:8585/app/radio/palavra.wav";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The content server serves the station list and the streams; tearDown stops it.
        ContentServer.start();
    }

    @After
    public void tearDown() {
        // player is static and outlives the activity, so an open player is released and cleared
        // before the next test.
        if (RadioActivity.player != null) {
            RadioActivity.player.release();
            RadioActivity.player = null;
        }
        ContentServer.stop();
        // the connectivity set here would outlive the test
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(true);
    }

    @Test
    public void chosenStationIsPreparedAndRemembered() throws Exception {
        // Wi-Fi is set before the screen opens, since the station list is loaded as it opens.
        setOnline();
        RadioActivity radio = openFromDashboard();
        Spinner stations = radio.findViewById(R.id.spRadioStations);

        // Stations arrive from background work, so the test waits for both stations and a prepared
        // player.
        waitFor("the station list did not load", () -> stations.getCount() == 2 && RadioActivity.player != null);
        assertEquals("Rádio Louvor (exemplo)", stations.getItemAtPosition(0).toString());
        // With no saved choice, the first station is the one prepared.
        assertEquals(LOUVOR, playerUri());

        stations.setSelection(1);
        // Idling lets the spinner's selection listener run, which prepares the second stream and
        // saves index 1.
        idle();
        assertEquals(PALAVRA, playerUri());
        assertEquals(1, new PreferencesHelper(app).getInt("RADIO_LAST_STATION_INDEX", 0));

        // back with "keep radio on" unchecked stops and releases the stream
        radio.onBackPressed();
        assertNull(RadioActivity.player);

        RadioActivity again = openFromDashboard();
        Spinner stationsAgain = again.findViewById(R.id.spRadioStations);
        waitFor("the station list did not load", () -> stationsAgain.getCount() == 2 && RadioActivity.player != null);
        // A new dashboard and screen restore the saved index 1 and prepare the second stream
        // without a tap.
        assertEquals(1, stationsAgain.getSelectedItemPosition());
        assertEquals(PALAVRA, playerUri());

        // play, past the data-usage warning ("don't show again" left unticked): the served stream plays
        again.findViewById(R.id.btnPlay).performClick();
        // The warning is an ActionDialog, so it is taken from ShadowDialog rather than
        // ShadowAlertDialog.
        ActionDialog warning = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // A one-element array so the anonymous listener can set it; the OR keeps it true once
        // playing has been seen.
        boolean[] played = new boolean[1];
        // The listener is added before OK is pressed, so a switch to playing right after the tap
        // is not missed.
        RadioActivity.player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                played[0] |= isPlaying;
            }
        });
        // The OK button is found by its label in the dialog's view tree.
        button(warning.getWindow().getDecorView(), again.getString(R.string.ok)).performClick();
        // Play is requested at once; actual playback comes later, hence the wait.
        assertTrue(RadioActivity.player.getPlayWhenReady());
        waitFor("the stream did not play", () -> played[0]);
        // The warning setting is still true afterwards.
        assertTrue(new PreferencesHelper(app).getBoolean("SHOW_INTERNET_DATA_CONSUMING_RADIO", true));
    }

    @Test
    public void offlineShowsOnlyTheAlert() {
        // No default network, so the screen opens offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        RadioActivity radio = openFromDashboard();
        idle();

        Spinner stations = radio.findViewById(R.id.spRadioStations);
        // Offline, no station list is loaded.
        assertEquals(0, stations.getCount());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(radio.getString(R.string.internet_connection_required), shadowOf(alert).getMessage().toString());

        // pressing play with no station prepared shows the alert again instead of playing
        new PreferencesHelper(app).putBoolean2("SHOW_INTERNET_DATA_CONSUMING_RADIO", false);
        // The data warning was switched off above, so a dialog now can only be the alert; the
        // reset drops the earlier alert so the check sees only this click's dialog.
        ShadowAlertDialog.reset();
        radio.findViewById(R.id.btnPlay).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The failed play creates no player.
        assertNull(RadioActivity.player);
    }

    /**
     * Builds a new dashboard on each call, taps each grid entry titled as the radio, then idles so
     * the started intent is recorded before the radio screen is built from it.
     */
    private RadioActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(R.string.dashboard_radio);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead())) {
                grid.performItemClick(null, i, i);
            }
        }
        idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RadioActivity.class, next).setup().get();
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the label; null
     * when none matches.
     */
    private static View button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String playerUri() {
        // Needs a prepared player; reads the URI of its current media item.
        return RadioActivity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Wi-Fi, as NetworkUtils.isConnectedActivity asks for it. */
    private void setOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The capabilities report Wi-Fi transport and are attached to the currently active
        // network.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    /**
     * Polls for up to 20 seconds of wall time, sleeping 50 ms and idling the main looper each
     * round; the condition is checked once more after the loop, so one met right at the deadline
     * still passes.
     */
    private static void waitFor(String failure, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(failure, done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
