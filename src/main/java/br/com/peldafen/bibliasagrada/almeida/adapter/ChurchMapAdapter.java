/*
 * Binds nearby church Place entries to list rows, each with a routes button that opens directions
 * in a map view. The caller supplies the GoogleMap and a marker list, and a row's position is used
 * as the index into that marker list, so the places and markers must stay in the same order. Row
 * colors come from preferences read on each getView call: the theme color and the day/night screen
 * mode. The adapter also keeps a list of selected positions that callers add, remove, sort and
 * read.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.googleplaces.models.Place;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChurchMapAdapter extends ArrayAdapter<Place> {

    private ListView listView = null;

    /**
     * Map and markers are public, and openDirections reads them when a button is clicked, not when
     * the adapter is built.
     */
    public GoogleMap map;
    public List<Marker> markers;

    private Context context;
    private LatLng currentLocation;

    /**
     * Selection is a plain list, so adding the same position twice stores it twice, and
     * removePosition drops only one occurrence.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Built lazily by preferences() the first time a value is read.
     */
    private PreferencesHelper preferences = null;

    private float textSize = 20;

    public float getTextSize() {
        return textSize;
    }

    public ChurchMapAdapter(Context context, int resource, int textViewResourceId, List<Place>
            places, GoogleMap map, List<Marker> markers, LatLng currentLocation) {
        super(context, resource, textViewResourceId, places);

        this.map = map;
        this.markers = markers;
        this.context = context;
        this.currentLocation = currentLocation;
    }

    private PreferencesHelper preferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(this.context);
        }
        return preferences;
    }

    /**
     * Resolves a coordinate from the last known fix and falls back to (0.0, 0.0) when both
     * providers are off or any step throws. The network provider is tried first when it is
     * enabled, and GPS only if that left location null. A null fix reaches getLatitude, and the
     * NullPointerException catch turns it into (0.0, 0.0) with a log line.
     */
    @Nullable
    private LatLng getCurrentLocation(Context context) {
        LatLng myLocCords = null;
        try {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context
                    .LOCATION_SERVICE);
// getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
// getting network status
            boolean isNetworkEnabled =
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            String provider = locationManager.getBestProvider(new Criteria(), false);
            Location location = lastKnownLocation(locationManager, provider);

            if (!isGPSEnabled && !isNetworkEnabled) {
                myLocCords = new LatLng(0.0, 0.0);
            } else {
//first get location from Network Provider
                if (isNetworkEnabled) {
                    location = lastKnownLocation(locationManager, LocationManager.NETWORK_PROVIDER);
                }
//get the location by gps
                if (isGPSEnabled) {
                    if (location == null) {
                        location =
                                lastKnownLocation(locationManager, LocationManager.GPS_PROVIDER);
                    }
                }
                myLocCords = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } catch (NullPointerException e) {
            myLocCords = new LatLng(0.0, 0.0);
            Log.e("Current Location", "Current Lat Lng is Null");

        } catch (Exception e) {
            e.printStackTrace();
            myLocCords =
                    new LatLng(0.0, 0.0);
        }
        return myLocCords;
    }

    /**
     * Does nothing unless the device is online, the map exists and a current location was given.
     * markers.get runs before the currentLocation check, so the position must be a valid marker
     * index in every case. With currentLocation (-23.5, -46.6), a marker at (-23.6, -46.7) and
     * code pt, the query becomes f=d&saddr=-23.5, -46.6&daddr=-23.6, -46.7&hl=pt.
     */
    private void openDirections(String localeCode, int position) {
        if (NetworkUtils.isConnectedContext(context)) {
            if (map != null) {
                Marker marker = markers.get(position);
                // Before the external view is launched, the map is set to normal type and given
                // zoom controls. When permission is granted it also gets the my-location layer.
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                if ((ContextCompat.checkSelfPermission(context, Manifest.permission
                        .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(context, Manifest.permission
                                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    map.setMyLocationEnabled(true);
                }
                map.getUiSettings().setZoomControlsEnabled(true);
                if (currentLocation != null) {
                    String saddr = currentLocation.latitude + ", " + currentLocation.longitude;
                    String daddr = marker.getPosition().latitude + ", " + marker.getPosition()
                            .longitude;

                    StringBuilder urlString = new StringBuilder();
                    urlString.append("http://maps.google.com/maps?f=d&saddr=");
                    urlString.append(saddr);
                    urlString.append("&daddr=");// to
                    urlString.append(daddr);
                    // When localeCode is null, the hl parameter is left empty.
                    urlString.append("&hl=");

                    if (localeCode != null) {
                        urlString.append(localeCode);
                    }

                    // ACTION_VIEW with this URI leaves it to the system to pick an app that
                    // handles it.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(urlString.toString()));
                    safeStartActivity(context, intent);
                }
            }
        }
    }

    /**
     * From Android M on, the lookup runs only after the runtime permission check and returns null
     * without it. Older versions skip the check. The result is the network provider's cached fix,
     * and getLastKnownLocation may itself return null when nothing is cached.
     */
    public Location lastKnownLocation(LocationManager mLocationManager, String provider) {
        Location location;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission
                    .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(context, Manifest.permission
                            .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } else return null;
        } else {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        }
        return location;
    }

    /**
     * Reads the locale code stored under TRANSLATION_LOCALE_CODE, defaulting to the code
     * BibleSettings derives from the context. It feeds both the routes label and the hl parameter.
     */
    public String getTranslationCode() {
        return preferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCodeFromContext
                (context));
    }

    /**
     * Sorts the selection in place and returns its largest entry, so positions [5, 2, 9] give 9.
     * With no selection, get(-1) throws IndexOutOfBoundsException.
     */
    public int getLastPosition() {
        Collections.sort(selectedPositions);
        int count = selectedPositions.size();
        return selectedPositions.get(count - 1);
    }

    public int getSelectionCount() {
        return selectedPositions.size();
    }

    /**
     * A stored value of 0 counts as unset, so the fallback color resource chosen by
     * BibleSettings.isMaleTheme is used. A stored fully transparent black therefore never comes
     * back.
     */
    public int getThemeColor(Context context) {
        int color = preferences().getInt("THEME_COLOR", 0);
        if (color == 0) {
            color = ContextCompat.getColor(context, BibleSettings.isMaleTheme(context) ? R.color
                    .theme : R.color.theme_female);
        }
        return color;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read on every call so that a day/night change shows on the next redraw. It defaults to
        // 1, day mode.
        final int screenMode = preferences().getInt("SCREEN_MODE", 1);

        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused as they are, so every styled property below is set again on
        // each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nearby_church_map_row, null);
        }

        Place place = getItem(position);

        TextView mTitle = convertView.findViewById(R.id.churchName);
        mTitle.setTypeface(null, Typeface.BOLD);

        TextView mContent = convertView.findViewById(R.id.churchAddress);

        int themeColor = getThemeColor(context);

        Button routes = convertView.findViewById(R.id.routes);
        routes.setBackgroundColor(themeColor);
        routes.setTextColor(0xFFFFFFFF);

        // The label's format string takes the translation code as its argument.
        routes.setText(context.getString(R.string.routes, getTranslationCode()));

        // The position is captured at bind time, and a recycled row gets a new listener each time
        // getView runs. On Android M and later, a click without fine-location permission does
        // nothing, while earlier versions open directions directly.
        routes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String localeCode = getTranslationCode();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(contextOf(ChurchMapAdapter.this),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                            .PERMISSION_GRANTED) {
                        openDirectionsFrom(ChurchMapAdapter.this, localeCode, position);
                    }
                } else {
                    openDirectionsFrom(ChurchMapAdapter.this, localeCode, position);
                }
            }
        });

        String placeName = place.getName();
        String placeAddress = place.getAddress();

        // Only a " - " separator in the name becomes a line break, so "Igreja Central - Centro"
        // shows on two lines. The address splits on every hyphen, so "Rua A, 10-Centro" becomes
        // "Rua A, 10" and "Centro". A null name throws here, while a null address passes through.
        placeName = placeName.contains(" - ") ? placeName.replace(" - ", "\n") : placeName;

        placeAddress = ((placeAddress != null) && placeAddress.contains("-")) ? placeAddress
                .replace("-", "\n") : placeAddress;

        mTitle.setText(placeName);
        mContent.setText(placeAddress);

        mTitle.setTextSize(16);
        mContent.setTextSize(16);

        LinearLayout nearbyChurchLayout = convertView.findViewById(R.id.nearbyChurchLayout);

        // 1 = day mode, 0 = night mode
        switch (screenMode) {
            // Screen modes other than 1 and 0 match neither case and leave whatever colors a
            // recycled row already had.
            case 1:
                nearbyChurchLayout.setBackgroundColor(0xFFFFFFFF);
                mTitle.setTextColor(0xFF000000);
                mContent.setTextColor(0xFF000000);
                break;
            case 0:
                nearbyChurchLayout.setBackgroundColor(0xFF444444);
                mTitle.setTextColor(0xFFFFFFFF);
                mContent.setTextColor(0xFFFFFFFF);
                break;
        }

        return convertView;
    }

    /**
     * Sorts in place and returns the internal list itself, so changes the caller makes alter the
     * adapter's selection.
     */
    public List<Integer> getPositions() {
        Collections.sort(selectedPositions);
        return selectedPositions;
    }

    public void addPosition(int position) {
        selectedPositions.add(position);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void clearPositions() {
        selectedPositions.clear();
    }

    public void removePosition(int position) {
        // Integer.valueOf makes this call remove(Object), which deletes the first matching value.
        // remove(int) would delete by index instead.
        selectedPositions.remove(Integer.valueOf(position));
    }

    /**
     * These static helpers let the anonymous click listener reach the private context and
     * openDirections through the adapter instance.
     */
    static Context contextOf(ChurchMapAdapter adapter) {
        return adapter.context;
    }

    static void openDirectionsFrom(ChurchMapAdapter adapter, String localeCode, int position) {
        adapter.openDirections(localeCode, position);
    }

    /**
     * Logs a fixed debug line and returns on a null intent. Otherwise it calls startActivity
     * directly on the given context.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
