/*
 * Runs the app's first start under Robolectric in an English, 360x640 dp xxhdpi configuration with
 * native graphics, so views are really drawn and can be saved as PNG. Before each test it starts
 * ContentServer and clears the static TranslationSettings.preferences. Afterwards it resets
 * consent to NOT_REQUIRED and stops the server, so one test's consent status or cached preferences
 * do not reach the next. Screens are chained with follow, which reads the intent a screen
 * recorded, checks its target class and builds that activity from it; assertNextStarted only
 * checks the target.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/**
 * The app's start as the phone's launcher does it, on a phone in English: MainApplication, the
 * manifest's launcher intent and the stub content server. The first test also writes what the screens show to
 * target/screens/launcher.png and target/screens/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rUS-w360dp-h640dp-xxhdpi")
public class AppStartTest {

    private Context context;

    @Before
    public void startServer() {
        ContentServer.start();
        context = RuntimeEnvironment.getApplication();
        // Cleared so that no cached preferences object from an earlier test's application carries
        // over.
        TranslationSettings.preferences = null;
    }

    @After
    public void resetConsent() {
        // The second test sets UNKNOWN on this static status, and restoring NOT_REQUIRED keeps
        // later tests from inheriting it.
        ConsentInformation.setConsentStatus(ConsentInformation.ConsentStatus.NOT_REQUIRED);
        ContentServer.stop();
    }

    @Test
    public void launcherIntentReachesTheDashboard() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher is taken from the manifest's launch intent rather than named, and
        // asSubclass fails at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity privacyPolicy = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idled before drawing, so work posted during setup is done when the PNG is written.
        idle();
        writePng(privacyPolicy, "launcher");
        // a first start follows the phone's language, and sets up its translation
        assertEquals("I agree", ((TextView) privacyPolicy.findViewById(R.id.agreeButton)).getText().toString());
        // The en-rUS qualifier of @Config is what leads to KJV here.
        assertEquals("KJV", prefs().getString("TRANSLATION_INITIALS", null));

        // Accepting stores version 1, the same value the second test writes itself to skip this
        // screen.
        privacyPolicy.findViewById(R.id.agreeButton).performClick();
        assertEquals("1", prefs().getString("CURRENT_PRIVACY_POLICY_VERSION", null));

        Activity splash = follow(privacyPolicy, OpenAdSplashActivity.class);
        Activity dashboard = follow(splash, DashboardActivity.class);
        writePng(dashboard, "dashboard");

        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        // getChildAt works only because setup and idle have laid the grid out at the configured
        // screen size.
        TextView firstTitle = grid.getChildAt(0).findViewById(R.id.item_title);
        assertEquals("Bible", firstTitle.getText().toString());
        // every screen hides the status bar
        assertTrue((dashboard.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // a first start has no translation file: the dashboard offers the translations
        assertNextStarted(dashboard, SelectBibleTranslationTabActivity.class);
    }

    @Test
    public void launcherGoesOnAtOnceOnceThePolicyIsAccepted() {
        // With version 1 already stored, the screen finishes during create and hands on to the
        // splash.
        prefs().putString2("CURRENT_PRIVACY_POLICY_VERSION", "1");
        Activity privacyPolicy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertTrue(privacyPolicy.isFinishing());
        assertNextStarted(privacyPolicy, OpenAdSplashActivity.class);

        // Without consent to request ads there is no app-open ad: straight to the dashboard.
        ConsentInformation.setConsentStatus(ConsentInformation.ConsentStatus.UNKNOWN);
        // Built again after consent becomes UNKNOWN: the stored policy still skips this screen,
        // but the next one is now the dashboard.
        privacyPolicy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertNextStarted(privacyPolicy, DashboardActivity.class);
    }

    @Test
    public void translationScreenIsOfferedOnceWhenFlagged() {
        // The flag must make the dashboard open the translation list and then be cleared. It is
        // read back with default true, so a removed key would also fail.
        prefs().putBoolean2("DashboardActivity.showAvailableLanguagesToDownload", true);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        assertNextStarted(dashboard, SelectBibleTranslationTabActivity.class);
        assertFalse(prefs().getBoolean("DashboardActivity.showAvailableLanguagesToDownload", true));
    }

    private PreferencesHelper prefs() {
        return new PreferencesHelper(context);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next recorded intent off the shadow's queue; if none was started, getComponent
     * throws NullPointerException.
     */
    private static void assertNextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /** Starts the screen that the given one opened, as the system would, and checks it is the expected one. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // Idled first, so a start posted to the looper is recorded before it is read.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its laid-out size and writes it as PNG,
     * creating target/screens if needed. createBitmap rejects a zero width or height, so the view
     * must already be laid out.
     */
    private static void writePng(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
