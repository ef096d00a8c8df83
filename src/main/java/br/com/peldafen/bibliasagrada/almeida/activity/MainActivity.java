/*
 * Drives the main Bible reading screen. It shows one chapter of verses in a list and moves between
 * chapters and books. It lets the user select verses to highlight, favorite, annotate, copy or
 * share, and it reads the chapter aloud with text to speech. onResume rebuilds the whole screen
 * each time through initViews, loads titles and books, then opens the stored book and chapter
 * through loadChapter, which builds a new VerseListAdapter. Most position and option state lives
 * in preference keys read and written through getPreferences and getSettings, not in fields.
 * Speech runs as a chain: SpeechThread speaks the verse at currentVerseIndex, utterance callbacks
 * highlight its row, and SpeechTask restores the row, advances the index and speaks the next verse
 * until the chapter ends.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteException;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager2;
import br.com.peldafen.bibliasagrada.almeida.adapter.VerseListAdapter;
import br.com.peldafen.bibliasagrada.almeida.listener.VerseColorListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.SqliteHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppInfo;
import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.ClipboardUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.ListViewHelper;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.ShareUtils;
import br.com.lanlelin.utils.StoreLinks;
import comparator.BookOrderComparator;
import app.config.BibleSettings;
import app.constants.BibleExtras;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implements TextToSpeech.OnInitListener so the primary engine built in getOrCreateTts reports
 * back through onInit. It also implements the permission callback so a share can resume after a
 * grant. The many static helpers that take a MainActivity let the anonymous listeners and nested
 * classes reach private fields and methods through an explicit instance.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code matched in onRequestPermissionsResult; a result under any other code is
     * ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 77;


    private Button dayNightButton;
    private ImageButton increaseFontButton;
    private ImageButton decreaseFontButton;

    private Button playMp3Button;
    private ImageButton shareButton;
    public Button playButton;
    private Button abbreviationButton;
    private VerseDatabase bibleRepository2;
    int counter = 0;
    public int chapterCursor = 0;
    public boolean isReading = false;
    private long lastNavigationTime;
    protected Button bookButton;
    public Button chapterButton;
    private TextToSpeech secondaryTts;
    boolean ttsReady = false;
    public boolean audioEnabled = false;
    private LinearLayout mp3Container;
    private ListView bibleListView;
    private Handler handler;
    public TextToSpeech tts;
    public double speedFactor = 0.0;
    /**
     * Static, so the nested classes read and write it directly; stopReading, stopSpeech and the
     * speech tasks keep it in step with the IS_SPEAKING preference.
     */
    public static boolean isSpeaking;
    /**
     * Position in verses of the verse being read aloud. It is static so the static
     * ChapterHighlightTask can use it. Each change is mirrored into the XXX preference, which
     * SpeechThread.run reads back before speaking.
     */
    public static int currentVerseIndex;
    private ImageButton dismissButton;
    private FloatingActionButton arrowLeftButton;
    private FloatingActionButton arrowRightButton;
    /**
     * Availability code recorded by onInit for the primary engine; the audio button starts reading
     * only when it equals TextToSpeech.LANG_AVAILABLE.
     */
    private int languageStatus;
    public SpeechThread speechThread;
    /**
     * Verses of the loaded chapter, replaced by loadChapter. loadBooks also assigns the book list
     * here, so between those two calls in onResume it holds book entries.
     */
    public List<BibleVerse> verses;
    private ImageButton favoriteButton;
    private ImageButton editAnnotationsButton;
    private ImageButton copyButton;
    public int speechRetryCount;
    /**
     * Number of Old Testament books: 46 when BibleSettings reports a Catholic Bible, 39 otherwise.
     * Book ids above it count as New Testament in the navigation and clamping rules.
     */
    private int otBookCount;
    /**
     * Display mode. Values 0, 1 and 2 select the moon, sun and sepia icons in applyScreenMode and
     * the matching row and footer backgrounds. The day/night button cycles 0 to 1 to 2 and back to
     * 0.
     */
    public int screenMode = 1;
    public boolean keepScreenOn = false;
    public boolean removeAudioButton = false;
    /**
     * Footer row inflated in initViews and attached to the list; it holds the mark-as-read button
     * that loadChapter wires up for each chapter.
     */
    private ViewGroup footerView;
    public PreferencesHelper settings;
    /**
     * Text built by the share button and kept so onRequestPermissionsResult can share the same
     * text again after a permission grant.
     */
    private String shareText;
    /**
     * Theme color copied from getThemeColor in onResume and by the share button. It is used for
     * dialog titles, button text and the unread-chapter button.
     */
    private int themeColor;
    /**
     * Title lines from the translation asset, keyed by the text before '@'. Repeated keys are
     * merged with '#' between their values. The map is passed to each new VerseListAdapter.
     */
    public HashMap<String, String> translationStrings = new HashMap<String, String>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only PERMISSION_REQUEST_CODE is handled, and only when the first result is a grant; a
        // denial or an empty result array does nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permissão concedida, você pode executar ações que requeram permissão aqui
                    String shareVia = getString(R.string.share_via);
                    float speed = getPreferences().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1.0f);
                    // Selected positions become a comma-terminated string, e.g. positions 2 and 5
                    // give "2,5,", the same form the share button builds.
                    List<Integer> list = getVerseAdapter().getSelectedPositions();
                    StringBuilder selecteds = new StringBuilder();

                    for (Integer i : list) {
                        selecteds.append(i.intValue()).append(",");
                    }
                    String selectedVerses = selecteds.toString();

                    // Reuses shareText and themeColor stored by the share button's last click, so
                    // this path depends on that click having run first.
                    ShareUtils.shareVerseImage(this, shareText, R.drawable.icon_splash, buildShareInfo(), shareVia, getTranslationLocale(), speed, themeColor, PictureGalleryActivity.class, selectedVerses);
                }
                break;
        }
    }

    /**
     * Loads the book list for the current Bible type into verses. It stores how many books exist
     * under the total-books key, which the right arrow uses for its end check.
     */
    private void loadBooks() {
        // On any repository failure the method returns before sorting or storing a count, so the
        // previously stored book count stays in the preferences.
        try {
            if (BibleSettings.isCatholicBible(this)) {
                verses = getBibleRepository().getCatholicBooks();
            } else {
                verses = getBibleRepository().getBooksForLanguage();
            }
        } catch (Exception e) {
            return;
        }

        // sort book order
        if (getSettings().getBoolean("SORT_BOOK_ORDER", false)) {
            // Optional reorder by BookOrderComparator when SORT_BOOK_ORDER is on; the count stored
            // below does not depend on the order.
            Collections.sort(verses, new BookOrderComparator());
        }

        // In NT-only mode the list holds only New Testament books, so the Old Testament count is
        // added to keep the total aligned with absolute book ids. For example, 27 listed books
        // with otBookCount 39 store 66.
        if (isOnlyNt()) {
            setBookCount(verses.size() + otBookCount);
        } else {
            setBookCount(verses.size());
        }
    }


    /**
     * Fills translationStrings from a text asset named like a font file. The asset is chosen by
     * the TRANSLATION_LOCALE_CODE preference, falling back to the file with the "en" suffix. Each
     * line of the form key@value adds an entry; lines without '@' are skipped.
     */
    private void loadTranslationTitles() {
        BufferedReader reader = null;
        String line = null;
        try {
            // asset path for the current translation locale
            String assetPath = "fonts/OpenSans-Regular?locale?.ttf";

            // The placeholder is swapped for the locale code, so code "pt" gives
            // fonts/OpenSans-Regularpt.ttf and the default applies when no code is stored.
            assetPath = assetPath.replace("?locale?", getPreferences().getString("TRANSLATION_LOCALE_CODE", "pt"));

            AssetManager assetManager = null;

            // Tries the application context, then the activity, then its resources, until one
            // yields an AssetManager.
            if (getApplicationContext() != null && getApplicationContext().getAssets() != null) {
                assetManager = getApplicationContext().getAssets();
            }
            if (assetManager == null && getAssets() != null) {
                assetManager = getAssets();
            }
            if (assetManager == null && getResources() != null && getResources().getAssets() != null) {
                assetManager = getResources().getAssets();
            }

            // If neither asset exists, reader stays null and the first readLine throws. The
            // general catch below handles it, and the map is left empty because it was cleared
            // just before the loop.
            if (assetManager != null && AssetUtils.assetExists(this, assetPath)) {
                reader = new BufferedReader(new InputStreamReader(assetManager.open(assetPath)));
            } else if (AssetUtils.assetExists(this, "fonts/OpenSans-Regularen.ttf")) {
                reader = new BufferedReader(new InputStreamReader(assetManager.open("fonts/OpenSans-Regularen.ttf")));
            } else {
                reader = null;
            }

            // Cleared before reading so titles from a previously loaded translation do not survive
            // a locale change.
            translationStrings.clear();
            // read titles and descriptions from the .ttf file
            while ((line = reader.readLine()) != null) {
                int tok = line.indexOf("@");
                if (tok > -1) {
                    String key = line.substring(0, tok);
                    // The key is the text before the first '@' and the value is everything after
                    // it, so later '@' characters stay inside the value.
                    String value = line.substring(tok + 1);

                    // remove key if exist
                    if (translationStrings.containsKey(key)) {
                        String oldValue = translationStrings.get(key);
                        translationStrings.remove(key);
                        // A '#' inside a new value becomes a space, so '#' only marks the join
                        // between values of a repeated key. For example, lines "k@a#b" then "k@c"
                        // store "a b#c" under k.
                        if (value.contains("#")) {
                            value = value.replace("#", " ");
                        }
                        value = oldValue + "#" + value;
                        translationStrings.put(key, value);
                    } else {

                        // First occurrence of a key: the same '#' to space rule applies before
                        // storing, so later joins can be split unambiguously.
                        if (value.contains("#")) {
                            value = value.replace("#", " ");
                        }
                        translationStrings.put(key, value);
                    }
                }
            }

        } catch (IOException e) {
            // Failures are printed together with the line being read when they occurred; entries
            // stored up to that point are kept.
            e.printStackTrace();
            System.out.println(line);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(line);
        } finally {
            // The reader is closed in every path that opened one; a failure while closing is
            // ignored.
            if (reader != null) {
                // close reader
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Builds "bookId:chapter," for the current position, e.g. book 1 chapter 3 gives "1:3,". This
     * is the same token shape that loadChapter parses out of the chapters-read preference.
     */
    @NonNull
    private String chapterKey() {
        return getBookId() + ":" + getChapterNumber() + ",";
    }

    /**
     * addFooterView wraps the list's adapter in a HeaderViewListAdapter, so the VerseListAdapter
     * is unwrapped when present. Without the wrapper, the list's adapter is cast and returned
     * directly.
     */
    private VerseListAdapter getVerseAdapter() {
        return bibleListView.getAdapter() instanceof HeaderViewListAdapter
                ? (VerseListAdapter) ((HeaderViewListAdapter) bibleListView.getAdapter()).getWrappedAdapter()
                : (VerseListAdapter) bibleListView.getAdapter();
    }

    /**
     * Grows the verse text by 2 on the rows currently on screen. It stores the new size in the
     * adapter and under FONT_SIZE, so rows built later use the same size.
     */
    private void increaseFontSize() {
        VerseListAdapter adapter = getVerseAdapter();
        float currentSize = adapter.getFontSize();

        // Upper limit tied to otBookCount. With 39 books the method returns once the size is above
        // 40, so a size of 40 still grows to 42; with 46 books the limit is 47.
        if (currentSize > otBookCount + 1) return;

        // newSize is only assigned inside the loop, so with no child rows on screen it stays 0 and
        // 0 is what gets stored.
        float newSize = 0;
        for (int i = 0; i < bibleListView.getChildCount(); i++) {
            LinearLayout v = (LinearLayout) bibleListView.getChildAt(i);
            TextView tv = (TextView) v.findViewById(R.id.historicDescription);
            newSize = currentSize + 2;
            if (tv != null) {
                tv.setTextSize(newSize);
            }
        }
        adapter.setFontSize(newSize);
        getSettings().putFloat("FONT_SIZE", newSize);
    }

    /**
     * Tears down both speech engines for lifecycle exits. Unlike stopReading, it does not restore
     * row colors or build a new engine. It returns early while tts is null, leaving secondaryTts
     * as it is.
     */
    private void stopSpeech() {
        try {
            if (tts == null) return;

            isSpeaking = false;
            // The reset index is persisted under XXX so a later SpeechThread starts from the first
            // verse.
            getPreferences().putBoolean("IS_SPEAKING", false);
            tts.stop();
            tts.shutdown();
            tts = null;
            currentVerseIndex = 0;
            getPreferences().putInt("XXX", currentVerseIndex);

            if (secondaryTts != null) {
                secondaryTts.stop();
                secondaryTts.shutdown();
                secondaryTts = null;
            }
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Callback for the primary engine created in getOrCreateTts. It ignores failures and calls
     * that arrive after stopSpeech cleared tts. The language is tried in order: translation
     * locale, device default, English, moving on only when the previous step throws.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && tts != null) {
            int availability;
            try {
                Locale currentLocale = new Locale(getTranslationLocale());
                availability = tts.isLanguageAvailable(currentLocale);
                // For the translation locale, availability is replaced by setLanguage's result. In
                // the fallbacks it keeps the isLanguageAvailable code, so any code other than
                // LANG_AVAILABLE leaves the audio button on its install path.
                if (availability == TextToSpeech.LANG_AVAILABLE) {
                    availability = tts.setLanguage(currentLocale);
                }
            } catch (Exception error) {
                try {
                    Locale currentLocale = Locale.getDefault();
                    availability = tts.isLanguageAvailable(currentLocale);
                    if (availability == TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(currentLocale);
                    }
                } catch (Exception error2) {
                    availability = tts.isLanguageAvailable(Locale.ENGLISH);
                    if (availability == TextToSpeech.LANG_AVAILABLE) {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                }
            }
            // The code is stored for the audio button check, then the audio container is shown.
            // The container is looked up again if initViews has not assigned it yet.
            languageStatus = availability;
            if (mp3Container == null) {
                mp3Container = (LinearLayout) findViewById(R.id.plaMp3Container);
            }
            mp3Container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accessors for the anonymous listeners and nested classes. Each one reads, writes or invokes
     * a single private member of the given instance.
     */
    static ListView getBibleListView(MainActivity mainActivity) {
        return mainActivity.bibleListView;
    }

    static LinearLayout getMp3Container(MainActivity mainActivity) {
        return mainActivity.mp3Container;
    }

    static int getThemeColorOf(MainActivity mainActivity) {
        return mainActivity.themeColor;
    }

    static void setLastNavigationTime(MainActivity mainActivity, long time) {
        mainActivity.lastNavigationTime = time;
    }

    static void setThemeColor(MainActivity mainActivity, int color) {
        mainActivity.themeColor = color;
    }

    static void runScrollToVerse(MainActivity mainActivity, int verseIndex) {
        mainActivity.scrollToVerse(verseIndex);
    }

    static void runOpenFontDialog(MainActivity mainActivity) {
        mainActivity.showFontDialog();
    }

    static void runDecreaseFont(MainActivity mainActivity) {
        mainActivity.decreaseFontSize();
    }

    static void runShowFooter(MainActivity mainActivity) {
        mainActivity.showFooter();
    }

    static void runShowFilterMenu(MainActivity mainActivity) {
        mainActivity.showFilterMenu();
    }

    static VerseListAdapter getAdapterOf(MainActivity mainActivity) {
        return mainActivity.getVerseAdapter();
    }

    static void runIncreaseFont(MainActivity mainActivity) {
        mainActivity.increaseFontSize();
    }

    static void runLoadChapter(MainActivity mainActivity, int bookId, int chapter) {
        mainActivity.loadChapter(bookId, chapter);
    }

    static void runShowColorPalette(MainActivity mainActivity) {
        mainActivity.showColorPalette();
    }

    static long getLastNavigationTimeOf(MainActivity mainActivity) {
        return mainActivity.lastNavigationTime;
    }

    static void runOpenBibleBooks(MainActivity mainActivity) {
        mainActivity.openBibleBooks();
    }

    static void runOpenChapters(MainActivity mainActivity) {
        mainActivity.openChapterSelection();
    }

    static Handler getHandler(MainActivity mainActivity) {
        return mainActivity.handler;
    }

    static void setHandler(MainActivity mainActivity, Handler handler) {
        mainActivity.handler = handler;
    }

    static TextToSpeech getSecondaryTts(MainActivity mainActivity) {
        return mainActivity.secondaryTts;
    }

    static int getLanguageStatus(MainActivity mainActivity) {
        return mainActivity.languageStatus;
    }

    static int getOtBookCount(MainActivity mainActivity) {
        return mainActivity.otBookCount;
    }

    /**
     * Despite its name, returns playMp3Button, the audio toggle, not the playButton field.
     */
    static Button getPlayButton(MainActivity mainActivity) {
        return mainActivity.playMp3Button;
    }

    static String getShareText(MainActivity mainActivity) {
        return mainActivity.shareText;
    }

    static void setShareText(MainActivity mainActivity, String text) {
        mainActivity.shareText = text;
    }

    static ViewGroup getFooterOf(MainActivity mainActivity) {
        return mainActivity.footerView;
    }

    /**
     * Inflates the layout and wires every control. onResume calls it on each resume, so views,
     * listeners, the footer, the ad request and the one-time notices are rebuilt every time the
     * screen returns.
     */
    private void initViews() {
        setContentView(R.layout.main);
        playMp3Button = (Button) findViewById(R.id.playMp3);
        shareButton = (ImageButton) findViewById(R.id.shareVerseBtn);
        abbreviationButton = findViewById(R.id.abbreviation_translation);
        bookButton = (Button) findViewById(R.id.book);
        chapterButton = (Button) findViewById(R.id.chapter);
        playButton = (Button) findViewById(R.id.playButton);
        bibleListView = (ListView) findViewById(R.id.bibleContent);
        mp3Container = (LinearLayout) findViewById(R.id.plaMp3Container);
        ImageButton changeFontTypeBtn = (ImageButton) findViewById(R.id.changeFontTypeBtn);
        dismissButton = (ImageButton) findViewById(R.id.dismissBtn);
        FloatingActionButton arrowLeft = (FloatingActionButton) findViewById(R.id.arrow_left);
        FloatingActionButton arrowRight = (FloatingActionButton) findViewById(R.id.arrow_right);
        favoriteButton = (ImageButton) findViewById(R.id.favoriteBtn);
        editAnnotationsButton = (ImageButton) findViewById(R.id.edit_annotationsBtn);
        copyButton = (ImageButton) findViewById(R.id.copy_to_clipboardBtn);

        // Starts the 200 ms navigation guard from now, so an arrow tap arriving right after the
        // screen appears is ignored.
        this.lastNavigationTime = System.currentTimeMillis();

        // setting this preference to show that not is speaking at this moment
        getPreferences().putBoolean("IS_SPEAKING", false);

        // get number of OT books
        if (BibleSettings.isCatholicBible(this)) {
            otBookCount = 46;
        } else {
            otBookCount = 39;
        }
        // The speech position resets to the first verse whenever the screen is rebuilt.
        getPreferences().putInt("XXX", 0);

        // When the audio button is removed, no primary engine is created here and the audio
        // container is hidden further down.
        removeAudioButton = getSettings().getBoolean("REMOVE_AUDIO_BIBLE_BUTTON", false);
        if (!removeAudioButton) {
            // Contruction of the class that will convert text to speech
            getOrCreateTts();
        }

        // translations button
        TranslationPickerListener translationPickerListener = new TranslationPickerListener(this, playMp3Button, getPreferences());
        // The listener gets the audio toggle so it can reset that toggle's icon after opening the
        // translation picker.
        abbreviationButton.setOnClickListener(translationPickerListener);

        // The tap-target prompt on the translations button shows once, because the flag is cleared
        // right after the prompt is displayed.
        if (getPreferences().getBoolean("SHOW_DOWNLOAD_TRANSLATIONS", true)) {
            MaterialTapTargetPrompt.Builder mTapTargetView = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                    .setTarget(abbreviationButton)
                    .setBackgroundColour(getThemeColor())
                    .setPrimaryText(getString(R.string.translations))
                    .setSecondaryText(getString(R.string.tap_translations_description))
                    .setFocalRadius(65.0F);

            mTapTargetView.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                @Override
                public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt tapTargetPrompt, int state) {

                }
            }).show();
            getPreferences().putBoolean("SHOW_DOWNLOAD_TRANSLATIONS", false);
        }



        // click on books
        bookButton.setMaxLines(2);
        // Reading stops before leaving for the book picker so speech does not continue behind it;
        // the audio icon returns to play.
        bookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopReading();

                runOpenBibleBooks(MainActivity.this);

                getPlayButton(MainActivity.this).setBackgroundResource(R.drawable.play_black);
            }
        });

        chapterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                stopReading();

                getPlayButton(MainActivity.this).setBackgroundResource(R.drawable.play_black);

                runOpenChapters(MainActivity.this);
            }
        });

        // The playButton field gets an empty handler; reading is driven by playMp3Button instead.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (!removeAudioButton) {
            mp3Container.setVisibility(View.VISIBLE);
        } else {
            mp3Container.setVisibility(View.GONE);
        }

        // font type selection
        changeFontTypeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runOpenFontDialog(MainActivity.this);
            }
        });

        // Both arrows are drawn at 40% opacity so the verses under them stay readable.
        arrowLeft.setAlpha(0.4f);
        arrowLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if the minimum time has passed since the last navigation
                long currentTime = System.currentTimeMillis();
                // Taps within 200 ms of the last navigation are dropped. For example, a second tap
                // 150 ms after the first changes nothing, although the menus below are still
                // reset.
                long timeSinceLastNavigation = currentTime - getLastNavigationTimeOf(MainActivity.this);
                long minNavigationDelay = 200;  // delay in miliseconds

                if (timeSinceLastNavigation > minNavigationDelay) {

                    String chapterName = getChapterName();
                    int chapter = getChapterNumber();

                    getPlayButton(MainActivity.this).setBackgroundResource(R.drawable.play_black);
                    int bookId = getBookId();
                    int lastChapter = 1;

                    // Last chapter of the current book. It is kept as lastChapter unless the book
                    // changes below.
                    lastChapter = getBibleRepository().getLastChapter(bookId);

                    // Case the versicle are not of the first chapter
                    if (chapter > 1) {
                        // The chapter is decremented except in NT-only mode on a book id not above
                        // otBookCount. For example, chapter 5 of any book in a full Bible becomes
                        // chapter 4. The chapter is reloaded in either case.
                        if (!isOnlyNt() || bookId > getOtBookCount(MainActivity.this)) {
                            chapter--;
                        }
                        chapterName = Integer.toString(chapter);
                        chapterButton.setText(chapterName);
                        setVerseNumber(1);
                        getSettings().putInt("VERSE_NUMBER", getVerseNumber());
                        runLoadChapter(MainActivity.this, bookId, chapter);
                    } else {
                        // only is not of the first book
                        if (bookId > 1) {
                            // At chapter 1, the previous book's last chapter is opened. In OT-only
                            // mode any book after the first steps back.
                            if (isOnlyOt()) {
                                // get last chapter of the previous book
                                bookId--;
                                chapter = getBibleRepository().getLastChapter(bookId);
                                // load this book name
                                setBookName(getBibleRepository().getBookTitle(bookId));
                                // set chapter name
                                chapterName = Integer.toString(chapter);
                                // set name to button
                                chapterButton.setText(chapterName);
                                setVerseNumber(1);
                                getSettings().putInt("VERSE_NUMBER", getVerseNumber());
                                runLoadChapter(MainActivity.this, bookId, chapter);
                                lastChapter = chapter;
                            }
                            // In NT-only mode the step is allowed only past the first New
                            // Testament book. With 39 OT books, book 41 goes to 40, while book 40
                            // chapter 1 stays where it is.
                            if (isOnlyNt() && bookId > getOtBookCount(MainActivity.this) + 1) {
                                // get last chapter of the previous book
                                bookId--;
                                lastChapter = getBibleRepository().getLastChapter(bookId);
                                // load this book name
                                setBookName(getBibleRepository().getBookTitle(bookId));
                                // set chapter name
                                chapterName = Integer.toString(lastChapter);
                                // set name to button
                                chapterButton.setText(chapterName);
                                setVerseNumber(1);
                                getSettings().putInt("VERSE_NUMBER", getVerseNumber());
                                runLoadChapter(MainActivity.this, bookId, lastChapter);
                                chapter = lastChapter;
                            }
                            // Full Bible: step back one book, e.g. from book 2 chapter 1 to the
                            // last chapter of book 1.
                            if (!isOnlyOt() && !isOnlyNt()) {
                                // get last chapter of the previous book
                                bookId--;
                                chapter = getBibleRepository().getLastChapter(bookId);
                                // load this book name
                                setBookName(getBibleRepository().getBookTitle(bookId));
                                // set chapter name
                                chapterName = Integer.toString(chapter);
                                // set name to button
                                chapterButton.setText(chapterName);
                                setVerseNumber(1);
                                getSettings().putInt("VERSE_NUMBER", getVerseNumber());
                                runLoadChapter(MainActivity.this, bookId, chapter);
                                lastChapter = chapter;
                            }
                        }
                    }

                    // Save book name and chapter name on settings
                    getSettings().putInt("BOOK_ID", bookId);
                    // The position is stored even when nothing moved, so the stored values always
                    // match what is shown.
                    getSettings().putInt("CHAPTER_NUMBER", chapter);

                    // Check if is reading, stop and clean
                    stopReading();

                    // record the navigation time
                    setLastNavigationTime(MainActivity.this, System.currentTimeMillis());

                    // Load data on de UI
                    setBookId(bookId);
                    // These BibleExtras keys are what getBookId and getChapterNumber return for
                    // the next tap, so they must be written before another navigation.
                    setChapterNumber(chapter);
                    // This stores the current book's last chapter under the total-chapters key.
                    setLastChapter(lastChapter);
                    setChapterName(chapterName);
                }

                // Runs on every tap, debounced or not. It clears the selection and shows the
                // filter menu and footer.
                runShowFilterMenu(MainActivity.this);
                runShowFooter(MainActivity.this);
            }
        });

        arrowRight.setAlpha(0.4f);
        arrowRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // check if the minimum time has passed since the last navigation
                long currentTime = System.currentTimeMillis();
                // Same 200 ms guard as the left arrow, measured from the time either arrow last
                // navigated.
                long timeSinceLastNavigation = currentTime - getLastNavigationTimeOf(MainActivity.this);
                long minNavigationDelay = 200;

                if (timeSinceLastNavigation > minNavigationDelay) {
                    String chaptername = null;
                    int chapter = getChapterNumber();

                    getPlayButton(MainActivity.this).setBackgroundResource(R.drawable.play_black);
                    int bookId = getBookId();
                    int lastChapter = 1;

                    lastChapter = getBibleRepository().getLastChapter(bookId);

                    // Case the versicle are not of the last chapter
                    if (chapter < lastChapter) {
                        // Before the last chapter, move one chapter forward, e.g. chapter 3 of a
                        // 50-chapter book becomes 4.
                        chapter++;
                        chaptername = Integer.toString(chapter);
                        chapterButton.setText(chaptername);
                        setVerseNumber(1);
                        getSettings().putInt("VERSE_NUMBER", getVerseNumber());
                        runLoadChapter(MainActivity.this, bookId, chapter);
                    } else {
                        // At the last chapter, move to chapter 1 of the next book while the id is
                        // below the stored book count. OT-only mode stops at the last OT book, and
                        // NT-only mode only advances New Testament books.
                        if (bookId < getBookCount()) {
                            if (isOnlyOt() && bookId < getOtBookCount(MainActivity.this)) {
                                bookId++;
                            }
                            if (isOnlyNt() && bookId > getOtBookCount(MainActivity.this)) {
                                bookId++;
                            }
                            if (!isOnlyOt() && !isOnlyNt()) {
                                bookId++;
                            }

                            // A lookup failure leaves lastChapter holding the old book's value.
                            try {
                                lastChapter = getBibleRepository().getLastChapter(bookId);
                            } catch (Exception ex) {
                            }

                            // When none of the three conditions advanced the id, this reloads
                            // chapter 1 of the same book.
                            setBookName(getBibleRepository().getBookTitle(bookId));
                            bookButton.setText(getBookName());
                            chaptername = Integer.toString(1);
                            chapterButton.setText(chaptername);
                            setVerseNumber(1);
                            getSettings().putInt("VERSE_NUMBER", getVerseNumber());
                            runLoadChapter(MainActivity.this, bookId, 1);
                            chapter = 1;
                        }
                    }

                    // Save book name and chapter name on settings
                    getSettings().putInt("BOOK_ID", bookId);
                    getSettings().putInt("CHAPTER_NUMBER", chapter);

                    // Check if is reading, stop and clean
                    stopReading();

                    // record the navigation time
                    setLastNavigationTime(MainActivity.this, System.currentTimeMillis());
                    // Load data on de UI
                    setBookId(bookId);
                    setChapterNumber(chapter);
                    setLastChapter(lastChapter);
                    // At the last chapter of the last book nothing is loaded and chaptername stays
                    // null, and that null is what setChapterName stores.
                    setChapterName(chaptername);
                }

                runShowFilterMenu(MainActivity.this);
                runShowFooter(MainActivity.this);
            }
        });

        // Dismiss closes the action menu: the selection is cleared and the filter menu and footer
        // return.
        dismissButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                runShowFilterMenu(MainActivity.this);
                runShowFooter(MainActivity.this);
            }
        });

        // Long presses on the toolbar buttons only show a short label. Returning true consumes the
        // event so the click does not also fire.
        dismissButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortTopFlashbar(MainActivity.this, getString(R.string.dismiss));
                return true;
            }
        });

        // change font type
        changeFontTypeBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortBottomFlashbar(MainActivity.this, getString(R.string.change_font));
                return true;
            }
        });

        // Share number top
        shareButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortTopFlashbar(MainActivity.this, getString(R.string.share_selected));
                return true;
            }
        });

        // Favorite verse
        favoriteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each selected verse is marked favorite in the repository by its chapter number,
                // verse number and position. The menus then close, which also clears the
                // selection.
                VerseListAdapter adapter = getAdapterOf(MainActivity.this);

                // get selected verses
                List<Integer> list = adapter.getSelectedPositions();

                for (Integer i : list) {
                    BibleVerse versiculo = (BibleVerse) adapter.getItem(i);
                    getBibleRepository().setFavorite(versiculo.getChapterNumber(), versiculo.getVerseNumber(), versiculo.getPosition(), true);
                }

                // close menu
                runShowFilterMenu(MainActivity.this);
                runShowFooter(MainActivity.this);

                String message = getString(R.string.added_to_favorites);
                FlashbarHelper.showShortTopFlashbar(MainActivity.this, message);

            }
        });

        // Favorite number top
        favoriteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortTopFlashbar(MainActivity.this, getString(R.string.add_to_favorites));
                return true;
            }
        });

        // add a annotation to the selected verse
        editAnnotationsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VerseListAdapter adapter = getAdapterOf(MainActivity.this);

                // get selected verses
                List<Integer> list = adapter.getSelectedPositions();

                // Only the last selected position is annotated; with nothing selected the tap does
                // nothing.
                int index = list.size() - 1;
                if (index >= 0) {
                    Integer i = list.get(index);

                    BibleVerse versiculo = (BibleVerse) adapter.getItem(i);

                    // The row's annotation button and text view are handed to the editor so it can
                    // update them in place.
                    View verseItem = ListViewHelper.getItemView(i, getBibleListView(MainActivity.this));
                    Button btnSeeNotations = (Button) verseItem.findViewById(R.id.btnSeeAnnotation);
                    btnSeeNotations.setText(getString(R.string.see_annotations));
                    TextView tvAnnotation = (TextView) verseItem.findViewById(R.id.annotation);
                    // edit the annotation
                    DialogHelper.showAnnotationEditor(MainActivity.this, versiculo, btnSeeNotations, tvAnnotation);

                    // close the menu
                    runShowFilterMenu(MainActivity.this);
                    runShowFooter(MainActivity.this);
                }
            }
        });

        editAnnotationsButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortTopFlashbar(MainActivity.this, getString(R.string.add_annotations));
                return true;
            }
        });

        // copy the selected text
        copyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VerseListAdapter adapter = getAdapterOf(MainActivity.this);

                // get selected verses
                List<Integer> list = adapter.getSelectedPositions();

                StringBuilder s = new StringBuilder();
                // set book and chapter at copy
                BibleVerse top = (BibleVerse) getBibleListView(MainActivity.this).getItemAtPosition(0);
                // The header comes from the list's first item, its book name and verse number,
                // followed by a blank line. Each selected verse then adds its getCrossReference
                // text on its own line.
                s.append(top.getBookName()).append(" ").append(top.getVerseNumber()).append("\n\n");

                for (Integer i : list) {
                    s.append(((BibleVerse) adapter.getItem(i.intValue())).getCrossReference()).append("\n");
                }

                String txt = s.toString();
                String copiedMessage = getString(R.string.copied_to_clipboard);
                // The joined text goes to the clipboard together with a confirmation message.
                ClipboardUtils.copyToClipboard(MainActivity.this, txt, copiedMessage);

                // close menu
                runShowFilterMenu(MainActivity.this);
                runShowFooter(MainActivity.this);
            }
        });

        copyButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortTopFlashbar(MainActivity.this, getString(R.string.copy_text));
                return true;
            }
        });

        // init colorful buttons
        ImageButton color1Btn = (ImageButton) findViewById(R.id.color1Btn);
        // Each palette button passes its index, 1 to 20, to VerseColorListener. The same numbers
        // are the cases in the getColor switches that map a highlight to a color resource. The
        // first button is an ImageButton and is not rounded.
        color1Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 1));
        Button color2Btn = (Button) findViewById(R.id.color2Btn);
        color2Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 2));
        makeButtonRound(color2Btn);
        Button color3Btn = (Button) findViewById(R.id.color3Btn);
        makeButtonRound(color3Btn);
        color3Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 3));
        Button color4Btn = (Button) findViewById(R.id.color4Btn);
        color4Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 4));
        makeButtonRound(color4Btn);
        Button color5Btn = (Button) findViewById(R.id.color5Btn);
        color5Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 5));
        makeButtonRound(color5Btn);
        Button color6Btn = (Button) findViewById(R.id.color6Btn);
        color6Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 6));
        makeButtonRound(color6Btn);
        Button color7Btn = (Button) findViewById(R.id.color7Btn);
        color7Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 7));
        makeButtonRound(color7Btn);
        Button color8Btn = (Button) findViewById(R.id.color8Btn);
        color8Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 8));
        makeButtonRound(color8Btn);
        Button color9Btn = (Button) findViewById(R.id.color9Btn);
        color9Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 9));
        makeButtonRound(color9Btn);
        Button color10Btn = (Button) findViewById(R.id.color10Btn);
        color10Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 10));
        makeButtonRound(color10Btn);

        Button color11Btn = (Button) findViewById(R.id.color11Btn);
        color11Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 11));
        makeButtonRound(color11Btn);
        Button color12Btn = (Button) findViewById(R.id.color12Btn);
        color12Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 12));
        makeButtonRound(color12Btn);
        Button color13Btn = (Button) findViewById(R.id.color13Btn);
        color13Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 13));
        makeButtonRound(color13Btn);
        Button color14Btn = (Button) findViewById(R.id.color14Btn);
        color14Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 14));
        makeButtonRound(color14Btn);
        Button color15Btn = (Button) findViewById(R.id.color15Btn);
        color15Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 15));
        makeButtonRound(color15Btn);
        Button color16Btn = (Button) findViewById(R.id.color16Btn);
        color16Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 16));
        makeButtonRound(color16Btn);
        Button color17Btn = (Button) findViewById(R.id.color17Btn);
        color17Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 17));
        makeButtonRound(color17Btn);
        Button color18Btn = (Button) findViewById(R.id.color18Btn);
        color18Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 18));
        makeButtonRound(color18Btn);
        Button color19Btn = (Button) findViewById(R.id.color19Btn);
        color19Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 19));
        makeButtonRound(color19Btn);
        Button color20Btn = (Button) findViewById(R.id.color20Btn);
        color20Btn.setOnClickListener(new VerseColorListener(this, bibleListView, 20));
        makeButtonRound(color20Btn);

        bindDayNightViews();

        dayNightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the mode 0 to 1 to 2 to 0; any other stored value is left unchanged by
                // the switch.
                switch (screenMode) {
                    case 0:
                        screenMode = 1;
                        break;
                    case 1:
                        screenMode = 2;
                        break;
                    case 2:
                        screenMode = 0;
                        break;
                }

                // The footer follows the mode at once; the rows are refreshed when applyScreenMode
                // sets the adapter again.
                if (getFooterOf(MainActivity.this) != null) {
                    switch (screenMode) {
                        case 0:
                            getFooterOf(MainActivity.this).setBackgroundColor(Color.DKGRAY);
                            break;
                        case 1:
                            getFooterOf(MainActivity.this).setBackgroundColor(Color.WHITE);
                            break;
                        case 2:
                            getFooterOf(MainActivity.this).setBackgroundColor(Color.parseColor("#CCA17F"));
                            break;
                    }
                }

                applyScreenMode(screenMode);

                // Persisted under SCREEN_MODE, which onResume and the ad section read back.
                getSettingsOf(MainActivity.this).putInt("SCREEN_MODE", screenMode);
            }
        });

        dayNightButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortBottomFlashbar(MainActivity.this, getString(R.string.day_night_mode));
                return true;
            }
        });

        // font size
        increaseFontButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runIncreaseFont(MainActivity.this);
            }
        });

        // Increase font size
        increaseFontButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortBottomFlashbar(MainActivity.this, getString(R.string.increase_font));
                return true;
            }
        });

        // font size
        decreaseFontButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runDecreaseFont(MainActivity.this);
            }
        });

        // Decrease font size
        decreaseFontButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortBottomFlashbar(MainActivity.this, getString(R.string.decrease_font));
                return true;
            }
        });

        // speech
        playMp3Button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlashbarHelper.showShortBottomFlashbar(MainActivity.this, getString(R.string.play_audio));
                return true;
            }
        });

        // The mode is read via ThemeUtils from the preferences to color the ad area; later lines
        // read it again from SCREEN_MODE.
        screenMode = ThemeUtils.readScreenMode(getPreferences());
        View adLayout = findViewById(R.id.adView);

        ThemeUtils.applyAdScreenMode(screenMode, (LinearLayout) adLayout);


        // when touch verse, the colors change or the menus are shown
        bibleListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // A verse tap toggles its selection. Selecting shows the action menu in place of
                // the filter menu and adds the position to the adapter's selection. Deselecting
                // removes it and restores the menus once nothing remains selected. The row is then
                // recolored.
                runShowColorPalette(MainActivity.this);

                BibleVerse verse = null;
                if (adapter != null) {
                    verse = (BibleVerse) adapter.getItemAtPosition(position);
                }
                if (verse != null) {
                    // Selection lives both on the BibleVerse object and in the adapter's selection
                    // list, and both change on each tap.
                    verse.setSelected(!verse.isSelected());
                }

                TextView tvDescription = (TextView) view.findViewById(R.id.historicDescription);

                LinearLayout layoutMenuActions = (LinearLayout) findViewById(R.id.menu_actions);
                VerseListAdapter adapterOfverses = getAdapterOf(MainActivity.this);

                if (verse != null && verse.isSelected()) {
                    layoutMenuActions.setVisibility(View.VISIBLE);

                    LinearLayout filterMenu = (LinearLayout) findViewById(R.id.filter);
                    filterMenu.setVisibility(View.GONE);

                    // add this index to selecteds verses
                    adapterOfverses.addSelection(position);

                } else {
                    adapterOfverses.removeSelection(position);

                    // close action menu, if there is noting more selected
                    if (adapterOfverses.getSelectionCount() == 0) {
                        runShowFilterMenu(MainActivity.this);
                        runShowFooter(MainActivity.this);
                    }
                }

                // Selected rows show gray. Otherwise, a highlighted verse gets its palette color,
                // with unknown numbers falling back to the first, and a plain verse gets the mode
                // background. The text color is then set for the mode.
                if (verse != null && verse.isSelected()) {
                    view.setBackgroundColor(Color.GRAY);
                } else {
                    if (verse != null && verse.isHighlighted()) {
                        switch (verse.getColor()) {
                            case 1:
                                view.setBackgroundResource(R.color.color_to_appy_1);
                                break;

                            case 2:
                                view.setBackgroundResource(R.color.color_to_appy_2);
                                break;
                            case 3:
                                view.setBackgroundResource(R.color.color_to_appy_3);
                                break;
                            case 4:
                                view.setBackgroundResource(R.color.color_to_appy_4);
                                break;
                            case 5:
                                view.setBackgroundResource(R.color.color_to_appy_5);
                                break;
                            case 6:
                                view.setBackgroundResource(R.color.color_to_appy_6);
                                break;
                            case 7:
                                view.setBackgroundResource(R.color.color_to_appy_7);
                                break;
                            case 8:
                                view.setBackgroundResource(R.color.color_to_appy_8);
                                break;
                            case 9:
                                view.setBackgroundResource(R.color.color_to_appy_9);
                                break;
                            case 10:
                                view.setBackgroundResource(R.color.color_to_appy_10);
                                break;
                            case 11:
                                view.setBackgroundResource(R.color.theme53);
                                break;
                            case 12:
                                view.setBackgroundResource(R.color.theme56);
                                break;
                            case 13:
                                view.setBackgroundResource(R.color.theme15);
                                break;
                            case 14:
                                view.setBackgroundResource(R.color.theme39);
                                break;
                            case 15:
                                view.setBackgroundResource(R.color.theme33);
                                break;
                            case 16:
                                view.setBackgroundResource(R.color.theme25);
                                break;
                            case 17:
                                view.setBackgroundResource(R.color.theme20);
                                break;
                            case 18:
                                view.setBackgroundResource(R.color.theme31);
                                break;
                            case 19:
                                view.setBackgroundResource(R.color.theme24);
                                break;
                            case 20:
                                view.setBackgroundResource(R.color.theme47);
                                break;
                            default:
                                view.setBackgroundResource(R.color.color_to_appy_1);
                                break;
                        }
                    } else {
                        switch (screenMode) {
                            case 0:
                                view.setBackgroundColor(Color.DKGRAY);
                                break;
                            case 1:
                                view.setBackgroundColor(Color.WHITE);
                                break;
                            case 2:
                                view.setBackgroundColor(Color.parseColor("#CCA17F"));
                                break;
                        }
                    }

                    switch (screenMode) {
                        case 0:
                            tvDescription.setTextColor(Color.WHITE);
                            break;
                        case 1:
                        case 2:
                            tvDescription.setTextColor(Color.BLACK);
                            break;
                    }

                    // The row's selected view is set to "true" or "false", matching the verse's
                    // flag.
                    TextView tvSelected = (TextView) view.findViewById(R.id.selected);
                    tvSelected.setText(Boolean.toString(verse.isSelected()));
                }
            }
        });

        // verifiy if is only NT
        if (isOnlyNt()) {
            // NT-only and OT-only translations each show a notice on every rebuild of the screen.
            DialogHelper.showAlertMessage(this, getString(R.string.only_nt_msg));
        }

        // verifiy if is only OT
        if (isOnlyOt()) {
            DialogHelper.showAlertMessage(this, getString(R.string.only_ot_msg));
        }


        // The footer is inflated against the list for layout parameters but is not attached by
        // inflate. addFooterView adds it as a non-selectable row, which also wraps the adapter in
        // a HeaderViewListAdapter.
        footerView = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_footer, this.bibleListView, false);
        this.bibleListView.addFooterView(footerView, null, false);

        // Tenta mostrar o anúncio imediatamente
        try {
            // A rewarded ad is requested on each rebuild. The footer color is set in the same
            // block, so a failure in the ad call skips the coloring.
            AdManager adManager = new AdManager(this);
            adManager.showRewardedAd();
            screenMode = getSettings().getInt("SCREEN_MODE", 1);
            switch (screenMode) {
                case 0:
                    footerView.setBackgroundColor(Color.DKGRAY);
                    break;
                case 1:
                    footerView.setBackgroundColor(Color.WHITE);
                    break;
                case 2:
                    footerView.setBackgroundColor(Color.parseColor("#CCA17F"));
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }


        screenMode = getSettings().getInt("SCREEN_MODE", 1);

        // click on read button
        playMp3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading starts only when the secondary engine reported success and the primary
                // engine's language code is LANG_AVAILABLE; otherwise the user is sent to install
                // speech data.
                if (ttsReady && MainActivity.getLanguageStatus(MainActivity.this) == TextToSpeech.LANG_AVAILABLE) {
                    // start stop button
                    if (tts != null && tts.isSpeaking()) {

                        // While speaking, the tap stops playback: the current row's background is
                        // reset, the list returns to the first verse, and stopReading shuts down
                        // and recreates the engine.
                        View oldView = getVerseView(currentVerseIndex);

                        if (oldView != null) {
                            switch (screenMode) {
                                case 0:
                                    oldView.setBackgroundColor(Color.WHITE);
                                    break;

                                case 1:
                                    oldView.setBackgroundColor(Color.BLACK);
                                    break;

                                case 2:
                                    oldView.setBackgroundColor(Color.parseColor("#CCA17F"));
                                    break;
                            }
                        }

                        runScrollToVerse(MainActivity.this, 1);
                        isSpeaking = true;
                        getPreferences().putBoolean("IS_SPEAKING", true);
                        stopReading();
                    } else {
                        isSpeaking = false;
                        getPreferences().putBoolean("IS_SPEAKING", false);
                        // A fresh main-looper handler receives the SpeechThread. Posting runs its
                        // run method on the main thread as a plain Runnable; the thread itself is
                        // never started.
                        setHandler(MainActivity.this, new Handler(Looper.getMainLooper()));
                        currentVerseIndex = 0;
                        getPreferences().putInt("XXX", 0);

                        // doing scrolling on screen with the read
                        speechThread = new SpeechThread();
                        MainActivity.getHandler(MainActivity.this).post(speechThread);
                    }
                } else {
                    // Asks the system to install speech data; if that throws, opens the store page
                    // for the speech engine package.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                        startActivitySafely(MainActivity.this, intent);
                    } catch (Exception e) {
                        try {
                            String url = StoreLinks.buildPlayStoreUrl("com.google.android.tts");
                            IntentLauncher.openUrl(MainActivity.this, url);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // logs the call before starting the activity
            private void startActivitySafely(Context context, Intent intent) {

                // Logs a fixed call marker before starting the activity; a null intent is skipped.
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null)
                    return;
                context.startActivity(intent);
            }

        });


        // sharing the text via messages apps
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop the reading
                stopReading();

                // Sharing stops reading, then builds the same header-plus-verses text as copy. It
                // stores that text in shareText for reuse after a permission grant.
                VerseListAdapter adapter = getAdapterOf(MainActivity.this);

                // get selected verses
                List<Integer> list = adapter.getSelectedPositions();

                BibleVerse top = (BibleVerse) getBibleListView(MainActivity.this).getItemAtPosition(0);
                StringBuilder selectedVerses = new StringBuilder();
                selectedVerses.append(top.getBookName()).append(" ").append(top.getVerseNumber()).append("\n\n");

                for (Integer i : list) {
                    BibleVerse verse = (BibleVerse) adapter.getItem(i);
                    if (verse != null) {
                        selectedVerses.append(verse.getCrossReference()).append("\n");
                    }
                }
                setShareText(MainActivity.this, selectedVerses.toString());
                if (getShareText(MainActivity.this) == null) {
                    setShareText(MainActivity.this, "");
                }

                String shareVia = getString(R.string.share_via);
                float speed = getPreferences().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1.0f);

                // themeColor is refreshed so both this call and the permission path use the
                // current color.
                setThemeColor(MainActivity.this, getThemeColor());

                // Get the selected IDs
                List<Integer> selectedIds = getAdapterOf(MainActivity.this).getSelectedPositions();
                StringBuilder selectedIdsSb = new StringBuilder();

                // Selected positions become e.g. "1,4," for positions 1 and 4, and are passed to
                // the share helper together with the gallery activity class.
                for (Integer id : selectedIds) {
                    selectedIdsSb.append(id.intValue()).append(",");
                }

                String selectedIdsString = selectedIdsSb.toString();

                // Both branches pass the same arguments to the same helper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ShareUtils.shareVerseImage(MainActivity.this, getShareText(MainActivity.this), R.drawable.icon_splash, buildShareInfo(), shareVia, getTranslationLocale(), speed, getThemeColorOf(MainActivity.this), PictureGalleryActivity.class, selectedIdsString);
                } else {
                    ShareUtils.shareVerseImage(MainActivity.this, getShareText(MainActivity.this), R.drawable.icon_splash, buildShareInfo(), shareVia, getTranslationLocale(), speed, getThemeColorOf(MainActivity.this), PictureGalleryActivity.class, selectedIdsString);
                }


                // close menu
                runShowFilterMenu(MainActivity.this);
                runShowFooter(MainActivity.this);

                // close menu
                runShowFilterMenu(MainActivity.this);
                runShowFooter(MainActivity.this);
            }

        });
    }

    /**
     * Scrolls to a 1-based verse number. The position is the verse number minus 1, and that item
     * is placed at the current top offset of the first visible row so the list does not jump. For
     * example, verse 5 with the first row at -30 selects position 4 at -30 px.
     */
    private void scrollToVerse(int verseIndex) {
        int position = verseIndex - 1;
        int scrollPosition = 0;

        // keep the current offset of the first visible row
        View firstVisibleChild = bibleListView.getChildAt(0);
        if (firstVisibleChild != null) {
            // Calculate the position of the ListView item relative to the top of the screen
            int itemTop = firstVisibleChild.getTop() - bibleListView.getPaddingTop();
            scrollPosition = itemTop;
        }

        bibleListView.setSelectionFromTop(position, scrollPosition);
    }

    /**
     * Shows a dialog listing ten font choices, each previewed in its own typeface at 22 sp.
     * Picking one dismisses the dialog, applies the typeface to the visible verse rows and stores
     * the choice under FONT_TYPE.
     */
    private void showFontDialog() {
        final View view = View.inflate(this, R.layout.listview, null);
        final ListView listView = ((ListView) view.findViewById(R.id.listView));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Create custom title view and inflate layout
        LayoutInflater inflater = LayoutInflater.from(this);
        View titleView = inflater.inflate(R.layout.custom_dialog_title, null);

        // Set background color for the title view
        LinearLayout titleBackground = titleView.findViewById(R.id.dialogTitleBackground);
        titleBackground.setBackgroundColor(themeColor);

        // Set title text
        TextView titleTextView = titleView.findViewById(R.id.dialogTitle);
        titleTextView.setText(getString(R.string.select_font_type));

        // Set custom title view to dialog builder
        builder.setCustomTitle(titleView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);

        // Order matters: positions 0 to 9 here match the switch cases in both getView and the
        // click handler.
        final String[] fontNameList = new String[]{"MONOSPACE", "SAN-SERIF", "SERIF", "NORMAL",
                "Book Antiqua", "Bookman Old Style", "Century Schoolbook", "Georgia", "Goudy Old Style",
                "Palatino Linotype"};

        ArrayAdapter<CharSequence> adp = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, fontNameList) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                switch (position) {
                    case 0:
                        ((TextView) view).setTypeface(Typeface.MONOSPACE); // MONOSPACE
                        break;
                    case 1:
                        ((TextView) view).setTypeface(Typeface.SANS_SERIF); // SAN-SERIF
                        break;
                    case 2:
                        ((TextView) view).setTypeface(Typeface.SERIF); // SERIF
                        break;
                    case 3:
                        ((TextView) view).setTypeface(Typeface.DEFAULT); // NORMAL
                        break;
                    case 4:
                        // Asset fonts are loaded each time the row is drawn; each file name must
                        // match the entry at the same position.
                        Typeface typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/BookAntiqua.ttf");
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 5:
                        typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/BookmanOldStyle.ttf");
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 6:
                        typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/CenturySchoolbook.ttf");
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 7:
                        typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/Georgia.ttf");
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 8:
                        typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/GoudyOldStyle.ttf");
                        ((TextView) view).setTypeface(typeface);
                        break;

                    case 9:
                        typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/PalatinoLinotype.ttf");
                        ((TextView) view).setTypeface(typeface);
                        break;
                    default:
                        break;
                }
                ((TextView) view).setTextSize(22.0f);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        };

        listView.setAdapter(adp);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }

                // Only rows currently on screen are restyled here. The stored value is written
                // once per visible row, with the same content each time.
                for (int i = 0; i < getBibleListView(MainActivity.this).getChildCount(); i++) {
                    LinearLayout item = (LinearLayout) getBibleListView(MainActivity.this).getChildAt(i);
                    TextView tvDescription = (TextView) item.findViewById(R.id.historicDescription);
                    if (tvDescription != null) {
                        switch (position) {
                            case 0:
                                tvDescription.setTypeface(Typeface.MONOSPACE);
                                // Built-in faces are stored with a "Typeface." prefix while asset
                                // fonts are stored by their display names, so both forms appear
                                // under FONT_TYPE.
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Typeface.MONOSPACE");
                                break;

                            case 1:
                                tvDescription.setTypeface(Typeface.SANS_SERIF);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Typeface.SANS_SERIF");
                                break;

                            case 2:
                                tvDescription.setTypeface(Typeface.SERIF);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Typeface.SERIF");
                                break;

                            case 3:
                                tvDescription.setTypeface(Typeface.DEFAULT);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Typeface.DEFAULT");
                                break;

                            case 4:
                                Typeface typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/BookAntiqua.ttf");
                                tvDescription.setTypeface(typeface);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Book Antiqua");
                                break;
                            case 5:
                                typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/BookmanOldStyle.ttf");
                                tvDescription.setTypeface(typeface);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Bookman Old Style");
                                break;
                            case 6:
                                typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/CenturySchoolbook.ttf");
                                tvDescription.setTypeface(typeface);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Century Schoolbook");
                                break;
                            case 7:
                                typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/Georgia.ttf");
                                tvDescription.setTypeface(typeface);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Georgia");
                                break;
                            case 8:
                                typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/GoudyOldStyle.ttf");
                                tvDescription.setTypeface(typeface);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Goudy Old Style");
                                break;
                            case 9:
                                typeface = Typeface.createFromAsset(AssetUtils.getAssetManager(MainActivity.this), "fonts/PalatinoLinotype.ttf");
                                tvDescription.setTypeface(typeface);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Palatino Linotype");
                                break;

                            default:
                                tvDescription.setTypeface(Typeface.DEFAULT);
                                getSettingsOf(MainActivity.this).putString("FONT_TYPE", "Typeface.DEFAULT");
                                break;
                        }
                    }
                }
            }
        });


        // The dialog is skipped when the activity is finishing, so no window is opened for a
        // screen that is going away.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    static PreferencesHelper getSettingsOf(MainActivity mainActivity) {
        return mainActivity.getSettings();
    }

    /**
     * Lazily creates the PreferencesHelper kept in settings; SpeechTask's getSettings also fills
     * this same field.
     */
    private PreferencesHelper getSettings() {
        if (settings == null) {
            settings = new PreferencesHelper(this);
        }
        return settings;
    }

    private boolean isAdsEnabled() {
        return getPreferences().getBoolean("SHOW_ADS", true);
    }

    /**
     * Colors the title bar from THEME_COLOR. A value of 0 means no custom color, so the male or
     * female theme resource is used. The action icons are then tinted white.
     */
    private void applyThemeColors() {
        int themeColor = getSettings().getInt("THEME_COLOR", 0);

        // Apply general colors
        LinearLayout mainTitle = (LinearLayout) findViewById(R.id.mainTitle);
        if (themeColor == 0) {
            mainTitle.setBackgroundColor(ContextCompat.getColor(this, BibleSettings.isMaleTheme(this) ? R.color.theme : R.color.theme_female));
        } else {
            mainTitle.setBackgroundColor(themeColor);
        }

        // Icon tint
        ButtonTintUtils.tintImage(this, dismissButton, Color.WHITE);
        ButtonTintUtils.tintImage(this, copyButton, Color.WHITE);
        ButtonTintUtils.tintImage(this, editAnnotationsButton, Color.WHITE);
        ButtonTintUtils.tintImage(this, favoriteButton, Color.WHITE);
        ButtonTintUtils.tintImage(this, shareButton, Color.WHITE);

        // Android 10 (API 29) and later use BlendModeColorFilter, earlier versions the PorterDuff
        // overload; both draw white over the share icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shareButton.setColorFilter(new BlendModeColorFilter(Color.WHITE, BlendMode.SRC_ATOP));
        } else {
            shareButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The static startTab must be set before the launch so the picker opens on its book tab;
     * chapter selection uses tab 1.
     */
    private void openBibleBooks() {
        SelectBookChapterVerseTabActivity.startTab = 0;
        IntentLauncher.startActivity2(this, SelectBookChapterVerseTabActivity.class);
    }

    /**
     * Shrinks by 2 only while the size is above 16, e.g. 20 to 18 to 16, then stops. With no
     * visible rows, 0 is stored, as in increaseFontSize.
     */
    private void decreaseFontSize() {
        VerseListAdapter adapter = getVerseAdapter();
        float currentSize = adapter.getFontSize();
        if (currentSize > 16) {
            float newSize = 0;
            for (int i = 0; i < bibleListView.getChildCount(); i++) {
                LinearLayout v = (LinearLayout) bibleListView.getChildAt(i);
                TextView tv = (TextView) v.findViewById(R.id.historicDescription);
                newSize = currentSize - 2;
                if (tv != null) {
                    tv.setTextSize(newSize);
                }
            }

            adapter.setFontSize(newSize);
            getSettings().putFloat("FONT_SIZE", newSize);
        }
    }

    private void openChapterSelection() {
        SelectBookChapterVerseTabActivity.startTab = 1;
        IntentLauncher.startNewTask(this, SelectBookChapterVerseTabActivity.class);
    }

    /**
     * Hides the color palette and shows the footer unless IS_FULL_SCREEN_MODE keeps it hidden.
     */
    private void showFooter() {
        LinearLayout colorPalette = (LinearLayout) findViewById(R.id.color_palete);
        colorPalette.setVisibility(View.GONE);

        boolean isFullScreen = getSettings().getBoolean("IS_FULL_SCREEN_MODE", false);
        if (!isFullScreen) {
            LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
            footer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the footer for the palette while verses are being picked.
     */
    private void showColorPalette() {
        LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
        footer.setVisibility(View.GONE);

        LinearLayout colorPalette = (LinearLayout) findViewById(R.id.color_palete);
        colorPalette.setVisibility(View.VISIBLE);
    }

    /**
     * Returns from the action menu to the filter menu and shows the footer outside full screen. It
     * then clears every selection through applyVerseColors.
     */
    private void showFilterMenu() {
        LinearLayout menuActions = (LinearLayout) findViewById(R.id.menu_actions);
        menuActions.setVisibility(View.GONE);

        LinearLayout menu = (LinearLayout) findViewById(R.id.filter);
        menu.setVisibility(View.VISIBLE);

        boolean isFullScreen = getSettings().getBoolean("IS_FULL_SCREEN_MODE", false);
        if (!isFullScreen) {
            LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
            footer.setVisibility(View.VISIBLE);
        }

        applyVerseColors();
    }

    /**
     * Converts dp to pixels with densityDpi / 160, e.g. 10 dp at 480 dpi gives 30 px. The cast
     * truncates fractions.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().densityDpi;
        float densityPx = dp * (density / DisplayMetrics.DENSITY_DEFAULT);
        return (int) densityPx;
    }

    /**
     * For each selected position, clears the verse's selected flag and paints its row back.
     * Highlighted verses get their palette color; others get the mode background, which is also
     * applied to the footer. The selection list is cleared at the end.
     */
    private void applyVerseColors() {
        List<Integer> list = getVerseAdapter().getSelectedPositions();

        for (Integer i : list) {
            BibleVerse verse = (BibleVerse) getVerseAdapter().getItem(i);

            verse.setSelected(false);

            View view = ListViewHelper.getItemView(i, bibleListView);

            if (verse.isHighlighted()) {
                int colorId;
                switch (verse.getColor()) {
                    case 1:
                        colorId = R.color.color_to_appy_1;
                        break;
                    case 2:
                        colorId = R.color.color_to_appy_2;
                        break;
                    case 3:
                        colorId = R.color.color_to_appy_3;
                        break;
                    case 4:
                        colorId = R.color.color_to_appy_4;
                        break;
                    case 5:
                        colorId = R.color.color_to_appy_5;
                        break;
                    case 6:
                        colorId = R.color.color_to_appy_6;
                        break;
                    case 7:
                        colorId = R.color.color_to_appy_7;
                        break;
                    case 8:
                        colorId = R.color.color_to_appy_8;
                        break;
                    case 9:
                        colorId = R.color.color_to_appy_9;
                        break;
                    case 10:
                        colorId = R.color.color_to_appy_10;
                        break;
                    case 11:
                        colorId = R.color.theme53;
                        break;
                    case 12:
                        colorId = R.color.theme56;
                        break;
                    case 13:
                        colorId = R.color.theme15;
                        break;
                    case 14:
                        colorId = R.color.theme39;
                        break;
                    case 15:
                        colorId = R.color.theme33;
                        break;
                    case 16:
                        colorId = R.color.theme25;
                        break;
                    case 17:
                        colorId = R.color.theme20;
                        break;
                    case 18:
                        colorId = R.color.theme31;
                        break;
                    case 19:
                        colorId = R.color.theme24;
                        break;
                    case 20:
                        colorId = R.color.theme47;
                        break;
                    default:
                        colorId = R.color.color_to_appy_1;
                        break;
                }

                if (view != null) {
                    view.setBackgroundResource(colorId);
                }
            } else {
                switch (screenMode) {
                    case 0:
                        if (view != null) {
                            view.setBackgroundColor(Color.BLACK);
                            if (footerView != null) {
                                footerView.setBackgroundColor(Color.BLACK);
                            }
                        }
                        break;
                    case 1:
                        if (view != null) {
                            view.setBackgroundColor(Color.WHITE);
                            if (footerView != null) {
                                footerView.setBackgroundColor(Color.WHITE);
                            }
                        }
                        break;
                    case 2:
                        if (view != null) {
                            view.setBackgroundColor(Color.parseColor("#CCA17F"));
                            if (footerView != null) {
                                footerView.setBackgroundColor(Color.parseColor("#CCA17F"));
                            }
                        }
                        break;
                }
            }
        }
        list.clear();
    }

    /**
     * Stops reading and resets everything speech touched. With an engine present, it stops and
     * shuts it down, restores the row at the old index, clears tts and builds a new engine through
     * getOrCreateTts so playback can start again. In every case the index returns to 0 and
     * speechThread is dropped.
     */
    public void stopReading() {

        if (tts != null) {
            isSpeaking = false;
            getPreferences().putBoolean("IS_SPEAKING", false);
            if (tts.isSpeaking()) {
                tts.stop();
            }
            tts.shutdown();
            // The row is looked up before the index is reset, so it is the row of the verse last
            // spoken.
            View oldView = getVerseView(currentVerseIndex);
            switch (screenMode) {
                case 0:
                    if (oldView != null) {
                        oldView.setBackgroundColor(Color.BLACK);
                    }

                    break;

                case 1:
                    if (oldView != null) {
                        oldView.setBackgroundColor(Color.WHITE);
                    }

                    break;

                case 2:
                    if (oldView != null) {
                        oldView.setBackgroundColor(Color.parseColor("#CCA17F"));
                    }

                    break;
            }

            // The index is reset here, so the highlight check below reads verses.get(0), or a
            // blank BibleVerse when the list is empty.
            currentVerseIndex = 0;
            getPreferences().putInt("XXX", 0);
            BibleVerse versiculo = null;
            if (currentVerseIndex > -1 && verses != null && currentVerseIndex < verses.size()) {
                versiculo = verses.get(currentVerseIndex);
            } else {
                versiculo = new BibleVerse();
            }

            if (versiculo.isHighlighted()) {
                int cor = versiculo.getColor();
                int corId = R.color.color_to_appy_1;

                switch (cor) {
                    case 1:
                        corId = R.color.color_to_appy_1;
                        break;
                    case 2:
                        corId = R.color.color_to_appy_2;
                        break;
                    case 3:
                        corId = R.color.color_to_appy_3;
                        break;
                    case 4:
                        corId = R.color.color_to_appy_4;
                        break;
                    case 5:
                        corId = R.color.color_to_appy_5;
                        break;
                    case 6:
                        corId = R.color.color_to_appy_6;
                        break;
                    case 7:
                        corId = R.color.color_to_appy_7;
                        break;
                    case 8:
                        corId = R.color.color_to_appy_8;
                        break;
                    case 9:
                        corId = R.color.color_to_appy_9;
                        break;
                    case 10:
                        corId = R.color.color_to_appy_10;
                        break;
                    case 11:
                        corId = R.color.theme53;
                        break;
                    case 12:
                        corId = R.color.theme56;
                        break;
                    case 13:
                        corId = R.color.theme15;
                        break;
                    case 14:
                        corId = R.color.theme39;
                        break;
                    case 15:
                        corId = R.color.theme33;
                        break;
                    case 16:
                        corId = R.color.theme25;
                        break;
                    case 17:
                        corId = R.color.theme20;
                        break;
                    case 18:
                        corId = R.color.theme31;
                        break;
                    case 19:
                        corId = R.color.theme24;
                        break;
                    case 20:
                        corId = R.color.theme47;
                        break;
                    default:
                        break;
                }
                if (oldView != null) {
                    oldView.setBackgroundResource(corId);
                }
            }
            playMp3Button.setBackgroundResource(R.drawable.play_black);

            // tts must be null before getOrCreateTts, or that call would return the shut-down
            // engine instead of building a new one.
            tts = null;

            currentVerseIndex = 0;
            getPreferences().putInt("XXX", 0);
            getOrCreateTts();
        }
        currentVerseIndex = 0;
        getPreferences().putInt("XXX", 0);
        try {
            if (speechThread != null) {
                speechThread.interrupt();
            }

            speechThread = null;
        } catch (Exception e) {
        }
    }

    /**
     * Sets the day/night icon for mode 0, 1 or 2 and tints it. It then sets the current adapter
     * again so every row is rebuilt with the new mode.
     */
    public void applyScreenMode(int mode) {
        switch (mode) {
            case 0:
                dayNightButton.setBackgroundResource(R.drawable.moon);
                break;
            case 1:
                dayNightButton.setBackgroundResource(R.drawable.sun);
                break;
            case 2:
                dayNightButton.setBackgroundResource(R.drawable.sepia);
                break;
        }

        ButtonTintUtils.tintBackgroundFromResource(this, dayNightButton, R.color.button_color);

        // re-apply the adapter so the rows pick up the new mode
        VerseListAdapter adapter = getVerseAdapter();
        bibleListView.setAdapter(adapter);
    }

    /**
     * Click handler for the translation initials button. It stops reading, records "MainActivity"
     * under RequestFromActivityConstants, opens the translation picker in a new task and resets
     * the audio icon.
     */
    private static class TranslationPickerListener implements OnClickListener {

        private MainActivity activity;
        private Button button;
        private PreferencesHelper settings;

        protected TranslationPickerListener(MainActivity activity, Button button, PreferencesHelper settings) {
            this.activity = activity;
            this.button = button;
            this.settings = settings;
        }

        @Override
        public void onClick(View v) {
            activity.stopReading();

            // Set activity name at settings
            settings.putString("RequestFromActivityConstants", "MainActivity");

            IntentLauncher.startNewTask(activity, SelectBibleTranslationTabActivity.class);
            button.setBackgroundResource(R.drawable.play_black);
        }
    }

    /**
     * Utterance listener installed by speakCurrentVerse for the first verse of a run. Its
     * callbacks may arrive on other threads, so row work is posted with runOnUiThread. Start
     * highlights and scrolls the row; done restores it and speaks the next verse.
     */
    private class SpeechProgressListener extends UtteranceProgressListener {

        int length;
        SpeechThread speechThread;

        public SpeechProgressListener(SpeechThread speechThread, int length) {
            super();
            this.speechThread = speechThread;
            this.length = length;
        }

        @Override
        public void onDone(String utteranceId) {
            // restore the row and continue with the next verse
            runOnUiThread(new SpeechTask(playMp3Button, bibleListView, MainActivity.this));
        }

        @Override
        public void onError(String utteranceId) {
        }

        @Override
        public void onStart(String utteranceId) {
            // highlight the verse being read
            runOnUiThread(new ChapterHighlightTask(playMp3Button, bibleListView, MainActivity.this));
        }
    }

    /**
     * First step of a reading run. It resets the audio icon and the row at the current index,
     * reloads the index from XXX, restores that verse's highlight color and speaks the verse when
     * the index is inside the chapter. Later verses are spoken by SpeechTask.
     */
    public class SpeechThread extends Thread {
        final MainActivity activity = MainActivity.this;

        @Override
        public void run() {

            if (getPlayButton(MainActivity.this) != null) {
                getPlayButton(MainActivity.this).setBackgroundResource(R.drawable.play_black);
            }

            View oldView = getVerseView(currentVerseIndex);

            switch (screenMode) {
                case 0:
                    if (oldView != null) {
                        oldView.setBackgroundColor(Color.BLACK);
                    }

                    break;

                case 1:
                    if (oldView != null) {
                        oldView.setBackgroundColor(Color.WHITE);
                    }

                    break;

                case 2:
                    if (oldView != null) {
                        oldView.setBackgroundColor(Color.parseColor("#CCA17F"));
                    }

                    break;
            }

            // The index comes back from XXX, which the play button has just set to 0, so a run
            // starts at the first verse.
            currentVerseIndex = getPreferences().getInt("XXX", 0);
            BibleVerse versiculo = null;
            // An index outside the list falls back to an empty BibleVerse so the highlight check
            // always has an object.
            if (currentVerseIndex > -1 && verses != null && currentVerseIndex < verses.size()) {
                versiculo = verses.get(currentVerseIndex);
            } else {
                versiculo = new BibleVerse();
            }

            if (versiculo != null && versiculo.isHighlighted()) {
                int cor = versiculo.getColor();
                int corId = R.color.color_to_appy_1;

                switch (cor) {
                    case 1:
                        corId = R.color.color_to_appy_1;
                        break;
                    case 2:
                        corId = R.color.color_to_appy_2;
                        break;
                    case 3:
                        corId = R.color.color_to_appy_3;
                        break;
                    case 4:
                        corId = R.color.color_to_appy_4;
                        break;
                    case 5:
                        corId = R.color.color_to_appy_5;
                        break;
                    case 6:
                        corId = R.color.color_to_appy_6;
                        break;
                    case 7:
                        corId = R.color.color_to_appy_7;
                        break;
                    case 8:
                        corId = R.color.color_to_appy_8;
                        break;
                    case 9:
                        corId = R.color.color_to_appy_9;
                        break;
                    case 10:
                        corId = R.color.color_to_appy_10;
                        break;
                    case 11:
                        corId = R.color.theme53;
                        break;
                    case 12:
                        corId = R.color.theme56;
                        break;
                    case 13:
                        corId = R.color.theme15;
                        break;
                    case 14:
                        corId = R.color.theme39;
                        break;
                    case 15:
                        corId = R.color.theme33;
                        break;
                    case 16:
                        corId = R.color.theme25;
                        break;
                    case 17:
                        corId = R.color.theme20;
                        break;
                    case 18:
                        corId = R.color.theme31;
                        break;
                    case 19:
                        corId = R.color.theme24;
                        break;
                    case 20:
                        corId = R.color.theme47;
                        break;
                    default:
                        break;
                }
                if (oldView != null) {
                    oldView.setBackgroundResource(corId);
                }
            }

            // Nothing is spoken when the index is at or past the end, e.g. index 20 with 20
            // verses.
            int size = 0;
            if (verses != null) {
                size = verses.size();
                if (currentVerseIndex < size) {
                    speakCurrentVerse();
                }
            }
        }

        /**
         * Waits 250 ms, then speaks only if the engine exists and is idle; if the engine is busy
         * the call does nothing. Because it runs from the posted SpeechThread, the wait happens on
         * the main thread. The rate comes from AUDIO_BIBLE_SPEECH_RATE.
         */
        public void speakCurrentVerse() {
            SystemClock.sleep(250);
            if (tts != null && !tts.isSpeaking()) {
                isSpeaking = true;
                getPreferences().putBoolean("IS_SPEAKING", true);
                float speechRate = getPreferences().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f);
                tts.setSpeechRate(speechRate);
                BibleVerse versiculo = null;
                if (currentVerseIndex > -1 && verses != null && currentVerseIndex < verses.size()) {
                    versiculo = verses.get(currentVerseIndex);
                } else {
                    versiculo = new BibleVerse();
                }
                String ttsm = versiculo.getCrossReference();
                int size = verses.size();
                Locale currentLocale = new Locale(getTranslationLocale());
                tts.setLanguage(currentLocale);

                new HashMap<String, String>().put("utteranceId", "UniqueID");
                tts.setOnUtteranceProgressListener(new SpeechProgressListener(this, size));

                // skip the verse number before the first dot
                if (ttsm != null) {
                    // Drops the text up to and including the first dot, e.g. "3. In the beginning"
                    // speaks " In the beginning". When the dot is the last character, the text is
                    // kept whole.
                    int dotPosition = ttsm.indexOf(".");
                    if (dotPosition > -1) {
                        if ((dotPosition + 1) < ttsm.length()) {
                            ttsm = ttsm.substring(dotPosition + 1, ttsm.length());
                        }
                    }
                }

                if (ttsm != null) {
                    // QUEUE_ADD appends to the engine's queue instead of replacing what is
                    // playing.
                    tts.speak(ttsm, TextToSpeech.QUEUE_ADD, null, "utteranceId");
                }
            }
        }

    }

    /**
     * Runs on the main thread after each utterance ends. It puts the row back to the mode
     * background, read from SCREEN_MODE via ThemeUtils, or to its palette color. It then advances
     * the index, persists it under XXX and speaks the next verse. The chain ends when the index
     * reaches verses.size().
     */
    private class SpeechTask implements Runnable {

        public Button button;
        public ListView listView;
        public Activity activity;

        private SpeechTask() {
        }

        @Override
        public void run() {
            button.setBackgroundResource(R.drawable.play_black);

            View oldView = getVerseView(currentVerseIndex);

            switch (ThemeUtils.readScreenMode(getSettings())) {
                case 0:
                    oldView.setBackgroundColor(Color.BLACK);
                    break;

                case 1:
                    oldView.setBackgroundColor(Color.WHITE);
                    break;

                case 2:
                    oldView.setBackgroundColor(Color.parseColor("#CCA17F"));
                    break;
            }

            BibleVerse versiculo = null;
            if (currentVerseIndex > -1 && verses != null && currentVerseIndex < verses.size()) {
                versiculo = verses.get(currentVerseIndex);
            } else {
                versiculo = new BibleVerse();
            }
            if (versiculo.isHighlighted()) {
                int cor = versiculo.getColor();
                int corId = R.color.color_to_appy_1;

                switch (cor) {
                    case 1:
                        corId = R.color.color_to_appy_1;
                        break;

                    case 2:
                        corId = R.color.color_to_appy_2;
                        break;

                    case 3:
                        corId = R.color.color_to_appy_3;
                        break;

                    case 4:
                        corId = R.color.color_to_appy_4;
                        break;

                    case 5:
                        corId = R.color.color_to_appy_5;
                        break;

                    case 6:
                        corId = R.color.color_to_appy_6;
                        break;

                    case 7:
                        corId = R.color.color_to_appy_7;
                        break;

                    case 8:
                        corId = R.color.color_to_appy_8;
                        break;

                    case 9:
                        corId = R.color.color_to_appy_9;
                        break;

                    case 10:
                        corId = R.color.color_to_appy_10;
                        break;
                    case 11:
                        corId = R.color.theme53;
                        break;
                    case 12:
                        corId = R.color.theme56;
                        break;
                    case 13:
                        corId = R.color.theme15;
                        break;
                    case 14:
                        corId = R.color.theme39;
                        break;
                    case 15:
                        corId = R.color.theme33;
                        break;
                    case 16:
                        corId = R.color.theme25;
                        break;
                    case 17:
                        corId = R.color.theme20;
                        break;
                    case 18:
                        corId = R.color.theme31;
                        break;
                    case 19:
                        corId = R.color.theme24;
                        break;
                    case 20:
                        corId = R.color.theme47;
                        break;
                    default:
                        break;
                }
                oldView.setBackgroundResource(corId);
            }

            // For example, after verse index 4 of 20 the index becomes 5 and verse 5 is spoken;
            // after index 19 it becomes 20 and reading stops.
            currentVerseIndex++;
            getSettings().putInt("XXX", currentVerseIndex);
            int size = verses.size();
            if (currentVerseIndex < size) {
                speakVerseAt();
            }
        }

        /**
         * Speaks verse currentVerseIndex like speakCurrentVerse, but sets the language only when
         * the locale is LANG_AVAILABLE, falling back to the device default if that throws. It
         * installs a listener that builds the next SpeechTask from this task's button, list and
         * activity.
         */
        public void speakVerseAt() {
            SystemClock.sleep(250);
            if (tts != null && !tts.isSpeaking()) {
                isSpeaking = true;

                getSettings().putBoolean("IS_SPEAKING", true);
                float speechRate = getSettings().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f);
                tts.setSpeechRate(speechRate);
                BibleVerse versiculo = null;
                if (currentVerseIndex > -1 && verses != null && currentVerseIndex < verses.size()) {
                    versiculo = verses.get(currentVerseIndex);
                } else {
                    versiculo = new BibleVerse();
                }
                String ttsm = versiculo.getCrossReference();
                verses.size();

                // The locale comes from getSettings here, defaulting to BibleSettings' location
                // code, while speakCurrentVerse uses getTranslationLocale.
                Locale currentLocale = new Locale(getSettings().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(MainActivity.this)));

                // When the locale is not LANG_AVAILABLE, the engine keeps its current language and
                // the verse is still spoken.
                if (tts.isLanguageAvailable(currentLocale) == TextToSpeech.LANG_AVAILABLE) {
                    try {
                        tts.setLanguage(currentLocale);
                    } catch (Exception error) {
                        try {
                            currentLocale = Locale.getDefault();
                            if (tts.isLanguageAvailable(currentLocale) == TextToSpeech.LANG_AVAILABLE) {
                                tts.setLanguage(currentLocale);
                            } else {
                                FlashbarHelper.showLongTopFlashbar(MainActivity.this, "Sorry... Text to Speech not available for this Bible Translation Language. Try to install another Voice Engine that support this language on Google Play. :(");
                            }
                        } catch (Exception error2) {
                            FlashbarHelper.showLongTopFlashbar(MainActivity.this, "Sorry... Text to Speech not available for this Bible Translation Language. Try to install another Voice Engine that support this language on Google Play. :(");
                        }
                    }
                }

                new HashMap<String, String>().put("utteranceId", "UniqueID");

                // Each new listener replaces the previous one on the engine. Both onError
                // overloads are empty, so an utterance that ends in error starts no further
                // SpeechTask.
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        activity.runOnUiThread(new ChapterHighlightTask(button, listView, activity));
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        // change background
                        activity.runOnUiThread(new SpeechTask(button, listView, activity));
                    }

                    @Override
                    public void onError(String utteranceId) {
                    }

                    @Override
                    public void onError(String utteranceId, int errorCode) {

                    }
                });

                // skip the verse number before the first dot
                if (ttsm != null) {
                    int dotPosition = ttsm.indexOf(".");
                    if (dotPosition > -1) {
                        if ((dotPosition + 1) < ttsm.length()) {
                            ttsm = ttsm.substring(dotPosition + 1, ttsm.length());
                        }
                    }
                }

                if (ttsm != null) {
                    tts.speak(ttsm, TextToSpeech.QUEUE_ADD, null, "utteranceId");
                }
            }
        }

        /**
         * Public constructor used by the listeners; the no-argument one leaves all three fields
         * null.
         */
        public SpeechTask(Button button, ListView listView, Activity activity) {
            this.button = button;
            this.listView = listView;
            this.activity = activity;
        }

        /**
         * Shares the activity's settings field, creating it on first use.
         */
        private PreferencesHelper getSettings() {
            if (settings == null) {
                settings = new PreferencesHelper(MainActivity.this);
            }
            return settings;
        }

        /**
         * Same lookup as the activity's getVerseView, run against this task's list; any exception
         * yields null.
         */
        public View getVerseView(int index) {
            View v = null;
            if (index >= 0) {
                try {
                    if (listView != null && listView.getAdapter() != null) {
                        if (index < listView.getAdapter().getCount()) {
                            int firstPosition = listView.getFirstVisiblePosition();
                            int lastPosition = firstPosition + listView.getChildCount() - 1;

                            if (index >= firstPosition && index <= lastPosition) {
                                v = listView.getChildAt(index - firstPosition);
                            } else {
                                v = listView.getAdapter().getView(index, null, listView);
                            }
                        }
                    }
                } catch (Exception err) {
                }
            }
            return v;
        }

    }

    /**
     * Main-thread step at the start of each utterance. It switches the audio icon to stop,
     * persists the index, scrolls the spoken verse into place and paints its row light gray. Being
     * static, it reads currentVerseIndex directly and keeps its own PreferencesHelper built from
     * the given context; any failure is swallowed.
     */
    static class ChapterHighlightTask implements Runnable {

        public Button button;
        public ListView listView;
        public Context context;
        private PreferencesHelper preferences;

        private ChapterHighlightTask() {
        }

        @Override
        public void run() {
            try {
                button.setBackgroundResource(R.drawable.stop_black);

                getSettings().putInt("XXX", currentVerseIndex);

                // scrolling down
                scrollToVerse(currentVerseIndex + 1);

                View oldView = getVerseView(currentVerseIndex);
                oldView.setBackgroundColor(Color.LTGRAY);

            } catch (Exception error) {
            }
        }

        public ChapterHighlightTask(Button button, ListView listView, Context context) {
            this.button = button;
            this.listView = listView;
            this.context = context;
        }

        /**
         * Same 1-based scroll as the activity's scrollToVerse, run against this task's list with
         * errors ignored. The caller passes index + 1, so position currentVerseIndex is the one
         * brought into view.
         */
        private void scrollToVerse(int index) {
            int position = index - 1;
            int scrollPosition = 0;

            try {
                // keep the current offset of the first visible row
                View firstVisibleChild = listView.getChildAt(0);
                if (firstVisibleChild != null) {
                    // Calculate the position of the ListView item relative to the top of the screen
                    int itemTop = firstVisibleChild.getTop() - listView.getPaddingTop();
                    scrollPosition = itemTop;
                }

                listView.setSelectionFromTop(position, scrollPosition);
            } catch (Exception error) {
            }
        }

        private PreferencesHelper getSettings() {
            if (preferences == null) {
                preferences = new PreferencesHelper(context);
            }
            return preferences;
        }

        public View getVerseView(int index) {
            View v = null;
            if (index >= 0) {
                try {
                    if (listView != null && listView.getAdapter() != null) {
                        if (index < listView.getAdapter().getCount()) {
                            int firstPosition = listView.getFirstVisiblePosition();
                            int lastPosition = firstPosition + listView.getChildCount() - 1;

                            if (index >= firstPosition && index <= lastPosition) {
                                v = listView.getChildAt(index - firstPosition);
                            } else {
                                v = listView.getAdapter().getView(index, null, listView);
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException err) {
                }
            }
            return v;
        }
    }

    /**
     * Replaces a button's background with an oval of its current color. This works only when the
     * background is a plain ColorDrawable; any other background makes the cast throw and leaves
     * the button unchanged.
     */
    public void makeButtonRound(Button button) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(((ColorDrawable) button.getBackground()).getColor());
            button.setBackground(gradientDrawable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Current book id from the BibleExtras key, 0 when unset.
     */
    public int getBookId() {
        return getPreferences().getInt(BibleExtras.bookIdKey, 0);
    }

    public void setBookId(int bookId) {
        getPreferences().putInt(BibleExtras.bookIdKey, bookId);
    }

    public String getChapterName() {
        return getPreferences().getString(BibleExtras.chapterDescriptionKey, "");
    }

    public int getChapterNumber() {
        return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
    }

    public String getTranslationInitials() {
        return getPreferences().getString("TRANSLATION_INITIALS", null);
    }

    /**
     * Returns TRANSLATION_LOCALE_CODE, falling back to BibleSettings' location code; the activity
     * argument is not read.
     */
    public String getTranslationLocale(Activity activity) {
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this));
    }

    public int getVerseNumber() {
        return getPreferences().getInt(BibleExtras.verseIdKey, 0);
    }

    public void setVerseNumber(int verseNumber) {
        getPreferences().putInt(BibleExtras.verseIdKey, verseNumber);
    }

    public String getVerseFilePath() {
        return getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    public String getDictionaryPath() {
        return getPreferences().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    public boolean isOnlyNt() {
        return getPreferences().getBoolean("TRANSLATION_ONLY_NT", false);
    }

    public boolean isOnlyOt() {
        return getPreferences().getBoolean("TRANSLATION_ONLY_OT", false);
    }

    public boolean isOnlyOtBackup() {
        return getPreferences().getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);
    }

    public boolean isOnlyNtBackup() {
        return getPreferences().getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
    }

    public String getVerseDescription() {
        return getPreferences().getString(BibleExtras.verseDescriptionKey, "");
    }

    public void setVerseDescription(String description) {
        getPreferences().putString(BibleExtras.verseDescriptionKey, description);
    }

    /**
     * Total book count stored by loadBooks; the right arrow only advances to another book while
     * the id is below it.
     */
    public int getBookCount() {
        return getPreferences().getInt(BibleExtras.totalBooksKey, 0);
    }

    /**
     * Last chapter of the current book, written by the arrows through setLastChapter under the
     * total-chapters key.
     */
    public int getLastChapter() {
        return getPreferences().getInt(BibleExtras.totalChaptersKey, 0);
    }

    public boolean isDownloading() {
        return getPreferences().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }

    public void setBookCount(int number) {
        getPreferences().putInt(BibleExtras.totalBooksKey, number);
    }

    public void setDownloading(boolean downloading) {
        getPreferences().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", downloading);
    }

    /**
     * Must run before initViews attaches the day/night and font listeners, which use these fields.
     */
    private void bindDayNightViews() {
        dayNightButton = findViewById(R.id.day_night_mode);
        increaseFontButton = findViewById(R.id.increase_font);
        decreaseFontButton = findViewById(R.id.decrease_font);
    }

    /**
     * Releases speech in separate try blocks so one failure does not skip the rest. It stops the
     * engines, drops the speech thread reference, then removes all pending handler messages,
     * including a SpeechThread posted but not yet run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            stopSpeech();
        } catch (Exception error) {
        }
        try {
            if (speechThread != null) {
                speechThread.interrupt();
                speechThread = null;
            }
        } catch (Exception error) {
        }
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception error) {
        }
    }

    /**
     * Back shows an ad through AdManager2, stops speech and opens the dashboard in a new task
     * before finishing with a slide transition.
     */
    @Override
    public void onBackPressed() {
        new AdManager2(this).showOnBack(this);
        stopSpeech();
        IntentLauncher.startNewTask(this, DashboardActivity.class);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Speech ends whenever the screen stops being visible; onRestart and onResume build a new
     * engine afterwards.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            stopSpeech();
        } catch (Exception error) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppInfo.recordPause(this);
    }

    /**
     * Only delegates; the layout is built in onResume instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds the screen on every resume. It sets up views and listeners, loads titles unless
     * REMOVE_TITLES is set, and builds the secondary engine unless audio is removed. It then loads
     * books, theme colors and the stored position. The stored book and chapter are clamped to the
     * translation's testament before loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        if (!getSettings().getBoolean("REMOVE_TITLES", false)) {
            loadTranslationTitles();
        }
        applyScreenMode(screenMode);
        if (!removeAudioButton) {
            // The secondary engine's success sets ttsReady, which the audio button checks before
            // reading.
            initTts(getTranslationLocale());
        }
        // set translation on button
        abbreviationButton.setText(getTranslationInitials());

        loadBooks();

        applyThemeColors();

        // set color
        themeColor = getThemeColor();
        // themeColor is refreshed before the button colors are set; loadChapter later uses it for
        // the unread-chapter button.
        bookButton.setTextColor(themeColor);
        bookButton.setBackgroundColor(Color.WHITE);
        chapterButton.setTextColor(themeColor);
        chapterButton.setBackgroundColor(Color.WHITE);
        abbreviationButton.setTextColor(themeColor);
        abbreviationButton.setBackgroundColor(Color.WHITE);

        // full screen
        boolean isFullScreen = getSettings().getBoolean("IS_FULL_SCREEN_MODE", false);
        LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
        if (isFullScreen) {
            footer.setVisibility(View.GONE);
        }

        screenMode = getSettings().getInt("SCREEN_MODE", 1);

        // remove audio bible from view
        keepScreenOn = getSettings().getBoolean("KEEP_SCREEN_ACTIVE", true);
        removeAudioButton = getSettings().getBoolean("REMOVE_AUDIO_BIBLE_BUTTON", false);

        // keep screen on
        if (keepScreenOn) {
            // Keeps the display awake through AppInfo while KEEP_SCREEN_ACTIVE, on by default, is
            // set.
            AppInfo.keepScreenOn(this);
        }

        getPreferences().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

        boolean isOnlyOt = getPreferences().getBoolean("TRANSLATION_ONLY_OT", false);
        boolean isOnlyNt = getPreferences().getBoolean("TRANSLATION_ONLY_NT", false);

        // load book_name and chapter_name
        int bookId = getPreferences().getInt("BOOK_ID", 1);
        int chapter = getPreferences().getInt("CHAPTER_NUMBER", 1);

        if (isOnlyOt && bookId > this.otBookCount) {
            // set to Genesis 1 start
            bookId = 1;
            chapter = 1;
        }
        // The NT start is the id right after the Old Testament, e.g. 40 when otBookCount is 39.
        if (isOnlyNt && bookId < (this.otBookCount + 1)) {
            // set to Matthew 1 start
            bookId = this.otBookCount + 1;
            chapter = 1;
        }

        // A stored id or chapter of 0 or less falls back to the first book and chapter.
        if (bookId > 0 && chapter > 0) {
            loadChapter(bookId, chapter);
        } else {
            // set to Genesis book start
            setBookName(getBibleRepository().getBookTitle(1));
            setChapterName(Integer.toString(1));
            // Loading book...
            loadChapter(1, 1);
            bookId = 1;
            chapter = 1;
        }
        // Load data on de UI
        setBookId(bookId);
        setChapterNumber(chapter);
    }

    /**
     * Loads one chapter. It persists the position, labels the buttons with the localized book
     * title, fetches the verses, builds a new VerseListAdapter, wires the footer's mark-as-read
     * button, migrates read marks and records history. On a database error it falls back to a
     * backup or default translation and sends the user to the dashboard.
     */
    private void loadChapter(int bookId, int chapter) {

        // Save book name and chapter name on settings
        setBookId(bookId);
        setChapterNumber(chapter);

        String chapter_name = Integer.toString(chapter);

        // The book title is passed through LocaleResourceUtils with userlanguage, which defaults
        // to the translation locale.
        String userlanguage = getPreferences().getString("userlanguage", getTranslationLocale());
        String book_name = getBibleRepository().getBookTitle(bookId);
        book_name = LocaleResourceUtils.getStringInLocale(this, book_name, userlanguage);

        setBookName(book_name);
        // set name to button
        bookButton.setText(getBookName());

        // set name to button
        chapterButton.setText(chapter_name);

        // load verses
        try {
            verses = getBibleRepository().getVersesForChapter(bookId, chapter);
        } catch (SQLiteException error) {
            // A SQLiteException means the verse query failed. The backup translation settings are
            // restored only when the backup locale, initials and verse file path are all present.
            String locationCode = getBackupLocaleCode();
            String translationInitials = getBackupInitials();
            String translationFileName = getBackupVerseFilePath();
            String translationDicFileName = getBackupDictionaryPath();
            boolean isOnlyOt = isOnlyOtBackup();
            boolean isOnlyNt = isOnlyNtBackup();

            // check if is possible restore in case de data exist
            if (locationCode != null && translationInitials != null && translationFileName != null) {
                // clean old version database
                getPreferences().putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getPreferences().putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");

                getPreferences().putString("TRANSLATION_LOCALE_CODE", locationCode);
                getPreferences().putString("TRANSLATION_INITIALS", translationInitials);
                getPreferences().putString("TRANSLATION_DB_VERSE_FILE_PATH", translationFileName);
                getPreferences().putString("TRANSLATION_DB_DICTIONARY_PATH", translationDicFileName);
                getPreferences().putBoolean("TRANSLATION_ONLY_OT", isOnlyOt);
                getPreferences().putBoolean("TRANSLATION_ONLY_NT", isOnlyNt);
            } else {
                // clean old version database
                getPreferences().putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getPreferences().putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");

                // Otherwise, the built-in translation is restored: locale and initials come from
                // BibleSettings, and file paths sit under the app data directory's mp3 folder,
                // e.g. dataDir + "/mp3/" + the translation file name.
                getPreferences().putString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this));
                getPreferences().putString("TRANSLATION_INITIALS", BibleSettings.getTranslationInitials(this));
                String mp3_folder = getApplicationInfo().dataDir + "/mp3/";
                getPreferences().putString("TRANSLATION_DB_VERSE_FILE_PATH", mp3_folder.concat(BibleSettings.getTranslationFileName(this)));
                getPreferences().putString("TRANSLATION_DB_DICTIONARY_PATH", mp3_folder.concat(getDictionaryFileName()));
                getPreferences().putBoolean("TRANSLATION_ONLY_OT", isOnlyOt());
                getPreferences().putBoolean("TRANSLATION_ONLY_NT", isOnlyNt());
            }

            // resseting the request to download
            getPreferences().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);

            // Flags the dashboard to list downloadable languages, then leaves. No return follows
            // finish, so the rest of the method runs with whatever verses holds.
            getPreferences().putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);

            // send user to download file page
            IntentLauncher.startNewTask(this, DashboardActivity.class);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            finish();
        } catch (IllegalStateException error) {
            // An IllegalStateException gets one more attempt; a second failure leaves verses
            // unchanged.
            try {
                // load verses
                verses = getBibleRepository().getVersesForChapter(bookId, chapter);
            } catch (Exception error2) {
            }
        }

        // update the list
        VerseListAdapter adapter = new VerseListAdapter(MainActivity.this, R.layout.verse_item, R.id.historicDescription,
                verses, translationStrings);

        // Configurar o click do botão
        final Button markChapterButton = footerView.findViewById(R.id.btn_mark_chapter_as_read);
        // Toggles the read state on each tap. The tag is compared by identity with Boolean.TRUE,
        // which works because it is only ever set to the Boolean.TRUE and Boolean.FALSE constants.
        // The new state is saved for the book and chapter that are current at the time of the tap.
        markChapterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag holds whether the chapter is marked as read
                if ((v.getTag() == Boolean.TRUE)) {
                    v.setTag(Boolean.FALSE);
                    String text = getString(R.string.chapter_not_readed);
                    String info = getString(R.string.chapter_marked_as_not_readed);
                    FlashbarHelper.showShortBottomFlashbar(MainActivity.this, info);

                    markChapterButton.setText(text);
                    markChapterButton.setBackgroundColor(getThemeColorOf(MainActivity.this));
                } else {
                    v.setTag(Boolean.TRUE);
                    String text = getString(R.string.chapter_readed);
                    markChapterButton.setText(text);
                    String info = getString(R.string.chapter_marked_as_readed);
                    FlashbarHelper.showShortBottomFlashbar(MainActivity.this, info);
                    markChapterButton.setBackgroundColor(Color.GRAY);
                }

                // set as readed
                getBibleRepository().setChapterRead(getBookId(), getChapterNumber(), (Boolean) v.getTag());
            }
        });

        chapterKey();

        // create column if no exist
        if (!SqliteHelper.hasColumn(getBibleRepository().getWritableDatabase(), "versiculo_compl", "lido")) {
            // Adds the lido column, default false, to versiculo_compl when it is missing, so read
            // marks can be stored in the database.
            SqliteHelper.addColumn(getBibleRepository().getWritableDatabase(), "versiculo_compl", "lido", "boolean", "false");
        }

        // move the chapters marked as read in the preferences into the database
        String chapter_reads = getPreferences().getString("chapters-read", "");
        String chapter_read;

        // Tokens look like "book:chapter" separated by commas. For example, "1:3,2:5," marks book
        // 1 chapter 3 and book 2 chapter 5 as read. A malformed token is skipped, and the
        // preference is emptied after the loop.
        if (!chapter_reads.equals("")) {
            StringTokenizer tokens = new StringTokenizer(chapter_reads, ",");

            while (tokens.hasMoreElements()) {
                try {
                    chapter_read = tokens.nextToken();
                    Integer chapterbook_id = Integer.valueOf(chapter_read.substring(0, chapter_read.indexOf(":")));
                    Integer chapter_id = Integer.valueOf(chapter_read.substring(chapter_read.indexOf(":") + 1));

                    // save on database
                    getBibleRepository().setChapterRead(chapterbook_id, chapter_id, true);
                } catch (Exception e) {
                }
            }

            // clean the preference
            getPreferences().putString("chapters-read", "");
        }

        // see if is readed
        if (getBibleRepository().isChapterRead(getBookId(), getChapterNumber())) {
            // Read chapters show gray with the read label; unread ones use the theme color.
            markChapterButton.setText(getString(R.string.chapter_readed));
            markChapterButton.setTag(Boolean.TRUE);

            // set color
            markChapterButton.setBackgroundColor(Color.GRAY);
        } else {
            markChapterButton.setText(getString(R.string.chapter_not_readed));
            markChapterButton.setTag(Boolean.FALSE);

            // set color
            markChapterButton.setBackgroundColor(themeColor);
        }

        // Setting the adapter rebuilds the rows. The scroll uses the 1-based VERSE_NUMBER, which
        // the arrows set to 1.
        bibleListView.setAdapter(adapter);
        // when opening the book automatic scroll to the last saved position
        scrollToVerse(getPreferences().getInt("VERSE_NUMBER", 1));

        setChapterName(chapter_name);

        // Records the visit with 1 as the third argument for this book and chapter.
        getBibleRepository().recordHistory(bookId, chapter, 1);
    }

    /**
     * Replaces the secondary engine, shutting down any previous one. Its callback sets ttsReady,
     * sets the translation language when it is available, and shows the audio container on success
     * or failure.
     */
    public void initTts(String backup) {
        if (secondaryTts != null) {
            secondaryTts.shutdown();
        }
        secondaryTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsReady = true;
                    if (MainActivity.getSecondaryTts(MainActivity.this) != null) {
                        if (MainActivity.getSecondaryTts(MainActivity.this).isLanguageAvailable(new Locale(getTranslationLocale())) == TextToSpeech.LANG_AVAILABLE) {
                            try {
                                // text to speach language
                                MainActivity.getSecondaryTts(MainActivity.this).setLanguage(new Locale(getTranslationLocale()));
                                if (MainActivity.getMp3Container(MainActivity.this) != null) {
                                    MainActivity.getMp3Container(MainActivity.this).setVisibility(View.VISIBLE);
                                }
                            } catch (Exception error) {
                            }
                        }
                    }
                } else {
                    ttsReady = false;

                    if (MainActivity.getMp3Container(MainActivity.this) != null) {
                        MainActivity.getMp3Container(MainActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            } // end onInit
        });
    }

    /**
     * Stops an engine that is speaking and returns it; a new one is built only when tts is null,
     * and that new engine reports to onInit.
     */
    public TextToSpeech getOrCreateTts() {
        try {
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }
        } catch (Exception error) {
        }
        if (tts == null) {
            tts = new TextToSpeech(this, this);
        }
        return tts;
    }

    /**
     * Rebuilds the primary engine after onStop shut it down.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getOrCreateTts();
    }

    public String getBookName() {
        return getPreferences().getString(BibleExtras.bookDescriptionKey, "");
    }

    public void setBookName(String description) {
        getPreferences().putString(BibleExtras.bookDescriptionKey, description);
    }

    public void setChapterName(String description) {
        getPreferences().putString(BibleExtras.chapterDescriptionKey, description);
    }

    public void setChapterNumber(int number) {
        getPreferences().putInt(BibleExtras.chapterIdKey, number);
    }

    /**
     * For example, locale "pt" gives "dicionario_pt.mp3".
     */
    public String getDictionaryFileName() {
        return "dicionario_" + getTranslationLocale() + ".mp3";
    }

    public void setBackupLocaleCode(String code) {
        getPreferences().putString("BACKUP_TRANSLATION_LOCALE_CODE", code);
    }

    /**
     * Falls back to the current translation locale, so the backup locale is never null while that
     * locale is set.
     */
    public String getBackupLocaleCode() {
        return getPreferences().getString("BACKUP_TRANSLATION_LOCALE_CODE", getTranslationLocale());
    }

    public String getBackupInitials() {
        return getPreferences().getString("BACKUP_TRANSLATION_INITIALS", null);
    }

    public String getBackupVerseFilePath() {
        return getPreferences().getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    public String getBackupDictionaryPath() {
        return getPreferences().getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    /**
     * Builds "locale_initials.jpg" in lower case, e.g. locale "PT" and initials "XYZ" give
     * "pt_xyz.jpg". Without a locale, only the initials are used.
     */
    public String getBackgroundImageName() {
        String locationCode = getTranslationLocale();
        StringBuilder path = new StringBuilder();
        if (locationCode != null) {
            path.append(locationCode.toLowerCase());
            path.append("_");
        }
        path.append(getTranslationInitials().toLowerCase());
        path.append(".jpg");

        return path.toString();
    }

    public void setLastChapter(int count) {
        getPreferences().putInt(BibleExtras.totalChaptersKey, count);
    }

    /**
     * Returns the row view for a list position. Visible rows come from the list's children by
     * their offset from the first visible position: first 10 with 8 children covers 10 to 17, so
     * 12 is child 2. Other positions get a new view from the adapter that is not on screen, so
     * colors set on it are not shown. Negative or out-of-range positions give null.
     */
    public View getVerseView(int index) {
        View v = null;
        if (index >= 0) {
            try {
                if (bibleListView != null && bibleListView.getAdapter() != null) {
                    if (index < bibleListView.getAdapter().getCount()) {
                        int firstPosition = bibleListView.getFirstVisiblePosition();
                        int lastPosition = firstPosition + bibleListView.getChildCount() - 1;

                        if (index >= firstPosition && index <= lastPosition) {
                            v = bibleListView.getChildAt(index - firstPosition);
                        } else {
                            v = bibleListView.getAdapter().getView(index, null, bibleListView);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException err) {
                // Ignorar erro
            }
        }
        return v;
    }
}
