/*
 * Reads cached locations without requesting new fixes. getBestLastKnownLocation picks, among the
 * enabled providers, the fix with the smallest accuracy radius. isGpsEnabled reports whether the
 * GPS provider is switched on. Both swallow exceptions, such as the SecurityException thrown when
 * location permission is missing, and return null or false.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Location-related utility helpers.
 */
public class LocationUtils {
    
    /**
     * Returns the most accurate last known location of the enabled providers, or null.
     */

    public static Location getBestLastKnownLocation(Activity context)  {
        Location bestResult = null;
        LocationManager mLocationManager = null;
        try {
            mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            Location result;
            // Passing true limits the list to enabled providers.
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider: providers) {
                result = mLocationManager.getLastKnownLocation(provider);
                if (result == null)
                    continue;

                // Accuracy is a radius in metres, so smaller wins: a 12 m network fix replaces a
                // 40 m GPS fix. The age of a fix is not considered.
                if (bestResult == null || result.getAccuracy() < bestResult.getAccuracy()) {
                    bestResult = result;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // If an exception stops the loop partway, the best fix found so far is returned.
        return bestResult;
    }

    public static boolean isGpsEnabled(Context context){
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }
}
