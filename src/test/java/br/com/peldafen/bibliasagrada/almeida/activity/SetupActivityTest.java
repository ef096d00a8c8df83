/*
 * Tests the settings screen end to end against a two-verse sample translation stored in
 * preferences before each test. Helpers open the screen from the dashboard grid or directly, open
 * a fresh reader and render its first row, and read the URL of the next view intent. The tests
 * check how the reader's first row changes after the titles and night-mode settings are toggled,
 * and how the consent entry leaves its dialog. They also check how the speech speed steps, wraps
 * and persists, and how a language choice restarts the app and switches the reader header and the
 * policy links.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The settings screen as the dashboard opens it: what is chosen there shows in the reader, the
 * speech speed steps and the language of the app and of its policy pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private Application app;
    private PreferencesHelper prefs;

    /**
     * A translation with Genesis 1, two verses; the section titles are the app's assets.
     */
    @Before
    public void sampleTranslation() {
        app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "sample_translation.mp3");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        for (int verse = 1; verse <= 2; verse++) {
            db.execSQL("INSERT INTO versiculo VALUES (?, 1, 1, ?, ?)", new Object[]{verse, verse, "No princípio " + verse});
        }
        db.close();
        prefs = new PreferencesHelper(app);
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", file.getAbsolutePath());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks every grid entry whose getLastRead equals the setup title, then takes the started
     * intent, so the setup screen is launched with the dashboard's own intent.
     */
    private static SetupActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(R.string.setup);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead())) {
                grid.performItemClick(null, i, i);
            }
        }
        idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SetupActivity.class, next).setup().get();
    }

    /**
     * Expects the next started intent to be a view action and returns its data string, the URL the
     * page would open.
     */
    private static String nextUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    private static MainActivity openReader() {
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return reader;
    }

    /**
     * A new reader is built on each call, so the header reflects the current language preference.
     */
    private static String readerHeader() {
        return ((TextView) openReader().findViewById(R.id.book)).getText().toString();
    }

    /**
     * Position 0 of the language list is expected to be English and position 2 Portuguese.
     */
    private static void chooseLanguage(int position) {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.selectLanguageTxtVw).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    /**
     * The adapter builds row 0 with no view to recycle, giving a fresh row styled from the current
     * settings.
     */
    private static View firstVerseRow() {
        MainActivity reader = openReader();
        ListView list = reader.findViewById(R.id.bibleContent);
        return list.getAdapter().getView(0, null, list);
    }

    /** In a consent region where the service has no form to show, the consent entry leaves no spinner up. */
    @Test
    public void consentEntryWithNoFormLeavesNoSpinner() {
        SetupActivity setup = openFromDashboard();
        // The flag is set just before the tap, so the tap takes the consent-region path.
        prefs.putBoolean("IS_GDPR_AREA", true);
        setup.findViewById(R.id.updateConsent).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The progress dialog shows at once; idling lets the consent check finish and dismiss it.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hiddenTitlesAndNightModeChosenInSetupShowInTheReader() {
        SetupActivity setup = openFromDashboard();
        TextView text = firstVerseRow().findViewById(R.id.historicDescription);
        // Before the change the first row starts with the section title from the assets, in black
        // text.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("A criação"));
        assertEquals(Color.BLACK, text.getCurrentTextColor());

        setup.findViewById(R.id.changeRemoveTitles).performClick();
        setup.findViewById(R.id.changeNightMode).performClick();
        // Leaving the settings screen; the reader opened next must pick up the new preferences.
        setup.onBackPressed();

        View row = firstVerseRow();
        text = row.findViewById(R.id.historicDescription);
        // With titles hidden the row shows only the verse number and text, and night mode makes
        // the text white on a dark gray background.
        assertEquals("1. No princípio 1", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Color.DKGRAY, ((ColorDrawable) row.getBackground()).getColor());
    }

    /**
     * Each tap moves to the next of the eight speeds and stores the rate the reader's speech
     * reads; after 2.0X it starts again at 0.6 X.
     */
    @Test
    public void speechSpeedStepsThroughItsRatesAndWrapsAround() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        Button speed = setup.findViewById(R.id.currentAudioSpeed);
        // 0.9 X is the second of the eight speeds, so six taps reach the eighth, 2.0X.
        assertEquals("0.9 X", speed.getText().toString());

        for (int i = 0; i < 6; i++) {
            speed.performClick();
        }
        assertEquals("2.0X", speed.getText().toString());
        // A zero delta means the stored rate must be exactly 2.0f.
        assertEquals(2.0f, prefs.getFloat("AUDIO_BIBLE_SPEECH_RATE", 0), 0f);

        // The seventh tap wraps from the last speed to the first, 0.6 X, and stores 0.6f.
        speed.performClick();
        assertEquals("0.6 X", speed.getText().toString());
        assertEquals(0.6f, prefs.getFloat("AUDIO_BIBLE_SPEECH_RATE", 0), 0f);

        // A new settings screen shows 0.6 X, so the label comes from the stored rate, not from the
        // old screen's state.
        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals("0.6 X", ((Button) setup.findViewById(R.id.currentAudioSpeed)).getText().toString());
    }

    /**
     * English, the first of the language list, restarts the app from the dashboard, and the
     * privacy and terms links then open the pages in that language; back to Portuguese, the
     * reader's header and the links follow again.
     */
    @Test
    public void chosenLanguageRestartsTheAppAndPicksThePolicyPages() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.selectLanguageTxtVw).performClick();
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        languages.performItemClick(null, 0, 0);

        // Choosing English stores "en" under userlanguage, restarts at the dashboard and finishes
        // the settings screen.
        assertEquals("en", prefs.getString("userlanguage", null));
        Intent restart = shadowOf(setup).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(setup.isFinishing());

        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals("English", ((TextView) setup.findViewById(R.id.selectLanguageTxtVw)).getText().toString());
        assertEquals("Privacy policy", ((TextView) setup.findViewById(R.id.privacy_policy_txtVw)).getText().toString());
        setup.findViewById(R.id.privacy_policy_txtVw).performClick();
        // Each policy URL is the base string resource followed by the language code, "en" here and
        // "pt" after Portuguese is chosen.
        assertEquals(setup.getString(R.string.privacy_policy_url) + "en", nextUrl(setup));
        setup.findViewById(R.id.terms_of_service_txtVw).performClick();
        assertEquals(setup.getString(R.string.terms_of_service_url) + "en", nextUrl(setup));
        assertEquals("Genesis", readerHeader());

        chooseLanguage(2);
        assertEquals("Gênesis", readerHeader());
        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.privacy_policy_txtVw).performClick();
        assertEquals(setup.getString(R.string.privacy_policy_url) + "pt", nextUrl(setup));
    }
}
