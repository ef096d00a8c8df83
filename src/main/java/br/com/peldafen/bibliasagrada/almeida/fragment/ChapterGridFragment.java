/*
 * Builds a grid of numbered buttons, one for each verse of the chapter whose book and chapter
 * numbers are stored in shared preferences, laid out five to a row. Each getter and setter reads
 * or writes a single preference key through a lazily created PreferencesHelper, so the book,
 * chapter and verse state lives in preferences shared with other screens rather than in fields.
 * onCreateView gets the verse count from VerseDatabase, tints each button with a shade derived
 * from the theme color, and pads the last row with invisible buttons. Tapping a button stores the
 * verse and location, records history, and opens MainActivity when the verse id found is positive.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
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

import app.config.BibleSettings;
import app.constants.BibleExtras;
import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.ScreenUtils;

public class ChapterGridFragment extends Fragment {

    int bookNumber, chapterNumber;
    private PreferencesHelper preferences;
    private br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase verseRepository;
    /**
     * Set in onCreateView before any button is built; the button tint and the placeholder
     * backgrounds both read it from here.
     */
    private int buttonColor = 0;

    /**
     * Created on first call rather than at construction, because the activity context only exists
     * once the fragment is attached.
     */
    private PreferencesHelper getPreferences() {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(this.getActivity());
        }
        return this.preferences;
    }

    /**
     * Lazily created with the activity context, for the same reason as the preferences helper.
     */
    private br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase getVerseRepository() {
        if (this.verseRepository == null) {
            this.verseRepository = new br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase(this.getActivity());
        }
        return this.verseRepository;
    }

    /**
     * Returns an empty string when no book description has been stored.
     */
    public String getBookName() {
        return getPreferences().getString(BibleExtras.bookDescriptionKey, "");
    }

    /**
     * Returns 0 when no book id has been stored, which callers below pass straight to the verse
     * queries.
     */
    public int getBookId() {
        return getPreferences().getInt(BibleExtras.bookIdKey, 0);
    }

    public void setBookName(String bookName) {
        getPreferences().putString(BibleExtras.bookDescriptionKey, bookName);
    }

    public void setBookId(int id) {
        getPreferences().putInt(BibleExtras.bookIdKey, id);
    }

    public void setBookTitle(String bookTitle) {
        getPreferences().putString(BibleExtras.chapterDescriptionKey, bookTitle);
    }

    public String getBookTitle() {
        return getPreferences().getString(BibleExtras.chapterDescriptionKey, "");
    }

    public int getChapterNumber() {
        return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
    }

    public void setChapterNumber(int chapterNumber) {
        getPreferences().putInt(BibleExtras.chapterIdKey, chapterNumber);
    }

    /**
     * Reads THEME_COLOR and treats 0 as unset, falling back to the theme or theme_female color
     * resource depending on BibleSettings.isMaleTheme; because 0 is the sentinel, a stored fully
     * transparent black is handled the same as no stored color.
     */
    public final int getThemeColor() {
        int color = getPreferences().getInt("THEME_COLOR", 0);
        if (color == 0) {
            if (BibleSettings.isMaleTheme(this.getActivity())) {
                color = ContextCompat.getColor(this.getActivity(), R.color.theme);
            } else {
                color = ContextCompat.getColor(this.getActivity(), R.color.theme_female);
            }
        }
        ThemeUtils.resolveThemeColor(getPreferences());
        return color;
    }

    /**
     * Backed by the key BibleExtras.totalBooksKey, while getEndChapter and setEndChapter use
     * totalChaptersKey.
     */
    public int getStartChapter() {
        return getPreferences().getInt(BibleExtras.totalBooksKey, 0);
    }

    public void setStartChapter(int startChapter) {
        getPreferences().putInt(BibleExtras.totalBooksKey, startChapter);
    }

    public int getEndChapter() {
        return getPreferences().getInt(BibleExtras.totalChaptersKey, 0);
    }

    public void setEndChapter(int endChapter) {
        getPreferences().putInt(BibleExtras.totalChaptersKey, endChapter);
    }

    public String getVerseText() {
        return getPreferences().getString(BibleExtras.verseDescriptionKey, "");
    }

    public void setVerseText(String verseText) {
        getPreferences().putString(BibleExtras.verseDescriptionKey, verseText);
    }

    public int getVerseNumber() {
        return getPreferences().getInt(BibleExtras.verseIdKey, 0);
    }

    public void setVerseNumber(int verseNumber) {
        getPreferences().putInt(BibleExtras.verseIdKey, verseNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records MainActivity as the requester under RequestFromActivityConstants; onCreateView
        // writes the same value again each time the view is built.
        getPreferences().putString("RequestFromActivityConstants", "MainActivity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.linearlayout, container, false);
        getPreferences().putString("RequestFromActivityConstants", "MainActivity");

        // Only the size of the returned list is used, and it fixes how many buttons are drawn;
        // when it is empty the loop is skipped and the layout holds only the first row with no
        // buttons.
        int chapterVerses = getVerseRepository().getVersesForChapter(getBookId(), (getChapterNumber())).size();
        LinearLayout linearLayoutV = (LinearLayout) view.findViewById(R.id.linear_layout_tags);
        linearLayoutV.setOrientation(LinearLayout.VERTICAL);

        // This first row is added before the loop, but at i == 0 the loop already starts a new
        // row, so this one stays empty above the grid.
        LinearLayout linearH = new LinearLayout(getActivity());
        linearH.setGravity(Gravity.CENTER);
        linearH.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        linearLayoutV.addView(linearH);

        Display display = ScreenUtils.getDisplay(getActivity());
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);

        // Each button is a square one sixth of the screen width, so five per row fill five sixths
        // and Gravity.CENTER splits the rest into side margins; a 1080 px wide screen gives 180 px
        // buttons and 900 px rows.
        final int width = size.x / 6;
        this.buttonColor = getThemeColor();
        // The 0.6f adjustment produces the shade used both as the multiply filter on real buttons
        // and as the placeholder background.
        this.buttonColor = ColorUtils.adjustColor(this.buttonColor, 0.6f);

        for (int i = 0; i < chapterVerses; ++i) {
            // A new row starts at indices 0, 5, 10 and so on; 23 verses give rows of 5, 5, 5, 5
            // and 3.
            if (i % 5 == 0) {
                linearH = new LinearLayout(getActivity());
                linearH.setGravity(Gravity.CENTER);
                linearH.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayoutV.addView(linearH);
            }

            Button button = new Button(getActivity());
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Labels are 1-based while the loop index is 0-based.
            button.setText(Integer.toString(i + 1));
            button.setTextSize(15);
            // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
            button.setTextColor(-1);
            // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff
            // overload, and both multiply the button background by buttonColor.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                button.getBackground().setColorFilter(new BlendModeColorFilter(buttonColor, BlendMode.MULTIPLY));
            } else {
                button.getBackground().setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
            }
            // Replaces the params set above with LinearLayout params so the fixed width by width
            // size applies inside the row.
            button.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            // The view id carries the verse number, and the click handler reads it back with
            // view.getId() instead of capturing the loop index.
            button.setId(i + 1);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Book and chapter are read from preferences at click time, not at the moment
                    // the grid was built.
                    setVerseNumber(view.getId());
                    java.util.Hashtable<String, String> bundle = new java.util.Hashtable<String, String>();
                    bundle.put("BOOK_ID", Integer.toString(getBookId()));
                    bundle.put("CHAPTER_NUMBER", Integer.toString(getChapterNumber()));
                    bundle.put("VERSE_NUMBER", java.lang.Integer.toString(getVerseNumber()));

                    // Copies the location under the plain BOOK_ID, CHAPTER_NUMBER and VERSE_NUMBER
                    // keys as well as the BibleExtras keys.
                    getPreferences().putInt("BOOK_ID", getBookId());
                    getPreferences().putInt("CHAPTER_NUMBER", getChapterNumber());
                    getPreferences().putInt("VERSE_NUMBER", getVerseNumber());

                    getVerseRepository().recordHistory(getBookId(), getChapterNumber(), getVerseNumber());
                    // A verse number of 0 or less becomes verse 1 for the id lookup only; the
                    // stored verse number is left as it is.
                    int verseNumberV = getVerseNumber();
                    if (verseNumberV <= 0) {
                        verseNumberV = 1;
                    }
                    int verseId = getVerseRepository().getVerseId(getBookId(), getChapterNumber(), verseNumberV);
                    // MainActivity starts only for a positive verse id; otherwise the tap just
                    // stores state and records history.
                    if (verseId > 0) {
                        IntentLauncher.startActivityDirect(getActivity(),
                                MainActivity.class);
                    }
                }
            });

            linearH.addView(button);

            // After the last real button, the final row is padded up to five so it has the same
            // width as full rows; with 23 verses, 23 % 5 = 3, so 5 - 3 = 2 placeholders are added.
            if (i + 1 == chapterVerses) {
                int mod = chapterVerses % 5;
                if (mod != 0) {
                    int loop = (5 - mod);
                    for (int j = 0; j < loop; ++j) {
                        Button placeholderButton = new Button(getActivity());
                        placeholderButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        placeholderButton.setText(Integer.toString(i + 2));
                        placeholderButton.setTextSize(15);
                        // INVISIBLE rather than GONE keeps each placeholder's space in the row,
                        // which is what keeps the short row aligned with the full ones.
                        placeholderButton.setVisibility(View.INVISIBLE);
                        placeholderButton.setBackgroundColor(buttonColor);
                        placeholderButton.setTextColor(-1);
                        placeholderButton.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        placeholderButton.setId(i + 2);
                        linearH.addView(placeholderButton);
                    }
                }
            }
        }
        return view;
    }
}
