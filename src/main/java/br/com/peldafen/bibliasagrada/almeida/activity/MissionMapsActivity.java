/*
 * Shows one of four mission journeys on a Google map, with a numbered list alongside. onCreate
 * reads the chosen mission from the MISSION_SELECTED_ID setting (4 when absent) and requests the
 * map. When onMapReady delivers it, a fresh marker list is made, and moveCameraToMission centers
 * and zooms on that mission and, given a network connection, draws its places. showRoutes adds a
 * labelled pin per place, links them with a green line and fills the list, whose row clicks focus
 * the matching marker. The map's markers and lines are cleared on back, destroy and low memory.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.constants.MissionKeys;
import br.com.peldafen.bibliasagrada.almeida.adapter.MissionListAdapter;
import br.com.peldafen.bibliasagrada.almeida.repository.PlaceRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AlertUtils;
import br.com.lanlelin.utils.DisplayUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.googleplaces.models.Place2;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MissionMapsActivity extends BaseActivity2 implements OnMapReadyCallback {

    public String title;
    public String subtitle = null;
    public LatLng cameraTarget;
    public int missionIndex;
    public LatLng missionLocation;
    public int selectedMissionId = 0;

    public ListView missionList = null;

    private GoogleMap map = null;
    private List<Marker> markers = null;
    /**
     * Overwritten with a per-mission zoom for ids 1 to 4 before the camera moves.
     */
    private float zoomLevel = 10;

    private void moveCameraToMission() {
        if (map != null) {
            // missionList must be looked up here, before showRoutes sets its adapter.
            missionList = (ListView) findViewById(R.id.listViewMap);
            if (NetworkUtils.isConnectedActivity(this)) {

                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                int currentSelectedMission = selectedMissionId;
                // Each id from 1 to 4 sets both the zoom and the center; these are the only ids
                // handled.
                if (currentSelectedMission == 1) {
                    zoomLevel = 6;
                    missionLocation = MissionKeys.mission1Center;
                }
                if (currentSelectedMission == 2) {
                    zoomLevel = 5;
                    missionLocation = MissionKeys.mission2Center;
                }
                if (currentSelectedMission == 3) {
                    zoomLevel = 5;
                    missionLocation = MissionKeys.mission3Center;
                }
                if (currentSelectedMission == 4) {
                    zoomLevel = 4.3f;
                    missionLocation = MissionKeys.romeMissionCenter;
                }

                // The target is also kept in cameraTarget.
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                        cameraTarget = new LatLng(missionLocation.latitude, missionLocation.longitude),
                        zoomLevel);
                map.animateCamera(update);

                if (selectedMissionId == 1) {
                    showRoutes(PlaceRepository.getFirstJourneyPlaces(this));
                }

                if (selectedMissionId == 2) {
                    showRoutes(PlaceRepository.getSecondJourneyPlaces(this));
                }

                if (selectedMissionId == 3) {
                    showRoutes(PlaceRepository.getThirdJourneyPlaces(this));
                }

                if (selectedMissionId == 4) {
                    showRoutes(PlaceRepository.getRomePlaces(this));
                }

            } else {
                // Without a connection, there is no camera move and no routes; only an alert with
                // the localized attention title is shown.
                String alertTitle = LocaleResourceUtils.getStringResource(this, R.string.attention, getTranslationLocale());
                AlertUtils.showAlert(this, getThemeColor(), alertTitle, true);
            }
        }
    }

    private void setupTitle() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.missionTitleLayout);
        // Setup theme color
        int currentColor = getThemeColor();
        // A theme color of 0 keeps the layout's own background.
        if (currentColor != 0) {
            layout.setBackgroundColor(currentColor);
        }

        TextView byline = (TextView) findViewById(R.id.gameTitle);
        title = getSettings().getString("MISSION_TITLE", "");
        byline.setText(title);
    }

    private boolean shouldShowAds() {
        boolean showAds = getSettings().getBoolean("SHOW_ADS", true);
        return showAds;
    }

    public void scrollToPosition(int position) {
        // Keeps the first visible row's pixel offset from the top padding, so the list jumps to
        // the position without a visual shift; with no rows the offset is 0.
        int offset = 0;
        View c = missionList.getChildAt(0);
        if (c != null) {
            offset = c.getTop() - missionList.getPaddingTop();
        }
        missionList.setSelectionFromTop(position, offset);
    }

    public Bitmap createLabelBitmap(Context context, int bitmapResource, String label) {
        Bitmap result = null;
        try {
            Resources resources = context.getResources();
            // Text size scales with display density, so 14 becomes 28 pixels at density 2.
            float scale = DisplayUtils.getDisplayMetrics(this).density;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapResource);

            android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color
            paint.setColor(Color.BLACK);
            // text size in pixels
            paint.setTextSize((int) (14 * scale));

            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
            // draw text to the Canvas center
            Rect bounds = new Rect();
            paint.getTextBounds(label, 0, label.length(), bounds);
            // Worked example: a 40x60 pin with 10x14 text bounds gives x = 15 and y = 37. The
            // baseline is then raised by 60/5 = 12 to 25, placing the label in the upper part of
            // the pin.
            int x = (bitmap.getWidth() - bounds.width()) / 2;
            int y = (bitmap.getHeight() + bounds.height()) / 2;
            canvas.drawText(label, x, y - (bitmap.getHeight() / 5), paint);
            // Any failure while decoding or drawing is caught and leaves result null.
            result = bitmap;
        } catch (Exception e) {
        }

        return result;

    }

    public void showRoutes(List<Place2> places) {
        String[] placeNames = new String[places.size()];
        PolylineOptions route = new PolylineOptions();

        // index is 1-based after each step, so placeNames and each place's order match the pin
        // labels. Three places get pins 1, 2 and 3, and a line through them in list order.
        int index = 0;
        for (Place2 place : places) {
            LatLng latLng = new LatLng(place.latitude, place.longitude);
            int ordinal = index + 1;

            Bitmap bm = createLabelBitmap(this, R.drawable.pin,
                    Integer.toString(ordinal));

            Marker marker = map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(place.title)
                    .icon(BitmapDescriptorFactory.fromBitmap(bm)));

            // markers keeps the same order as places, so a list row's position is also the index
            // of its marker.
            markers.add(marker);
            place.order = ordinal;
            index = ordinal;
            placeNames[index - 1] = place.name;
            route.add(latLng);
        }

        route.color(Color.GREEN).width(10);
        map.addPolyline(route);
        MissionListAdapter adapter = new MissionListAdapter(this, R.layout.mission_row, R.id.churchName, places);
        missionList.setAdapter(adapter);
        missionList.setVisibility(View.VISIBLE);

        // The listener shares the same markers list and holds the map only through a weak
        // reference.
        AdapterView.OnItemClickListener itemClickListener = new MissionMarkerClickListener(map, markers);
        missionList.setOnItemClickListener(itemClickListener);
    }

    private static class MissionMarkerClickListener implements AdapterView.OnItemClickListener {

        /**
         * A weak reference, so the listener does not keep the map alive; once the map is gone, a
         * click fails inside the try and is ignored.
         */
        private WeakReference<GoogleMap> mapRef;
        private List<Marker> markerList;

        private MissionMarkerClickListener() {
        }

        protected MissionMarkerClickListener(GoogleMap ref, List<Marker> list){
            mapRef = new WeakReference<>(ref);
            markerList = list;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView,
                                View view, int position, long id) {
            // Any failure here, such as a position with no marker, is caught and ignored.
            // Otherwise the info window opens and the camera moves to the marker at zoom 8.
            try {
                Marker marker = markerList.get(position);
                marker.showInfoWindow();
                final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 8);
                mapRef.get().animateCamera(update);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Markers and lines are removed only if the map was delivered; errors while clearing
            // are ignored.
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
        }
        IntentLauncher.startNewTask(this, DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missions);
        setupTitle();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which is what calls moveCameraToMission.
        mapFragment.getMapAsync(this);
        mapFragment.onCreate(savedInstanceState);

        // The mission id read here is the one moveCameraToMission uses once the map is ready.
        this.selectedMissionId = getSettings().getInt("MISSION_SELECTED_ID", 4);

        try {
            int googleAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (googleAvailable == com.google.android.gms.common.ConnectionResult.SUCCESS) {
                // map is only set by onMapReady, so this clear runs only if the map was already
                // delivered.
                if (map != null) {
                    map.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // A new marker list for each delivered map, so showRoutes appends only this map's markers.
        markers = new ArrayList<Marker>();
        moveCameraToMission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSettings().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
    }

}
