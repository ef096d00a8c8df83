/*
 * Reads the book, chapter and verse keys from the hidden fields of a long-pressed row, then shows
 * a confirmation dialog in the theme colour. Confirming clears the mark through VerseDatabase,
 * removes the item from the list's VerseAdapter3 and shows a short flashbar at the top. The
 * pressed row's keys are kept in fields that the dialog's confirm handler reads later. The list
 * given to the constructor must use a VerseAdapter3, because the adapter is cast to that type on
 * confirm.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.adapter.VerseAdapter3;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.PreferencesHelper;

/**
 * On a long press, asks for confirmation and then removes the verse's highlight, both in storage
 * and in the shown list.
 */
public class MarkRemovalLongClickListener implements AdapterView.OnItemLongClickListener {
	private Activity activity;
	private ListView listView;
	private VerseDatabase repository;
	/**
	 * Overwritten on each long press and read when "yes" is pressed, so they hold the keys of the
	 * most recently pressed row.
	 */
	private int bookId, chapterId, verseNumber;
	/**
	 * Created on first use by getPrefs.
	 */
	private PreferencesHelper prefs;
	private MarkRemovalLongClickListener() { };

	public MarkRemovalLongClickListener(Activity a, ListView listView) {
		activity = a;
		repository = new VerseDatabase(a);
		this.listView = listView;
	}

	/**
	 * Builds the PreferencesHelper once and reuses it on later calls.
	 */
	private PreferencesHelper getPrefs() {
		if(prefs == null) prefs = new PreferencesHelper(activity);
		return prefs;
	}

	public String getLocaleCode() {
		// The saved translation locale, or BibleSettings' location code when none is saved.
		return getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
			long l) {
		// A stored 0 means no colour was chosen, so the theme colour resource (male or female
		// theme) is used.
		int defaultColor = getPrefs().getInt("THEME_COLOR", 0);
		if (defaultColor == 0) {
			defaultColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity) ? R.color.theme : R.color.theme_female);
		}
		// The keys are parsed from the hidden TextViews of the row.
		bookId = Integer.valueOf(((TextView)view.findViewById(R.id.bookId)).getText().toString());
		// Integer.valueOf throws NumberFormatException if a hidden field's text is not a number.
		chapterId = Integer.valueOf(((TextView)view.findViewById(R.id.chapterId)).getText().toString());
		verseNumber = Integer.valueOf(((TextView)view.findViewById(R.id.verseNumber)).getText().toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String yes = activity.getString(R.string.yes);
		String none = activity.getString(R.string.no);
		String title = activity.getString(R.string.search_marks);
		String removeMark = activity.getString(R.string.wish_remove_from_my_marks);
		String good = activity.getString(R.string.verse_removed_successfuly);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with no parent; the builder places it as the dialog title.
		View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
		builder.setCustomTitle(customTitle);
		TextView dialogTitle = (TextView) customTitle.findViewById(R.id.dialogTitle);
		dialogTitle.setText(title);
		LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
		titleBackground.setBackgroundColor(defaultColor);
		// As in the sibling listeners, "yes" is the negative button.
		builder.setMessage(removeMark).setNegativeButton(yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Unmarked with colour 0; the item then leaves the list by its captured position.
				repository.updateMark(bookId, chapterId, verseNumber, false, 0);
				// The position captured at the long press picks the item, and the item is removed
				// by value.
				VerseAdapter3 adapter = (VerseAdapter3) listView.getAdapter();
				BibleVerse selected = adapter.getItem(position);
				adapter.remove(selected);
				dialog.dismiss();
				// The flashbar is shown on the activity, so it still appears after the dialog is
				// dismissed.
				FlashbarHelper.showShortTopFlashbar(activity, good);
			}
		})
		.setPositiveButton(none, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();

		// The dialog views exist only after show(), so the colours are set after it.
		alert.show();
		((TextView)alert.findViewById(android.R.id.message)).setTextColor(Color.BLACK);
		((Button)alert.findViewById(android.R.id.button1)).setTextColor(defaultColor);
		((Button)alert.findViewById(android.R.id.button2)).setTextColor(defaultColor);
		((Button)alert.findViewById(android.R.id.button3)).setTextColor(defaultColor);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
