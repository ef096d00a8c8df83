package br.com.lanlelin.utils;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.core.text.HtmlCompat;

/**
 * The "no connection" alert shown by screens that need the network.
 */
public class AlertUtils {

    /**
     * Shows the title in the given colour over the connection-required message, with one OK
     * button that closes the dialog.
     */
    public static void showAlert(Activity activity, int color, String title, boolean cancelable) {
        // The mask drops the alpha, so the format always gives six digits: 0xFF3366CC gives
        // "#3366CC".
        String htmlTitle = HtmlUtils.colorText(String.format("#%06X", 0xFFFFFF & color), title);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(HtmlCompat.fromHtml(htmlTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setMessage(activity.getString(R.Strings.internet_connection_required));
        builder.setCancelable(cancelable);
        // With no listener the OK button only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        // A finishing activity gets no dialog, as showing a window there can throw.
        if (!activity.isFinishing()) {
            AlertDialog dialog = builder.show();
            // getButton returns null until the dialog is shown, so the colour is set after show.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        }
    }

    /**
     * The same as showAlert.
     */
    public static void showConnectionAlert(Activity activity, int color, String title, boolean cancelable) {
        showAlert(activity, color, title, cancelable);
    }

    /**
     * The same as showAlert.
     */
    public static void showNoConnectionAlert(Activity activity, int color, String title, boolean cancelable) {
        showAlert(activity, color, title, cancelable);
    }
}
