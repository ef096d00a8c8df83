package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.Hashtable;

/**
 * Opens the reader at the tapped verse of a result or history list. The position is saved in
 * settings and in the history before the reader starts, as the chapter grid does.
 */
public class VerseSelectClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;
	private VerseDatabase repository;
	private PreferencesHelper prefs;
	/**
	 * Not used: an instance needs the activity.
	 */
	private VerseSelectClickListener() { };

	public VerseSelectClickListener(Activity a) {
		activity = a;
		repository = new VerseDatabase(a);
	}

	private PreferencesHelper getPrefs() {
		if(prefs == null) prefs = new PreferencesHelper(activity);
		return prefs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List verses carry the book id in chapterNumber, the chapter in verseNumber and the verse
		// in position, as the repository fills them.
		BibleVerse verse = (BibleVerse) parent.getItemAtPosition(position);
		int bookId = verse.getChapterNumber();
		int chapterNumber = verse.getVerseNumber();
		// For example, a row for book 43, chapter 3, verse 16 holds 43, 3 and 16 in these three
		// fields.
		int verseNumber = verse.getPosition();

		// The extras are passed as text. The same keys name the int settings below.
		Hashtable<String, String> extras = new Hashtable<String, String>();
		extras.put(BibleVerse.BOOK_ID_KEY, Integer.toString(bookId));
		extras.put(BibleVerse.CHAPTER_NUMBER_KEY, Integer.toString(chapterNumber));
		extras.put(BibleVerse.VERSE_NUMBER_KEY, Integer.toString(verseNumber));

		// The reader reads the position back from these settings.
		getPrefs().putInt2(BibleVerse.BOOK_ID_KEY, bookId);
		getPrefs().putInt2(BibleVerse.CHAPTER_NUMBER_KEY, chapterNumber);
		getPrefs().putInt2(BibleVerse.VERSE_NUMBER_KEY, verseNumber);

		// History and settings are written before the existence check. A verse that does not open
		// still moves the saved position and still shows in the history.
		repository.recordHistory(bookId, chapterNumber, verseNumber);

		// A verse number of 0 or less is looked up as verse 1; the reader opens only when the
		// verse exists in the current translation.
		int verseToOpen = verseNumber <= 0 ? 1 : verseNumber;
		if (repository.getVerseId(bookId, chapterNumber, verseToOpen) > 0) {
			IntentLauncher.startActivityWithExtras(activity, MainActivity.class, extras);
		}
	}

}
