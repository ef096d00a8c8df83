/*
 * Reports whether the device's active network uses Wi-Fi or cellular transport. One copy takes an
 * Activity and one takes a Context, with the same logic in both. Below API 23 it reads the legacy
 * NetworkInfo; from API 23 on, it reads the NetworkCapabilities of the active network. Any other
 * transport such as Ethernet, no active network, or any exception gives false.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * This class contains a method to check if app is connected to the internet.
 */
public class NetworkUtils {
    public static boolean isConnectedActivity(Activity aActivity) {
        ConnectivityManager manager = (ConnectivityManager) aActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        // This initial true is never returned: each return either assigns it first or falls
        // through to false.
        boolean isConnected = true;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                final NetworkInfo ni = manager.getActiveNetworkInfo();
                if (ni != null) {
                    isConnected = ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE);
                    return isConnected;
                }
            } else {
                // getNetworkCapabilities can return null for a network that has just gone away;
                // the NullPointerException this causes is caught below, and the method returns
                // false.
                final Network n = manager.getActiveNetwork();
                if (n != null) {
                    final NetworkCapabilities nc = manager.getNetworkCapabilities(n);
                    isConnected = (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                    return isConnected;
                }
            }
        } catch (Exception e) {
        }
        // This line is reached when there is no active network or when an exception was swallowed.
        return false;
    }

    /**
     * Runs the same checks as isConnectedActivity, for callers that hold only a Context.
     */
    public static boolean isConnectedContext(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        boolean isConnected = true;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                final NetworkInfo ni = manager.getActiveNetworkInfo();
                if (ni != null) {
                    isConnected = ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE);

                    return isConnected;
                }
            } else {
                final Network n = manager.getActiveNetwork();
                if (n != null) {
                    final NetworkCapabilities nc = manager.getNetworkCapabilities(n);
                    isConnected = (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                    return isConnected;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
