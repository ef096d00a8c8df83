/*
 * Copies msg to the system clipboard as plain text labeled "text", then shows message in a short
 * flashbar at the top. Only msg is copied; message is only displayed.
 */
package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    @SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi"})
    @TargetApi(11)
    public static void copyToClipboard(Activity activity, String msg, String message) {
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =
                ClipData.newPlainText("text", msg);
        clipboard.setPrimaryClip(clip);

        FlashbarHelper.showShortTopFlashbar(activity, message);
    }

}
