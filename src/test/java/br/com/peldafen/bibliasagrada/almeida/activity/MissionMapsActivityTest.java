/*
 * Drives the mission-maps screen under Robolectric with the Portuguese resources. setUp makes the
 * active network report Wi-Fi. openFromDashboard reaches the screen by clicking its dashboard tile
 * and building the activity from the intent the dashboard started. map() takes the GoogleMap out
 * of the screen's SupportMapFragment. The one test reads the default journey's markers, route and
 * list rows and follows a row's button to the reader; it then stores a journey id and builds the
 * screen again to read that journey.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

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

/**
 * The missionary journeys screen, opened from the dashboard, puts the stored journey's places
 * on the map (numbered markers along one route) and lists them with their texts; each place's
 * button names the passage it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class MissionMapsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is given capabilities with only a Wi-Fi transport, so code that asks
        // for the active network's capabilities sees Wi-Fi.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() {
        // Paired with the ListScreens.dashboardWithSampleTranslation call the test makes first.
        ListScreens.stop();
    }

    @Test
    public void journeyShowsItsPlaces() {
        ListScreens.dashboardWithSampleTranslation();
        // with no journey stored the screen shows the voyage to Rome
        MissionMapsActivity missions = openFromDashboard();
        assertEquals(app.getString(R.string.dashboard_mission_maps), ((TextView) missions.findViewById(R.id.gameTitle)).getText().toString());
        GoogleMap map = map(missions);
        List<Marker> markers = map.getMarkers();
        assertEquals(10, markers.size());
        assertEquals(app.getString(R.string.rome_place1_title), markers.get(0).getTitle());
        // The route is a single polyline, and its ten points match the ten markers.
        assertEquals(1, map.getPolylines().size());
        assertEquals(10, map.getPolylines().get(0).getPoints().size());

        ListView list = missions.findViewById(R.id.listViewMap);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The row is built straight from the adapter, so it does not depend on the list having
        // laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getString(R.string.rome_place1_title) + " - " + app.getString(R.string.rome_place1_verse_description),
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.rome_place1_description),
                ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertEquals(app.getString(R.string.rome_place1_verse_description),
                ((Button) row.findViewById(R.id.readVerse)).getText().toString());

        // the place's button opens the reader at its passage, Atos 23:1, a verse of the sample translation
        row.findViewById(R.id.readVerse).performClick();
        Intent reader = shadowOf(missions).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        // The extras are read as strings; an int extra under the same key would make
        // getStringExtra return null.
        assertEquals("44", reader.getStringExtra("BOOK_ID"));
        assertEquals("23", reader.getStringExtra("CHAPTER_NUMBER"));
        assertEquals("1", reader.getStringExtra("VERSE_NUMBER"));

        // tapping a place in the list opens its marker and brings the camera to it
        list.performItemClick(row, 2, 2);
        // The click passed row 0's view with position and id 2, so marker 2 being opened shows the
        // choice goes by position, not by the view.
        assertTrue(markers.get(2).isInfoWindowShown());
        // Only the latitude of the camera target is compared, within 0.0001.
        assertEquals(markers.get(2).getPosition().latitude, map.getCameraPosition().target.latitude, 0.0001);

        // the first journey, once stored, is the one shown
        new PreferencesHelper(app).putInt2("MISSION_SELECTED_ID", 1);
        // This time the screen is built with no intent, so the stored preference alone chooses the
        // journey.
        map = map(Robolectric.buildActivity(MissionMapsActivity.class).setup().get());
        assertEquals(15, map.getMarkers().size());
        assertEquals(app.getString(R.string.m1_place1_title), map.getMarkers().get(0).getTitle());
        // the way back calls at the port of Attalia, where its marker stands
        assertEquals(app.getString(R.string.m1_place15_title), map.getMarkers().get(13).getTitle());
    }

    /**
     * Clicks, by position and with a null view, each grid item whose getLastRead text equals the
     * mission-maps title. After the looper runs, the dashboard's next started intent must target
     * MissionMapsActivity; if nothing matched, next is null and the getComponent call throws. The
     * screen is built from that same intent and the looper run again before it is returned.
     */
    private MissionMapsActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(R.string.dashboard_mission_maps);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead())) {
                grid.performItemClick(null, i, i);
            }
        }
        idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MissionMapsActivity.class.getName(), next.getComponent().getClassName());
        MissionMapsActivity missions = Robolectric.buildActivity(MissionMapsActivity.class, next).setup().get();
        idle();
        return missions;
    }

    /**
     * getMapAsync hands the map to a callback, so it is caught in a one-element array (a lambda
     * can only write through an effectively final reference) and the looper is run to deliver it;
     * if the callback has not run by then, null is returned.
     */
    private static GoogleMap map(MissionMapsActivity missions) {
        SupportMapFragment fragment = (SupportMapFragment) missions.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        return map[0];
    }

    /**
     * Runs the main looper's pending tasks so posted work takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
