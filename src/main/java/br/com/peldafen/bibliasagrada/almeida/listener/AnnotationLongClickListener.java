/*
 * On a long press of an annotated-verse row, reads the book, chapter and verse numbers from
 * TextViews inside the row and asks, in the stored translation locale, whether to remove the
 * annotation. Confirming writes a null annotation to VerseDatabase, removes the row's item from
 * the list's VerseAdapter3 and shows a short flashbar. Declining only closes the dialog. The
 * dialog gets a custom title whose background is the theme color, and its buttons are tinted the
 * same color after it is shown.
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
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;

public class AnnotationLongClickListener implements AdapterView.OnItemLongClickListener {
	private Activity activity;
	private ListView listView;
	private VerseDatabase repository;
	/**
	 * Filled by each long press and read later by the confirm callback, so a newer long press
	 * overwrites the verse that gets removed.
	 */
	private int bookId, chapterId, verseNumber;
	private PreferencesHelper prefs;
	private AnnotationLongClickListener() { };

	public AnnotationLongClickListener(Activity a, ListView listView) {
		activity = a;
		repository = new VerseDatabase(a);
		this.listView = listView;
	}

	/**
	 * Created on first use and then reused for the listener's lifetime.
	 */
	private PreferencesHelper getPrefs() {
		if(prefs == null) prefs = new PreferencesHelper(activity);
		return prefs;
	}

	/**
	 * Uses the saved translation locale, falling back to the code from BibleSettings when none is
	 * stored.
	 */
	public String getLocaleCode() {
		return getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
			long l) {
		// Integer.valueOf throws NumberFormatException if the row's TextView holds anything but an
		// integer.
		bookId = Integer.valueOf(((TextView)view.findViewById(R.id.bookId)).getText().toString());
		chapterId = Integer.valueOf(((TextView)view.findViewById(R.id.chapterId)).getText().toString());
		verseNumber = Integer.valueOf(((TextView)view.findViewById(R.id.verseNumber)).getText().toString());
		String annotation = ((TextView)view.findViewById(R.id.annotation)).getText().toString();
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final String locale = getLocaleCode();
       	// The strings are looked up for the chosen locale rather than the device locale.
       	String yes = LocaleResourceUtils.getStringResource(activity, R.string.yes, locale);
       	String none = LocaleResourceUtils.getStringResource(activity, R.string.no, locale);
	    String title = LocaleResourceUtils.getStringResource(activity, R.string.annotations, locale);
	    String removeAnnotation =  LocaleResourceUtils.getStringResource(activity, R.string.wish_remove_from_my_annotations, locale);
	    final String stringDeleted = LocaleResourceUtils.getStringResource(activity, R.string.annotation_deleted, locale);

       	builder.setTitle(title);
	    // "Yes" sits on the negative button and "no" on the positive one, so the removal runs from
	    // button2.
	    builder.setMessage(removeAnnotation).setNegativeButton(yes, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   repository.updateAnnotation(bookId, chapterId, verseNumber, null);
	            	   VerseAdapter3 adapter = ((VerseAdapter3) listView.getAdapter());
	            	   // position is captured at the long press, so the adapter must still hold
	            	   // the same item at that index when the user confirms.
	            	   BibleVerse selected = adapter.getItem(position);
	            	   adapter.remove(selected);
	            		dialog.dismiss();
	        			FlashbarHelper.showShortTopFlashbar(activity, stringDeleted);
	               }
	           })
	           .setPositiveButton(none, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   dialog.dismiss();
	               }
	           });
			// A stored value of 0 means no saved theme color, so the color resource chosen by
			// BibleSettings.isMaleTheme is used instead.
			int defaultColor = getPrefs().getInt("THEME_COLOR", 0);
			if (defaultColor == 0) {
				defaultColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity) ? R.color.theme : R.color.theme_female);
			}
			LayoutInflater inflater = LayoutInflater.from(activity);
	        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
	        builder.setCustomTitle(customTitle);
	        TextView dialogTitle = (TextView) customTitle.findViewById(R.id.dialogTitle);
	        dialogTitle.setText(title);
	        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
	        titleBackground.setBackgroundColor(defaultColor);
	    	// The message and button views are looked up only after show(), because AlertDialog
	    	// builds its content views when it is shown.
	    	AlertDialog alert = builder.create();	
	       	alert.show();
			((TextView)alert.findViewById(android.R.id.message)).setTextColor(Color.BLACK);
	       	((Button)alert.findViewById(android.R.id.button1)).setTextColor(defaultColor);
	       	((Button)alert.findViewById(android.R.id.button2)).setTextColor(defaultColor);
	       	((Button)alert.findViewById(android.R.id.button3)).setTextColor(defaultColor);
		// Returning true consumes the long press, so no regular item click follows.
		return true;
	}

}
