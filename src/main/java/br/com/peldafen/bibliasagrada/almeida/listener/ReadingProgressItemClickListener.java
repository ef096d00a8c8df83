package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import app.constants.BibleExtras;
import br.com.peldafen.bibliasagrada.almeida.activity.SelectBookChapterVerseTabActivity;
import br.com.peldafen.bibliasagrada.almeida.model.SearchResult;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

/**
 * A tap on a book of the reading progress list opens the chapter tab of the book picker for that
 * book, where read chapters are shown in gray. The testament summary rows open nothing.
 */
public class ReadingProgressItemClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;
	private PreferencesHelper prefs;
	/**
	 * Not used: an instance needs the activity.
	 */
	private ReadingProgressItemClickListener() { };

	public ReadingProgressItemClickListener(Activity a) {
		activity = a;
	}

	/**
	 * Created on first use, once the activity is set.
	 */
	private PreferencesHelper getPrefs() {
		if(prefs == null) prefs = new PreferencesHelper(activity);
		return prefs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The book id is carried in the chapter field; summary rows have 0.
		SearchResult item = (SearchResult) parent.getItemAtPosition(position);
		int bookId = item.getChapter();

		if (bookId > 0) {
			// The book is stored where the book tab stores its selection, so the chapter tab
			// shows this book.
			getPrefs().putInt2(BibleExtras.bookIdKey, bookId);
			// The title is saved with the id, in the same keys the book tab writes its own
			// selection to.
			getPrefs().putString2(BibleExtras.bookDescriptionKey, item.getTitle());

			// This must be set before the start so the picker opens on the chapter tab instead of
			// the book tab.
			SelectBookChapterVerseTabActivity.startTab = 1;
			IntentLauncher.startActivity2(activity, SelectBookChapterVerseTabActivity.class);
		}
	}

}
