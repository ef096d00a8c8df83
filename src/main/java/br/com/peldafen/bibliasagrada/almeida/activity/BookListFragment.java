/*
 * Lists Bible books on the first page of a three-page ViewPager and records the tapped book in
 * shared preferences, where the chapter page reads it. Preferences and the verse database are
 * created lazily from the host activity, so every accessor needs the fragment attached. The list
 * comes from either the Catholic or the language book set, and is optionally sorted by book order.
 * A tap stores the book id and name, rebuilds the pager with fresh book, chapter and verse pages
 * so the chapter page is recreated for the new book, then shows the chapter page.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.config.BibleSettings;
import app.constants.BibleExtras;
import comparator.BookOrderComparator;
import br.com.peldafen.bibliasagrada.almeida.adapter.BookAdapter;
import br.com.peldafen.bibliasagrada.almeida.fragment.ChapterGridFragment;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.Collections;
import java.util.List;

public class BookListFragment extends Fragment {
	private PreferencesHelper preferences;
	private VerseDatabase repository;

	/**
	 * Created on the first call with getActivity() as context, so that call must happen while the
	 * fragment is attached; later calls reuse the same instance.
	 */
	private VerseDatabase getRepository() {
		if (repository == null) {
			repository = new VerseDatabase(getActivity());
		}
		return repository;
	}

	private PreferencesHelper getPreferences() {
		if (preferences == null) {
			preferences = new PreferencesHelper(getActivity());
		}
		return preferences;
	}

	public String getSelectedBookName() {
		return getPreferences().getString(BibleExtras.bookDescriptionKey, "");
	}

	/**
	 * The selected book is kept under bookIdKey, the same key ChapterListFragment reads.
	 */
	public int getSelectedBookId() {
		return getPreferences().getInt(BibleExtras.bookIdKey, 0);
	}

	public String getSelectedVerseText() {
		return getPreferences().getString(BibleExtras.chapterDescriptionKey, "");
	}

	public int getSelectedVerse() {
		return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
	}

	public int getBookCount() {
		return getPreferences().getInt(BibleExtras.totalBooksKey, 0);
	}

	/**
	 * Reads totalChaptersKey, the key ChapterListFragment uses for its chapter count, so this
	 * value changes whenever a chapter page is built.
	 */
	public int getSelectedLanguageIndex() {
		return getPreferences().getInt(BibleExtras.totalChaptersKey, 0);
	}

	public String getUserLanguage() {
		return getPreferences().getString(BibleExtras.verseDescriptionKey, "");
	}

	/**
	 * verseIdKey is also written by MissionListAdapter's click handler with the mission's verse
	 * number.
	 */
	public int getSelectedTestament() {
		return getPreferences().getInt(BibleExtras.verseIdKey, 0);
	}

	public void setSelectedBookName(String selectedBookName) {
		getPreferences().putString2(BibleExtras.bookDescriptionKey, selectedBookName);
	}

	public void setSelectedBookId(int bookId) {
		getPreferences().putInt2(BibleExtras.bookIdKey, bookId);
	}

	public void setSelectedVerseText(String selectedVerseText) {
		getPreferences().putString2(BibleExtras.chapterDescriptionKey, selectedVerseText);
	}

	public void setSelectedVerse(int verseId) {
		getPreferences().putInt2(BibleExtras.chapterIdKey, verseId);
	}

	public void setBookCount(int bookCount) {
		getPreferences().putInt2(BibleExtras.totalBooksKey, bookCount);
	}

	/**
	 * Writes totalChaptersKey, so it also overwrites the chapter count ChapterListFragment stores.
	 */
	public void setSelectedLanguageIndex(int chapterId) {
		getPreferences().putInt2(BibleExtras.totalChaptersKey, chapterId);
	}

	public void setUserLanguage(String userLanguage) {
		getPreferences().putString2(BibleExtras.verseDescriptionKey, userLanguage);
	}

	public void setSelectedTestament(int verseId) {
		getPreferences().putInt2(BibleExtras.verseIdKey, verseId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Written on every creation, overwriting whatever the key held; ChapterListFragment writes
		// the same pair.
		getPreferences().putString2("RequestFromActivityConstants", "MainActivity");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Create, or inflate the Fragment's UI, and return it.
		View rootView = inflater.inflate(R.layout.listview, container, false);
		// Find the ListView resource.
		final ListView booksList = (ListView) rootView
				.findViewById(R.id.listView);
		booksList.setDivider(null);

		// The Catholic setting chooses the book set, and the optional sort below reorders that
		// same list in place.
		List books;
		if (BibleSettings.isCatholicBible(getActivity())) {
			books = getRepository().getCatholicBooks();
		} else {
			books = getRepository().getBooksForLanguage();
		}

		// Order by Book Ordinal
		Boolean isSortByBookOrder = getPreferences().getBoolean("SORT_BOOK_ORDER", false);

		// Sorting is opt-in through SORT_BOOK_ORDER, which defaults to false; otherwise rows keep
		// the repository's order.
		if (isSortByBookOrder) {
			Collections.sort(books, new BookOrderComparator());
		}

		BookAdapter booksAdapter = new BookAdapter(getActivity(), R.id.bookId, R.layout.item_book_row,
				books);

		booksList.setAdapter(booksAdapter);
		booksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Store the selected book and move on to the chapter tab
				TextView txtBookId;
				txtBookId = (TextView) view.findViewById(R.id.bookId);
				// The row's bookId text must be a plain integer; any other text throws
				// NumberFormatException inside the click handler.
				int bookId = Integer.parseInt(txtBookId.getText().toString());
				setSelectedBookId(bookId);

				TextView txtBookDescription;
				txtBookDescription = (TextView) view.findViewById(R.id.bookName);
				String bookDescription = txtBookDescription.getText().toString();
				setSelectedBookName(bookDescription);

				bookDescription = getSelectedBookName();

				String hifen = " - ";

				if(bookDescription.contains(hifen)) {
					int position2 = bookDescription.indexOf(hifen);

					if(position2 > -1) {
						position2 += 3;

						if(position2 < bookDescription.length()) {
							bookDescription = bookDescription.substring(position2);
						}
					}
				}

				ViewPager viewPager = (ViewPager) getActivity().findViewById(
						R.id.viewpager);
				// Swapping in a new adapter makes the pager drop its pages, so the new
				// ChapterListFragment runs onCreateView again and reads the book id just stored.
				// With no adapter set, only the page switch below runs.
				if (viewPager.getAdapter() != null) {
					viewPager.setAdapter(null);
					// Page titles use the language stored under "userlanguage", falling back to
					// getTranslationLocale().
					String userLanguage = getPreferences().getString("userlanguage", getTranslationLocale());

					FragmentManager fragmentManager = getParentFragmentManager();

					if(fragmentManager == null) {
						fragmentManager = getFragmentManager();
					}

					SelectBookChapterVerseTabActivity.FragmentTitleAdapter adapter = new SelectBookChapterVerseTabActivity.FragmentTitleAdapter(
							fragmentManager);
					adapter.addPage(new BookListFragment(),
							LocaleResourceUtils.getStringResource(getActivity(), R.string.book, userLanguage));
					adapter.addPage(new ChapterListFragment(),
							LocaleResourceUtils.getStringResource(getActivity(), R.string.chapter_upper_case, userLanguage));
					adapter.addPage(new ChapterGridFragment(), LocaleResourceUtils.getStringResource(getActivity(), R.string.verse, userLanguage));
					viewPager.setAdapter(adapter);
				}
				// Index 1 is the chapter page, the second one added above.
				viewPager.setCurrentItem(1);
			}
		});

		return rootView;
	}

	public String getTranslationLocale() {
		// A stored translation code wins; when none is stored, the default comes from
		// BibleSettings.getLocationCode.
		return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(getActivity()));
	}

}
