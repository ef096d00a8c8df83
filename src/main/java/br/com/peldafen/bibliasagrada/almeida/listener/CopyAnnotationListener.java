/*
 * Dialog-button handler that copies a TextView's current text to the clipboard along with the
 * app's confirmation string, then closes the dialog.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ClipboardUtils;
import br.com.lanlelin.utils.PreferencesHelper;

public class CopyAnnotationListener  implements DialogInterface.OnClickListener {
	private Activity activity;
	private TextView annotationText;
    private PreferencesHelper prefs;

    public CopyAnnotationListener(Activity a, TextView t) {
		activity = a;
		annotationText = t;
	}

	private PreferencesHelper getPrefs() {
		if(prefs == null) prefs = new PreferencesHelper(activity);
		return prefs;
	}

	/**
	 * The stored translation locale, with BibleSettings as the fallback; onClick reads its string
	 * through activity.getString, which follows the device locale.
	 */
	public String getLocaleCode() {
		return getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = annotationText.getText().toString();
		String copiedmessage = activity.getString(R.string.annotation_copied);
		// A blank confirmation string skips the copy, but the dialog is still dismissed.
		if (copiedmessage.trim().length() > 0) {
			ClipboardUtils.copyToClipboard(activity, text, copiedmessage);
		}
		dialog.dismiss();
	}

}
