/*
 * Binds mission entries (Place2) to rows showing a verse button, a bold title and a description,
 * and keeps a separate list of selected positions for callers. The theme color is read once in the
 * constructor, and the verse database is shared by every row's click listener. Tapping the verse
 * button hands the row's mission to MissionClickListener. The listener checks that the verse
 * exists, writes book, chapter and verse to preferences, records history, opens MainActivity and
 * saves the tapped position under a key chosen by the active mission list. The selection accessors
 * use BibleExtras keys that the book and chapter pages also use.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import app.constants.BibleExtras;
import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.FontHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.googleplaces.models.Place2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MissionListAdapter extends ArrayAdapter<Place2> {
	private PreferencesHelper preferences;
	private Context context;
    private float textSize = 20;
	/**
	 * Positions may repeat, since addSelectedPosition does not check for duplicates; the getters
	 * sort this list in place.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();
	private int themeColor;
	private VerseDatabase repository = null;

	public MissionListAdapter(Context ctx, int ResourceId, int TextviewId,
			List<Place2> list) {
		super(ctx, ResourceId, TextviewId, list);
		context = ctx;

		repository = new VerseDatabase(ctx);
		// Computed once, so a later THEME_COLOR change shows on the button and title only in a new
		// adapter.
		themeColor = getThemeColor(context);
	}

	private PreferencesHelper getPreferences() {
		if(preferences == null) {
			preferences = new PreferencesHelper(context);
		}
		return preferences;
	}

	public String getSelectedBookName() {
		return getPreferences().getString(BibleExtras.bookDescriptionKey, "");
	}

	/**
	 * Reads bookIdKey, the key under which BookListFragment stores the tapped book id.
	 */
	public int getSelectedChapter() {
		return getPreferences().getInt(BibleExtras.bookIdKey, 0);
	}

	public String getSelectedVerseText() {
		return getPreferences().getString(BibleExtras.chapterDescriptionKey, "");
	}

	public int getSelectedVerse() {
		return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
	}

	/**
	 * Sorts the list in place and returns its largest entry; with no positions, get(-1) throws
	 * IndexOutOfBoundsException, so check getSelectedCount() first.
	 */
	public int getLastSelectedPosition() {
		Collections.sort(selectedPositions);

		int lastIndex = selectedPositions.size() - 1;

		return selectedPositions.get(lastIndex);
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertedView,
			ViewGroup parentViewGroup) {
		LayoutInflater vi = (LayoutInflater) super.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		if (convertedView == null) {
			// Inflated without a parent, hence the lint suppression; the root's layout params from
			// XML are then not applied.
			convertedView = vi.inflate(R.layout.mission_row, null);
		}
		
		final Place2 mission = getItem(position);

		final Button readVerseButton = convertedView
				.findViewById(R.id.readVerse);
		LocaleUtils.getLocale(context);

		// Rows are reused, so every field is set again each time, the button's visibility included.
		readVerseButton.setText(mission.verse);
		readVerseButton.setBackgroundColor(themeColor);

		// The position rides on the tag because the listener is static; the click handler reads it
		// back as an Integer.
		readVerseButton.setTag(position);

		if(repository == null) {
			repository = new VerseDatabase(context);
		}

		// A new listener per bind captures this row's mission, so a recycled row never opens the
		// item it showed before.
		readVerseButton.setOnClickListener(new MissionClickListener(repository, mission, getPreferences(), context));

		// Set Header Title Section
		TextView missionName = convertedView.findViewById(R.id.title);
		missionName.setTextColor(themeColor);

		missionName.setTypeface(null, Typeface.BOLD);

		TextView missionDescription = convertedView.findViewById(R.id.description);
		int textColor = getThemeColor(context);

		// The title reads "title - verse", with any " - " inside the verse turned into a line
		// break: title "Day 1" with verse "John 3:16 - Love" shows "Day 1 - John 3:16", then
		// "Love" on the next line. mission.verse must be non-null here.
		String description = mission.verse;

		String hifen = " - ";

		if(description.contains(" - ")) {
			description = description.replace(hifen, "\n");
		}

		missionName.setText(mission.title + hifen + description);
		description = mission.description;

		// The description may be null, and every "-" becomes a line break, not only " - ", so
		// "Pray-Read" shows as two lines.
		if(description != null && description.contains("-")) {
			description = description.replace("-", "\n");
		}

		missionDescription.setText(description);

		missionDescription.setTextSize(19);
		FontHelper.applyFont(context, missionDescription, getPreferences());

		// Rows whose bookTypeId is 0 get no button; the else branch matters because a reused row
		// may have been hidden.
		if (mission.bookTypeId == 0) {
			readVerseButton.setVisibility(View.GONE);
		} else {
			readVerseButton.setVisibility(View.VISIBLE);
		}

		int theme = ThemeUtils.getThemeMode(getPreferences());
		LinearLayout background = (LinearLayout) convertedView.findViewById(R.id.background);
		LinearLayout parentBackground = (LinearLayout) convertedView.findViewById(R.id.parent_background);

		// Paint the row according to the stored theme mode
		switch(theme) {

			case 1:
				background.setBackgroundColor(Color.WHITE);
				parentBackground.setBackgroundColor(Color.WHITE);
				missionDescription.setBackgroundColor(Color.WHITE);
				missionDescription.setTextColor(Color.BLACK);
				break;

			case 0:
				background.setBackgroundColor(Color.DKGRAY);
				parentBackground.setBackgroundColor(Color.DKGRAY);
				missionDescription.setBackgroundColor(Color.DKGRAY);
				missionDescription.setTextColor(Color.WHITE);
				break;
		}

		return convertedView;
	}

	/**
	 * A stored 0 counts as unset and falls back to the theme resource picked by
	 * BibleSettings.isMaleTheme.
	 */
	public int getThemeColor(Context context) {
		int themeColor = getPreferences().getInt("THEME_COLOR", 0);

		if(themeColor == 0) {
			return ContextCompat.getColor(context, BibleSettings.isMaleTheme(context)
					? R.color.theme : R.color.theme_female);
		} else {
			return themeColor;
		}
	}

	/**
	 * Returns the adapter's own list, sorted in place, so changes the caller makes alter the
	 * adapter's selection.
	 */
	public List<Integer> getSelectedPositions() {
		Collections.sort(selectedPositions);
		return selectedPositions;
	}

	public int getSelectedBookId() {
		// Reads totalBooksKey, not bookIdKey; getSelectedChapter above holds the book id the book
		// page stores.
		return getPreferences().getInt(BibleExtras.totalBooksKey, 0);
	}

	public int getSelectedLanguageIndex() {
		return getPreferences().getInt(BibleExtras.totalChaptersKey, 0);
	}

	public float getTextSize() {
		return textSize;
	}

	public String getUserLanguage() {
		return getPreferences().getString(BibleExtras.verseDescriptionKey, "");
	}

	public int getSelectedTestament() {
		return getPreferences().getInt(BibleExtras.verseIdKey, 0);
	}

	public void setSelectedBookName(String selectedBookName) {
		getPreferences().putString2(BibleExtras.bookDescriptionKey, selectedBookName);
	}

	public void setSelectedChapter(int chapterId) {
		// Writes bookIdKey, which BookListFragment and ChapterListFragment read as the selected
		// book id.
		getPreferences().putInt2(BibleExtras.bookIdKey, chapterId);
	}

	public void setSelectedVerseText(String selectedVerseText) {
		getPreferences().putString2(BibleExtras.chapterDescriptionKey, selectedVerseText);
	}

	public void setSelectedVerse(int verseId) {
		getPreferences().putInt2(BibleExtras.chapterIdKey, verseId);
	}

	public void setSelectedBookId(int bookId) {
		getPreferences().putInt2(BibleExtras.totalBooksKey, bookId);
	}

	public void setSelectedLanguageIndex(int chapterId) {
		getPreferences().putInt2(BibleExtras.totalChaptersKey, chapterId);
	}

	public void setUserLanguage(String userLanguage) {
		getPreferences().putString2(BibleExtras.verseDescriptionKey, userLanguage);
	}

	public void setSelectedTestament(int verseId) {
		getPreferences().putInt2(BibleExtras.verseIdKey, verseId);
	}

	public void addSelectedPosition(int position) {
		selectedPositions.add(position);
	}

	/**
	 * Set text size
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	public void clearSelectedPositions() {
		selectedPositions.clear();
	}
	
	public void removeSelectedPosition(int position) {
		// The cast selects remove(Object), dropping the first entry equal to position; remove(int)
		// would drop by index instead, so removing 7 from [3, 7] would throw rather than leave
		// [3].
		selectedPositions.remove((Object)position);
	}

	/**
	 * Static, so it holds no adapter reference; everything it uses comes through the four-argument
	 * constructor.
	 */
	private static class MissionClickListener implements android.view.View.OnClickListener {
		private VerseDatabase repository;
		private Place2 mission;
		private PreferencesHelper preferences;
		private Context context;

		private MissionClickListener() {}

		@Override
		public void onClick(View btnButton) {
			// Any exception, such as a failed lookup or a missing tag, is swallowed, so a failing
			// tap does nothing visible.
			try {
				VerseDatabase repository = this.repository;
				@SuppressLint("DefaultLocale") Place2 mission = this.mission;
				@SuppressLint("DefaultLocale") PreferencesHelper preferences = this.preferences;
				Context context = this.context;

				// The mission's bookTypeId, bookId and bookChapterId are used as book, chapter and
				// verse number; nothing happens unless the repository returns an id above 0.
				int verseId = repository.getVerseId(mission.bookTypeId, mission.bookId, mission.bookChapterId);

				if(verseId > 0) {
					Hashtable<String, String> intentData = new Hashtable<>();
					String bookId = Integer.toString(mission.bookTypeId);
					String chapterId = Integer.toString(mission.bookId);
					String verseNumber = Integer.toString(mission.bookChapterId);
					// Extras are strings, while the same three values go to preferences as ints
					// below.
					intentData.put("BOOK_ID", bookId);
					intentData.put("CHAPTER_NUMBER", chapterId);
					intentData.put("VERSE_NUMBER", verseNumber);

					preferences.putInt2("BOOK_ID", mission.bookTypeId);
					preferences.putInt2("CHAPTER_NUMBER", mission.bookId);
					preferences.putInt2("VERSE_NUMBER", mission.bookChapterId);
					// Also written under verseIdKey, which the book and chapter pages expose as
					// the selected testament.
					preferences.putInt2(BibleExtras.verseIdKey, mission.bookChapterId);

					repository.recordHistory(mission.bookTypeId, mission.bookId, mission.bookChapterId);

					// A verse of 0 or below is opened as verse 1, and the id is looked up again
					// for that verse.
					int verseToOpen = mission.bookChapterId <= 0 ? 1 : mission.bookChapterId;

					verseId = repository.getVerseId(mission.bookTypeId, mission.bookId, verseToOpen);

					if(verseId > 0) {
						IntentLauncher.startNewTaskWithExtras(context, MainActivity.class, intentData);
					}

					// Store the tapped position for the currently selected mission list
					int position = (Integer) btnButton.getTag();

					// With no stored id, the default 4 selects the ROME key; ids other than 1 to 4
					// store nothing.
					int selectedId = preferences.getInt("MISSION_SELECTED_ID", 4);

					if (selectedId == 1) {

						preferences.putInt2("LAST_SELECTED_MISSION_1_INDEX", position);
					}

					if (selectedId == 2) {

						preferences.putInt2("LAST_SELECTED_MISSION_2_INDEX", position);
					}

					if (selectedId == 3) {

						preferences.putInt2("LAST_SELECTED_MISSION_3_INDEX", position);
					}

					if (selectedId == 4) {

						preferences.putInt2("LAST_SELECTED_MISSION_ROME_INDEX", position);
					}

				}
			} catch (Exception ignored) {
			}

		}


		protected MissionClickListener(VerseDatabase repository, Place2 mission, PreferencesHelper preferences, Context context) {

			this.repository = repository;
			this.mission = mission;
			this.preferences = preferences;
			this.context = context;
		}
	}
}
