/*
 * Draws the chapter picker for the book chosen on the book page as a grid of square numbered
 * buttons, five per row. On creation, the chapter count for that book is fetched from the verse
 * database and stored in preferences, and the loop reads it back on each pass. Each button is
 * tinted gray when the repository marks that chapter read, and with a shaded theme color
 * otherwise. Tapping a button stores its chapter number under chapterIdKey, rebuilds the pager's
 * three pages and moves to the verse page.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.config.BibleSettings;
import app.constants.BibleExtras;
import br.com.peldafen.bibliasagrada.almeida.fragment.ChapterGridFragment;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.ScreenUtils;

public class ChapterListFragment extends Fragment {
	int columns, chapterCount;
	private PreferencesHelper preferences;
	private VerseDatabase repository;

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

	public int getSelectedBookId() {
		return getPreferences().getInt(BibleExtras.bookIdKey, 0);
	}

	public String getSelectedVerseText() {
		return getPreferences().getString(BibleExtras.chapterDescriptionKey, "");
	}

	public int getSelectedVerse() {
		return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
	}

	/**
	 * A stored THEME_COLOR of 0 counts as unset, and the theme resource is then picked by
	 * BibleSettings.isMaleTheme; any other stored value is returned as is.
	 */
	public int getThemeColor(Activity context) {
		int themeColor = getPreferences().getInt("THEME_COLOR", 0);

		if(themeColor == 0) {
			return ContextCompat.getColor(context, BibleSettings.isMaleTheme(getActivity())
					? R.color.theme : R.color.theme_female);
		} else {
			return themeColor;
		}
	}


	public int getBookCount() {
		return getPreferences().getInt(BibleExtras.totalBooksKey, 0);
	}

	public String getUserLanguage() {
		return getPreferences().getString(BibleExtras.verseDescriptionKey, "");
	}

	public int getSelectedTestament() {
		return getPreferences().getInt(BibleExtras.verseIdKey, 0);
	}

	/**
	 * Shares totalChaptersKey with BookListFragment's language-index accessors, so writes from
	 * either class overwrite each other.
	 */
	public int getChapterCount() {
		return getPreferences().getInt(BibleExtras.totalChaptersKey, 0);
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

	public void setChapterCount(int chapterCount) {
		getPreferences().putInt2(BibleExtras.totalChaptersKey, chapterCount);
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

		getPreferences().putString2("RequestFromActivityConstants", "MainActivity");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Create, or inflate the Fragment's UI, and return it.
		super.onResume();
		View linearrootView = inflater.inflate(R.layout.linearlayout, container, false);

		// The count must be stored before the loop, which calls getChapterCount() on each pass;
		// with no book stored yet, the repository is asked about book id 0.
		setChapterCount(getRepository().getLastChapter(getSelectedBookId()));
		LinearLayout linearLayout = (LinearLayout) linearrootView.findViewById(R.id.linear_layout_tags);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout rowLayout = new LinearLayout(getActivity());
		rowLayout.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowLayout.setLayoutParams(parms);
		linearLayout.addView(rowLayout);
		//--- Setting width of button ---

		// get display width:
		Display display = ScreenUtils.getDisplay(getActivity());

		Point size = new Point();

		display.getSize(size);
		// One sixth of the display width per button leaves room around five buttons per row; on a
		// 1080-pixel-wide display, each button is 180 pixels square, 900 pixels in all.
		int width = size.x / 6;

		// Chapter buttons, five per row
		int backroundColor = getThemeColor(getActivity());
		// The unread tint is the theme color passed through ColorUtils.adjustColor with a factor
		// of 0.60.
		int shadedColor = ColorUtils.adjustColor(backroundColor, 0.60f);

		// getChapterCount() reads preferences on every pass; a count of 0 builds no buttons.
		for (int i = 0; i < getChapterCount(); i++) {
			// Because i is zero-based, a new row starts at chapters 1, 6, 11 and so on.
			if (i % 5 == 0) {
				rowLayout = new LinearLayout(getActivity());
				rowLayout.setGravity(Gravity.CENTER);
				parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rowLayout.setLayoutParams(parms);
				linearLayout.addView(rowLayout);
			}

			Button myButton = new Button(getActivity());
			parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			myButton.setLayoutParams(parms);
			myButton.setText(Integer.toString(i + 1));
			myButton.setTextSize(15);
			myButton.setTextColor(Color.WHITE);

			// Chapter numbers are one-based, so i + 1 is passed; this makes one database query per
			// button.
			boolean isChapterRead = getRepository().isChapterRead(getSelectedBookId(), i + 1);

			// BlendModeColorFilter exists only from API 29 (Q); older devices use the PorterDuff
			// overload with the same multiply mode on the button's own background drawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Read chapters are tinted gray, the others with the shaded theme color
				if(isChapterRead) {
					myButton.getBackground().setColorFilter(new BlendModeColorFilter(Color.GRAY, BlendMode.MULTIPLY));
				} else {
					myButton.getBackground().setColorFilter(new BlendModeColorFilter(shadedColor, BlendMode.MULTIPLY));
				}
			} else {
				if(isChapterRead) {
					myButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				} else {
					myButton.getBackground().setColorFilter(shadedColor, PorterDuff.Mode.MULTIPLY);
				}
			}

			// Replaces the params set above with square LinearLayout params, as the row is a
			// LinearLayout.
			myButton.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			// The view id carries the chapter number to the click handler, which reads it back
			// with v.getId().
			myButton.setId(i + 1);

			myButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedVerse(v.getId());

					ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);

					// This is the same rebuild as on the book page, so the verse page is recreated
					// and reads the chapter just stored; titles here come from getString, without
					// the "userlanguage" lookup BookListFragment uses.
					if (viewPager.getAdapter() != null) {
						viewPager.setAdapter(null);

						FragmentManager fragmentManager = getParentFragmentManager();

						if(fragmentManager == null) {
							fragmentManager = getFragmentManager();
						}

						SelectBookChapterVerseTabActivity.FragmentTitleAdapter adapter = new SelectBookChapterVerseTabActivity.FragmentTitleAdapter(
								fragmentManager);
						adapter.addPage(new BookListFragment(), getString(R.string.book));
						adapter.addPage(new ChapterListFragment(), getString(R.string.chapter_upper_case));
						adapter.addPage(new ChapterGridFragment(), getString(R.string.verse));
						viewPager.setAdapter(adapter);
					}
					// Ends on index 2, the verse page.
					viewPager.setCurrentItem(1);
					viewPager.setCurrentItem(2);
				}
			});
			rowLayout.addView(myButton);

			// Fill the last row with invisible buttons to keep the grid aligned
			if (i + 1 == getChapterCount() && getChapterCount() % 5 != 0) {
				int diferenca = 5 - getChapterCount() % 5;

				for (int i2 = 0; i2 < diferenca; i2++) {
					Button myButton2 = new Button(getActivity());
					parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					myButton2.setLayoutParams(parms);
					myButton2.setText(Integer.toString(i + 2));
					myButton2.setTextSize(15);
					// INVISIBLE keeps each spacer's width in the centered row, so the short row
					// lines up with the full rows; GONE would let them collapse.
					myButton2.setVisibility(Button.INVISIBLE);
					myButton2.setBackgroundColor(shadedColor);
					myButton2.setTextColor(Color.WHITE);
					myButton2.setLayoutParams(new LinearLayout.LayoutParams(width, width));
					// Every spacer gets the same id and text, i + 2, one past the last chapter;
					// spacers have no click listener.
					myButton2.setId(i + 2);
					rowLayout.addView(myButton2);
				}
			}
		}
		return linearrootView;
	}

}
