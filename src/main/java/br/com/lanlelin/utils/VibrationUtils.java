/*
 * Vibrates for the given milliseconds only on API 23 or later, when the VIBRATE permission is
 * granted and a vibrator service exists; otherwise, or if the call throws, it silently does
 * nothing.
 */
package br.com.lanlelin.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.content.ContextCompat;

public class VibrationUtils {

    public static void vibrate(Context context, long milliseconds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(milliseconds);
                }
            } catch (Exception e) {
            }
        }
    }

}
