package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.peldafen.bibliasagrada.almeida.async.TranslationRestoreTask;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/**
 * What the tests of the search and list screens share: the dashboard of a Portuguese
 * device after the sample translation (pt ALM, stubs/content/bible-translations/pt_alm.sql) came
 * from the content server through the app's own download task, and the steps a user takes there.
 * The tests call stop() in their @After.
 */
final class ListScreens {

    private ListScreens() {
    }

    static DashboardActivity dashboardWithSampleTranslation() {
        Application app = RuntimeEnvironment.getApplication();
        // the static cache of TranslationSettings would still hold the previous test's preferences
        TranslationSettings.preferences = null;
        TranslationSettings.setupTranslation(app);
        ContentServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        String url = app.getString(R.string.base_url_server) + "/bible-translations/pt_alm.jpg";
        TranslationRestoreTask download = new TranslationRestoreTask(dashboard, url, null, "pt");
        AdvancedAsyncTaskCompat.executeParallel(download, "");
        // the task opens the reader once the translation is in place
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            sleep();
            idle();
            next = shadowOf(dashboard).getNextStartedActivity();
        }
        assertTrue("the sample translation was not downloaded", download.downloaded);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return dashboard;
    }

    /** Stops the content server and drops the preferences TranslationSettings keeps across tests. */
    static void stop() {
        ContentServer.stop();
        TranslationSettings.preferences = null;
    }

    /** Taps the dashboard entry with the given title and starts the screen it opens. */
    static <T extends Activity> T open(DashboardActivity dashboard, int titleId, Class<T> screen) {
        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(titleId);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead())) {
                grid.performItemClick(null, i, i);
                idle();
                Intent next = shadowOf(dashboard).getNextStartedActivity();
                assertEquals(screen.getName(), next.getComponent().getClassName());
                T activity = Robolectric.buildActivity(screen, next).setup().get();
                idle();
                return activity;
            }
        }
        throw new AssertionError("no dashboard entry " + title);
    }

    /** The text a list row shows. */
    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.historicDescription)).getText().toString();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Whether a message (a flashbar) with this text is laid over the screen. */
    static boolean showsMessage(Activity activity, int messageId) {
        return contains(activity.findViewById(android.R.id.content), activity.getString(messageId));
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
