package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.async.TranslationRestoreTask;
import br.com.peldafen.bibliasagrada.almeida.model.ExtendedVerse;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;
import server.ContentServer;

/**
 * The reader as the dashboard opens it, on the sample translation pt ALM that the app's
 * own download task fetched from the stub content server into dataDir/mp3. The screen is tall so
 * that every verse of a sample chapter is a row on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-w411dp-h1800dp")
public class ReaderTest {

    private Application app;
    private PreferencesHelper prefs;
    private File translation;

    @Before
    public void downloadSampleTranslation() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the static cache of TranslationSettings would still hold the previous test's preferences
        TranslationSettings.preferences = null;
        // Clears the voices that speechReadsTheChapterAndTheHighlightFollows adds. Otherwise the
        // next test would find Portuguese available.
        ShadowTextToSpeech.reset();
        prefs = new PreferencesHelper(app);
        // first start of a Portuguese device: the build's translation, pt ALM, not there yet
        TranslationSettings.setupTranslation(app);
        // The path setupTranslation stored. brokenTranslationFileShowsTheDatabaseError overwrites
        // this file.
        translation = new File(prefs.getString("TRANSLATION_DB_VERSE_FILE_PATH", null));

        // The package is fetched over HTTP from this stub server, which is stopped again after
        // each test.
        ContentServer.start();
        download("pt_alm");
    }

    /** The translation package as the translation screen has the app's download task fetch it. */
    private File download(String name) throws InterruptedException {
        // The download task writes the package as dataDir/mp3/<name>.mp3, e.g.
        // dataDir/mp3/pt_alm.mp3.
        File file = new File(app.getApplicationInfo().dataDir + "/mp3", name + ".mp3");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        String url = prefs.getString("server_base_url", app.getString(R.string.base_url_server))
                + "/bible-translations/" + name + ".jpg";
        AdvancedAsyncTaskCompat.executeParallel(new TranslationRestoreTask(dashboard, url, null, "pt"), "");
        // Wait at most 20 s of real time, because the task runs on another thread.
        long end = System.currentTimeMillis() + 20000;
        // Done only when the file exists and the dashboard has gone on to the reader. startedFrom
        // takes the started intent off the queue, so the check cannot match an old start twice.
        while (!file.exists() || !startedFrom(dashboard, MainActivity.class)) {
            assertTrue(name + " was not downloaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs the main-looper tasks the background task has posted so far, which is how the
            // dashboard gets to start the reader.
            idle();
        }
        return file;
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /**
     * The dashboard's Bible entry opens Genesis 1 with its verses and section title; the
     * arrows go to the next and the previous chapter; the book button leads through the book,
     * chapter and verse tabs to Psalm 23:3; each chapter read is in the history.
     */
    @Test
    public void chapterShowsItsVersesAndTheArrowsAndPickersMove() throws Exception {
        MainActivity reader = openReaderFromDashboard();

        assertEquals("Gênesis", ((TextView) reader.findViewById(R.id.book)).getText().toString());
        assertEquals("1", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
        assertEquals(5, verseCount(reader));
        String first = rowText(reader, 0);
        assertTrue(first, first.startsWith("A criação"));
        assertTrue(first, first.contains("1. No princípio, criou Deus os céus e a terra."));

        tapArrow(reader, R.id.arrow_right);
        assertEquals("2", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
        assertEquals(3, verseCount(reader));
        assertTrue(rowText(reader, 0).startsWith("O sétimo dia"));

        tapArrow(reader, R.id.arrow_left);
        assertEquals("1", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
        assertEquals(5, verseCount(reader));

        reader.findViewById(R.id.book).performClick();
        Intent picker = shadowOf(reader).getNextStartedActivity();
        assertEquals(SelectBookChapterVerseTabActivity.class.getName(), picker.getComponent().getClassName());
        SelectBookChapterVerseTabActivity tabs = Robolectric.buildActivity(SelectBookChapterVerseTabActivity.class, picker).setup().get();
        idle();
        ListView books = (ListView) shownPage(tabs, BookListFragment.class).getView();
        // The zero-based row of Psalms, the 19th book in Bible order.
        int psalms = 18;
        books.performItemClick(books.getAdapter().getView(psalms, null, books), psalms, psalms);
        idle();
        // Chapter cells are found by their chapter number used as view id.
        shownPage(tabs, ChapterListFragment.class).getView().findViewById(23).performClick();
        idle();
        shownPage(tabs, br.com.peldafen.bibliasagrada.almeida.fragment.ChapterGridFragment.class).getView().findViewById(3).performClick();
        Intent back = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The picked verse is stored before the reader is even opened.
        assertEquals(3, prefs.getInt("VERSE_NUMBER", 0));

        MainActivity psalm = open(back);
        assertEquals("Salmos", ((TextView) psalm.findViewById(R.id.book)).getText().toString());
        assertEquals("23", ((TextView) psalm.findViewById(R.id.chapter)).getText().toString());
        assertEquals(6, verseCount(psalm));
        assertTrue(rowText(psalm, 0).startsWith("O Senhor é o meu pastor"));

        List<String> history = new ArrayList<>();
        for (ExtendedVerse read : new VerseDatabase(app).getHistory()) {
            history.add(read.getChapterNumber() + ":" + read.getVerseNumber());
        }
        // Only the first four entries, in the order getHistory returns them, are compared; the
        // history may hold more.
        assertEquals(Arrays.asList("19:23", "19:23", "1:1", "1:2"), history.subList(0, 4));
    }

    /**
     * The verse actions: a favourite, a colour and a note are kept and shown again when the
     * reader is opened anew; copy puts the selected verses on the clipboard.
     */
    @Test
    public void favouriteColourAndNoteAreStoredAndShownAgain() throws Exception {
        MainActivity reader = openReaderFromDashboard();

        tapVerse(reader, 1);
        // A tapped verse is selected, and a selected row is gray.
        assertEquals(Color.GRAY, background(row(reader, 1)));
        reader.findViewById(R.id.favoriteBtn).performClick();
        // the selection is over: the day mode's white row again
        assertEquals(Color.WHITE, background(row(reader, 1)));

        tapVerse(reader, 2);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.color_palete).getVisibility());
        reader.findViewById(R.id.color3Btn).performClick();

        tapVerse(reader, 3);
        reader.findViewById(R.id.edit_annotationsBtn).performClick();
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) editor.findViewById(R.id.edit_textView)).setText("Luz e trevas");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Verses 1 and 3 are selected; rows are zero-based.
        tapVerse(reader, 0);
        tapVerse(reader, 2);
        reader.findViewById(R.id.copy_to_clipboardBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is "book chapter", a blank line, then "n. text" and a newline for each selected
        // verse in order.
        assertEquals("Gênesis 1\n\n1. No princípio, criou Deus os céus e a terra.\n3. E disse Deus: Haja luz. E houve luz.\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        MainActivity again = openReaderFromDashboard();
        // The row keeps its stored state as text in hidden views: "true"/"false", the colour
        // number, the note.
        assertEquals("true", hidden(again, 1, R.id.favorited));
        assertEquals("false", hidden(again, 0, R.id.favorited));
        // Colour button 3 paints the row with colour resource 3.
        assertEquals(ContextCompat.getColor(app, R.color.color_to_appy_3), background(row(again, 2)));
        assertEquals("3", hidden(again, 2, R.id.markColor));
        assertEquals(View.VISIBLE, row(again, 3).findViewById(R.id.btnSeeAnnotation).getVisibility());
        assertEquals("Luz e trevas", hidden(again, 3, R.id.annotation));
        assertEquals(View.GONE, row(again, 4).findViewById(R.id.btnSeeAnnotation).getVisibility());
    }

    /**
     * The chapter and display actions: mark the chapter read (a verse favoured after that
     * leaves it read; unmarking makes it unread), a larger font, a typeface and the sepia mode are
     * kept for the next reading, and the font grows on from the kept size.
     */
    @Test
    public void chapterReadFontAndScreenModeAreKept() throws Exception {
        MainActivity reader = openReaderFromDashboard();
        TextView markRead = reader.findViewById(R.id.btn_mark_chapter_as_read);
        assertEquals(reader.getString(R.string.chapter_not_readed), markRead.getText().toString());
        markRead.performClick();
        assertEquals(reader.getString(R.string.chapter_readed), markRead.getText().toString());
        tapVerse(reader, 1);
        reader.findViewById(R.id.favoriteBtn).performClick();

        reader.findViewById(R.id.increase_font).performClick();
        reader.findViewById(R.id.changeFontTypeBtn).performClick();
        AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        ListView faces = fonts.findViewById(R.id.listView);
        // Row 7 of the typeface list is the one stored as "Georgia", as checked below.
        faces.performItemClick(faces.getAdapter().getView(7, null, faces), 7, 7);
        reader.findViewById(R.id.day_night_mode).performClick();
        // Gives the relaid-out rows their 100 ms before the reader is left.
        idleLayout();

        MainActivity again = openReaderFromDashboard();
        markRead = again.findViewById(R.id.btn_mark_chapter_as_read);
        assertEquals(again.getString(R.string.chapter_readed), markRead.getText().toString());
        TextView text = row(again, 0).findViewById(R.id.historicDescription);
        // Size in sp is the pixel size over scaledDensity. One tap gave 22 sp, and the tap below
        // gives 24: each tap adds 2 sp to the kept size.
        assertEquals(22f, text.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals("Georgia", prefs.getString("FONT_TYPE", null));
        assertTrue(text.getTypeface() != android.graphics.Typeface.DEFAULT);
        // One tap of the mode button from day mode gives the sepia background.
        assertEquals(Color.parseColor("#CCA17F"), background(row(again, 0)));

        again.findViewById(R.id.increase_font).performClick();
        assertEquals(24f, text.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        markRead.performClick();
        // The button of a newly opened reader, so the unmarked state must come from storage.
        markRead = openReaderFromDashboard().findViewById(R.id.btn_mark_chapter_as_read);
        assertEquals(again.getString(R.string.chapter_not_readed), markRead.getText().toString());
    }

    /**
     * With a speech engine that speaks Portuguese, play reads the chapter verse by verse,
     * without the verse numbers, and the row being read is the highlighted one.
     */
    @Test
    public void speechReadsTheChapterAndTheHighlightFollows() throws Exception {
        // Without this, play offers the voice data instead, as in
        // withoutTheLanguagePlayOffersTheVoiceData.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt", "BR"));
        MainActivity reader = openReaderFromDashboard();
        // The shadow engine never calls onInit by itself.
        engineStarts(reader);

        reader.findViewById(R.id.playMp3).performClick();
        List<Integer> highlighted = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One task at a time, so each highlight is seen before the next replaces it; idle() would
        // run past them all. The cap of 200 steps stops a queue that never empties.
        for (int step = 0; step < 200 && !looper.isIdle(); step++) {
            looper.runOneTask();
            for (int i = 0; i < verseCount(reader); i++) {
                boolean lit = background(row(reader, i)) == Color.LTGRAY;
                // A row is recorded when it becomes lit, not again while it stays lit.
                if (lit && (highlighted.isEmpty() || highlighted.get(highlighted.size() - 1) != i)) {
                    highlighted.add(i);
                }
            }
        }

        assertEquals(Arrays.asList(0, 1, 2, 3, 4), highlighted);
        List<String> spoken = shadowOf(reader.tts).getSpokenTextList();
        assertEquals(5, spoken.size());
        // The verse number is left out of the spoken text, but the space after it remains.
        assertEquals(" No princípio, criou Deus os céus e a terra.", spoken.get(0));
        assertEquals(" E disse Deus: Haja luz. E houve luz.", spoken.get(2));
    }

    /**
     * When the engine has no voice for the translation's language: play offers to install the
     * voice data, and where no app installs it, the speech engine's page in the store.
     */
    @Test
    public void withoutTheLanguagePlayOffersTheVoiceData() throws Exception {
        MainActivity reader = openReaderFromDashboard();
        engineStarts(reader);

        reader.findViewById(R.id.playMp3).performClick();

        // With no activity resolution checked yet, the install intent is recorded even though
        // nothing handles it.
        Intent install = shadowOf(reader).getNextStartedActivity();
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", install.getAction());
        assertTrue(shadowOf(reader.tts).getSpokenTextList().isEmpty());

        String store = "https://play.google.com/store/apps/details?id=com.google.android.tts";
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // A browser that opens https links, so the store page can be resolved.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here startActivity fails for intents no activity handles. The install intent now
        // has no handler, so the second tap falls back to the store page.
        shadowOf(app).checkActivities(true);

        reader.findViewById(R.id.playMp3).performClick();

        Intent page = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(store, page.getDataString());
    }

    /**
     * A translation file that is not a database (a download cut short): the reader warns that the
     * database can't be read and shows no verses.
     */
    @Test
    public void brokenTranslationFileShowsTheDatabaseError() throws Exception {
        // Bytes that are not an SQLite database, written over the downloaded translation.
        java.nio.file.Files.write(translation.toPath(), "PK interrupted".getBytes("UTF-8"));

        MainActivity reader = openReaderFromDashboard();

        assertEquals(0, verseCount(reader));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(reader.getString(R.string.exception_database_error), shadowOf(dialog).getMessage().toString());
    }

    /**
     * The arrows cross book boundaries: after the last chapter of Genesis comes Exodus 1 (no
     * verses in the sample), and before Exodus 1 the last chapter of Genesis; before Genesis 1
     * there is nothing.
     */
    @Test
    public void arrowsCrossIntoTheNextAndThePreviousBook() throws Exception {
        // where the picker leaves the reader
        prefs.putInt("BOOK_ID", 1);
        // Chapter 2 is the last chapter of Genesis in the sample.
        prefs.putInt("CHAPTER_NUMBER", 2);
        MainActivity reader = openReaderFromDashboard();
        assertEquals(3, verseCount(reader));

        tapArrow(reader, R.id.arrow_right);
        assertEquals("Êxodo", ((TextView) reader.findViewById(R.id.book)).getText().toString());
        assertEquals("1", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
        // Exodus 1 has no verses in the sample, but the arrows still reach it.
        assertEquals(0, verseCount(reader));

        tapArrow(reader, R.id.arrow_left);
        assertEquals("Gênesis", ((TextView) reader.findViewById(R.id.book)).getText().toString());
        assertEquals("2", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
        assertEquals(3, verseCount(reader));

        // The first tap goes to Genesis 1. The second has no earlier chapter and leaves the reader
        // there.
        tapArrow(reader, R.id.arrow_left);
        tapArrow(reader, R.id.arrow_left);
        assertEquals("Gênesis", ((TextView) reader.findViewById(R.id.book)).getText().toString());
        assertEquals("1", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
        assertEquals(5, verseCount(reader));
    }

    /**
     * With the book order setting on, the book tab lists the books alphabetically, and the book
     * picked there is the one its row names, not the one at that place in the Bible.
     */
    @Test
    public void sortedBookListOpensTheBookItNames() {
        // Must be set before the picker is built, since the list is ordered when it is created.
        prefs.putBoolean("SORT_BOOK_ORDER", true);
        MainActivity reader = openReaderFromDashboard();
        reader.findViewById(R.id.book).performClick();
        Intent picker = shadowOf(reader).getNextStartedActivity();
        SelectBookChapterVerseTabActivity tabs = Robolectric.buildActivity(SelectBookChapterVerseTabActivity.class, picker).setup().get();
        idle();

        ListView books = (ListView) shownPage(tabs, BookListFragment.class).getView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            View row = books.getAdapter().getView(i, null, books);
            names.add(((TextView) row.findViewById(R.id.bookName)).getText().toString());
        }
        // All 66 books, the first and last in alphabetical order.
        assertEquals(66, names.size());
        assertEquals("1 Coríntios", names.get(0));
        assertEquals("Zacarias", names.get(65));
        int psalms = names.indexOf("Salmos");
        books.performItemClick(books.getAdapter().getView(psalms, null, books), psalms, psalms);
        idle();

        // The stored id is the Bible-order id of Psalms, 19, not its alphabetical row.
        assertEquals(19, prefs.getInt("BOOK_ID_INT", 0));
        View chapters = shownPage(tabs, ChapterListFragment.class).getView();
        // Psalms has chapters up to 23 in the sample; 24 and 25 only fill the last row
        assertEquals(View.VISIBLE, chapters.findViewById(23).getVisibility());
        assertEquals(View.INVISIBLE, chapters.findViewById(24).getVisibility());
    }

    /**
     * Section titles come from the title file of the translation's language, not the device's.
     */
    @Test
    public void sectionTitlesFollowTheTranslationLanguage() throws Exception {
        // Downloaded after pt_alm from setup; download opens a dashboard of its own.
        File spanish = download("es_rvr");
        // what the translation screen stores for the chosen translation
        prefs.putString("TRANSLATION_LOCALE_CODE", "es");
        prefs.putString("TRANSLATION_INITIALS", "RVR");
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", spanish.getPath());
        MainActivity reader = openReaderFromDashboard();
        String first = rowText(reader, 0);
        assertTrue(first, first.startsWith("La creación"));
        // The section title and the verse are in the same text view, title first.
        assertTrue(first, first.endsWith("1. En el principio crió Dios los cielos y la tierra."));
        assertTrue(rowText(reader, 1).startsWith("2. Y la tierra"));
    }

    // --- the user's hands ---

    private MainActivity openReaderFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(R.string.dashboard_bible);
        for (int i = 0; i < grid.getCount(); i++) {
            // The Bible entry is found by its title. If none matches, nothing is clicked and the
            // check on the next started intent fails.
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead())) {
                grid.performItemClick(null, i, i);
                break;
            }
        }
        idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    private MainActivity open(Intent intent) {
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 100 ms of looper time lets the list lay out its rows, which row() reads.
        idleLayout();
        return reader;
    }

    /** The engine reports it is ready, as it does once it is bound. */
    private static void engineStarts(MainActivity reader) {
        shadowOf(reader.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Both engines must report ready before play is tapped.
        shadowOf(MainActivity.getSecondaryTts(reader)).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The arrows ignore a tap that comes within 200 ms of the last move. */
    private static void tapArrow(MainActivity reader, int arrow) throws InterruptedException {
        // Real time, more than 200 ms, so every tap counts.
        Thread.sleep(250);
        reader.findViewById(arrow).performClick();
        idleLayout();
    }

    private static void tapVerse(MainActivity reader, int position) {
        ListView list = reader.findViewById(R.id.bibleContent);
        list.performItemClick(row(reader, position), position, position);
    }

    // --- what the screen shows ---

    private static int verseCount(MainActivity reader) {
        ListView list = reader.findViewById(R.id.bibleContent);
        // Footer rows are not verses.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View row(MainActivity reader, int position) {
        ListView list = reader.findViewById(R.id.bibleContent);
        // getChildAt counts from the first visible row. A row off screen is null, so the tall
        // screen keeps every sample verse on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("verse " + position + " is not on the screen", row);
        return row;
    }

    private static String rowText(MainActivity reader, int position) {
        return ((TextView) row(reader, position).findViewById(R.id.historicDescription)).getText().toString();
    }

    private static String hidden(MainActivity reader, int position, int field) {
        return ((TextView) row(reader, position).findViewById(field)).getText().toString();
    }

    private static int background(View view) {
        Drawable background = view.getBackground();
        // 0 when the background is not a plain colour, which matches no colour asserted here.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    private static androidx.fragment.app.Fragment shownPage(SelectBookChapterVerseTabActivity tabs,
                                                             Class<? extends androidx.fragment.app.Fragment> type) {
        for (androidx.fragment.app.Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // Only a page that is added and has a view counts; the fragment manager can also hold
            // other pages.
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static boolean startedFrom(android.app.Activity activity, Class<?> screen) {
        // Takes the intent off the queue, so each start is seen once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
    }

    private static void idle() {
        // Runs the tasks due now without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleLayout() {
        // Moves the looper clock 100 ms, running the delayed tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
