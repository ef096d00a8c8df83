/*
 * Follows verse sharing through the app's own screens under Robolectric. The @Before picks the ALM
 * translation in the catalogue with ContentServer running, opens the reader it starts, selects two
 * verses and presses share, which leaves the options dialog open. Each test then picks an option
 * by its position in that dialog and checks the started intent, the file handed over through
 * FileProvider, or the text painted on the canvas. await and started wait for work that finishes
 * on other threads.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.fragment.TranslationSelectFragment;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.model.AudioItem;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/**
 * Genesis 1 of the sample translation (downloaded from the content server stand-in) is
 * open in the reader, verses 1 and 2 are selected and shared through the share button's options
 * dialog: as a picture (PictureGalleryActivity, on a background or the user's own photo), as an
 * image card, as text and as audio. The canvas shadow keeps the text drawn on any bitmap, since
 * the legacy graphics keep no pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt", shadows = ShareVerseTest.TextRecordingCanvas.class)
public class ShareVerseTest {

    /**
     * Verse texts as the reader lists them, number prefix included; the text, image and audio
     * checks all look for them.
     */
    private static final String VERSE_1 = "1. No princípio, criou Deus os céus e a terra.";
    private static final String VERSE_2 = "2. E a terra era sem forma e vazia; e havia trevas sobre a face do abismo;";
    /**
     * The FileProvider authority the expected URIs are built with; it must equal the one the app
     * shares through, or the URIs differ.
     */
    private static final String PROVIDER = "br.com.peldafen.bibliasagrada.mulher_viva.provider";

    private Application app;
    private MainActivity reader;

    @Before
    public void selectTwoVersesOfGenesisOne() {
        app = RuntimeEnvironment.getApplication();
        // drawn is static and outlives each test, so it is emptied here.
        TextRecordingCanvas.drawn.clear();
        // FileProvider keeps the folders of the first test that used it
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The static preferences reference is cleared so that setupTranslation starts again for
        // this test's application.
        TranslationSettings.preferences = null;
        TranslationSettings.setupTranslation(app);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // Started before any screen opens and stopped in the @After.
        ContentServer.start();

        SelectBibleTranslationTabActivity translations = Robolectric.buildActivity(SelectBibleTranslationTabActivity.class).setup().get();
        // Stays null if no TranslationSelectFragment is attached, and the scan below then throws.
        ListView catalogue = null;
        for (Fragment fragment : translations.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TranslationSelectFragment) {
                catalogue = fragment.getView().findViewById(R.id.listView);
            }
        }
        for (int i = 0; i < catalogue.getCount(); i++) {
            if ("ALM".equals(((AudioItem) catalogue.getItemAtPosition(i)).getVariant())) {
                click(catalogue, i);
            }
        }
        // Each poll drains the catalogue's started intents until one targets MainActivity; null
        // means none yet, so await runs the looper and tries again.
        Intent chapter = await(() -> started(translations, MainActivity.class));
        reader = Robolectric.buildActivity(MainActivity.class, chapter).setup().get();

        selectVersesOneAndTwoAndShare();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void customImageDrawsTheVersesOverTheChosenBackgroundAndSharesTheFile() throws Exception {
        PictureGalleryActivity gallery = openGallery();
        // the list on the server (three pictures) replaces the bundled one (two) when the screen opens again
        PictureGalleryActivity again = Robolectric.buildActivity(PictureGalleryActivity.class, gallery.getIntent()).setup().get();
        PreferencesHelper preferences = new PreferencesHelper(app);
        await(() -> preferences.getString("SHARED_PICTURE_URL", "").contains("montanha.png") ? again : null);

        // Emptied just before the click so drawnText holds only what was painted for the chosen
        // picture; the click goes to child 3 of the first gallery's strip.
        TextRecordingCanvas.drawn.clear();
        ((LinearLayout) gallery.findViewById(R.id.gallery)).getChildAt(3).performClick();
        String drawn = drawnText();
        // The reference comes first, followed by the space drawnText puts between drawn pieces.
        assertTrue(drawn, drawn.startsWith("Gênesis 1 "));
        assertTrue(drawn, drawn.contains(VERSE_1) && drawn.contains(VERSE_2));

        gallery.findViewById(R.id.share).performClick();
        assertSharedFile(shadowOf(gallery).getNextStartedActivity(), "image/jpeg", new File(app.getCacheDir(), "shared.jpg"));
    }

    @Test
    public void highlightedVerseKeepsItsColourInTheDarkMode() {
        // A verse mark and SCREEN_MODE 0 are stored before the gallery opens. The gallery's verse
        // row at position 2 must then have color_to_appy_2 as its plain colour background.
        new VerseDatabase(app).updateMark(1, 1, 3, true, 2);
        new PreferencesHelper(app).putInt2("SCREEN_MODE", 0);
        ListView verses = openGallery().findViewById(R.id.bibleContent);
        View row = verses.getAdapter().getView(2, null, verses);
        assertEquals(app.getColor(R.color.color_to_appy_2), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void ownPhotoIsCroppedSquareUnderTheVerses() throws Exception {
        PictureGalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.add_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        // add_photo starts a chooser for a result, and the GET_CONTENT request travels as the
        // chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());

        // a 300 x 200 photo as the picker hands it back
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The photo is a blank 300 x 200 PNG, registered as the content resolver's stream for the
        // picked URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(gallery.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The cursor for that URI has one row, and every column in it reads as the same file path;
        // close does nothing.
        shadowOf(gallery.getContentResolver()).setCursor(photo, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return "/storage/emulated/0/DCIM/foto.png";
            }

            @Override
            public void close() {
            }
        });
        TextRecordingCanvas.drawn.clear();
        // The picker's reply is delivered as RESULT_OK with the photo URI as its data.
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Bitmap preview = ((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.imageToShare)).getDrawable()).getBitmap();
        // Cropping square keeps the shorter side: 300 x 200 becomes 200 x 200.
        assertEquals(200, preview.getWidth());
        assertEquals(200, preview.getHeight());
        assertTrue(drawnText(), drawnText().contains(VERSE_1));
    }

    @Test
    public void imageOptionSharesACardWithTheVerses() throws Exception {
        chooseOption(1);

        assertSharedFile(shadowOf(reader).getNextStartedActivity(), "image/jpeg", new File(app.getCacheDir(), "shared.jpg"));
        String drawn = drawnText();
        // On the card, verse 1 follows the reference straight away.
        assertTrue(drawn, drawn.startsWith("Gênesis 1 " + VERSE_1));
        assertTrue(drawn, drawn.contains(VERSE_2));
    }

    @Test
    public void textGoesToTheChosenAppWithTheReference() throws Exception {
        // WhatsApp, installed with an icon, is the one app that takes plain text
        PackageInfo whatsApp = new PackageInfo();
        // A package with an icon and an activity whose filter takes SEND of text/plain in the
        // default category, so a package-manager query for text handlers finds exactly this one.
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        whatsApp.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        ComponentName picker = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // The expected body is the reference, a blank line, then one verse per line.
        String verses = "Gênesis 1\n\n" + VERSE_1 + "\n" + VERSE_2;

        // "text", then the app from the list of those that take text
        chooseOption(0);
        // Option 0 opens a second dialog listing the apps that take text, and only the installed
        // package is in it.
        ListView targets = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        assertEquals(1, targets.getCount());
        click(targets, 0);
        Intent sent = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains(verses));

        // the WhatsApp row that follows the four options (sharing cleared the selection)
        selectVersesOneAndTwoAndShare();
        chooseOption(4);
        // This row starts an intent that wraps the send intent in EXTRA_INTENT, which is read
        // here.
        sent = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains(verses));
    }

    @Test
    public void audioIsSynthesizedToAFileThatIsShared() throws Exception {
        chooseOption(3);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand to report the engine ready; the synthesis text is checked only
        // after it.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(speech).getLastSynthesizeToFileText().startsWith("Gênesis 1\n\n" + VERSE_1));
        // the engine reports the end of the synthesis after synthesizeToFile returned
        shadowOf(speech).getUtteranceProgressListener().onDone("utteranceId");

        // The shared file is the one under downloads in the cache dir, with type audio/wav.
        assertSharedFile(shadowOf(reader).getNextStartedActivity(), "audio/wav", new File(app.getCacheDir(), "downloads/shared.mp3"));
    }

    /** The chooser's intent carries the written file through the FileProvider. */
    private void assertSharedFile(Intent chooser, String type, File file) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The stream must be the URI FileProvider gives for the file under PROVIDER, and the file
        // must be non-empty, so the share points at written content.
        assertEquals(FileProvider.getUriForFile(app, PROVIDER, file), stream);
        assertTrue(file.length() > 0);
    }

    /**
     * Clicks rows 0 and 1 of the reader's verse list and presses share, which opens the options
     * dialog that chooseOption reads.
     */
    private void selectVersesOneAndTwoAndShare() {
        ListView verses = reader.findViewById(R.id.bibleContent);
        click(verses, 0);
        click(verses, 1);
        reader.findViewById(R.id.shareVerseBtn).performClick();
    }

    /**
     * Option 2 starts PictureGalleryActivity with the selected positions as the string 0,1, with
     * its trailing comma. The gallery is built from that intent and returned once its strip has
     * more than one child.
     */
    private PictureGalleryActivity openGallery() {
        chooseOption(2);
        Intent intent = started(reader, PictureGalleryActivity.class);
        assertEquals("0,1,", intent.getStringExtra("selected-indexes"));
        PictureGalleryActivity gallery = Robolectric.buildActivity(PictureGalleryActivity.class, intent).setup().get();
        LinearLayout strip = gallery.findViewById(R.id.gallery);
        await(() -> strip.getChildCount() > 1 ? strip : null);
        return gallery;
    }

    /**
     * Joins every drawn piece with a space and collapses runs of whitespace, so text drawn over
     * several lines compares as one line.
     */
    private static String drawnText() {
        return String.join(" ", TextRecordingCanvas.drawn).replaceAll("\\s+", " ");
    }

    /**
     * Picks a row of the latest alert dialog's list by its position.
     */
    private void chooseOption(int position) {
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        click(options.findViewById(R.id.listView), position);
    }

    /**
     * The row view comes from the adapter, and the position doubles as the id.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Pulls started intents until one names the given screen, skipping those with no component. It
     * returns null once the recorded intents run out, and the skipped ones are gone from the
     * queue.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the main looper until the background work (download, server reply) gives a result. */
    private static <T> T await(Supplier<T> result) {
        // Twenty seconds in all. Each round runs the main looper, checks the result, then sleeps
        // 20 ms so work on other threads can go on.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Keeps the text drawn on every canvas. */
    @Implements(Canvas.class)
    public static class TextRecordingCanvas extends ShadowLegacyCanvas {

        /**
         * Shared by every canvas and every test.
         */
        static final List<String> drawn = new ArrayList<>();

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            // The text is recorded before the legacy canvas handles the call as usual.
            drawn.add(text);
            super.drawText(text, x, y, paint);
        }
    }
}
