package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Dialogs of the helper library. Not the app's util.DialogHelper.
 */
public class DialogHelper {

    /**
     * Opens the system share chooser with a plain text message; recipients go to EXTRA_EMAIL for
     * the mail apps.
     */
    public static void showShareDialog(Activity activity, String subject, String message, String chooserTitle, String[] recipients) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Plain text, so both messaging and mail apps can take it.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        // The chooser makes the system list the apps every time instead of using a default app.
        ShareUtils.startActivitySafely(activity, Intent.createChooser(shareIntent, chooserTitle));
    }
}
