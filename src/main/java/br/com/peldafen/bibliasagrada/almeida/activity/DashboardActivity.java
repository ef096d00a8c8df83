package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import br.com.peldafen.bibliasagrada.almeida.adapter.ItemGridAdapter;
import br.com.peldafen.bibliasagrada.almeida.async.AppUpdateTask;
import br.com.peldafen.bibliasagrada.almeida.async.ServiceInitTask;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.activity.GameGalleryActivity;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The home menu: a grid with one entry for each screen. Every screen's back leads here, and back
 * from here opens the exit screen.
 */
public class DashboardActivity extends BaseActivity2 {

    /**
     * Set by MainActivity and TranslationSettings when no usable translation is installed.
     */
    private static final String SHOW_AVAILABLE_LANGUAGES_KEY = "DashboardActivity.showAvailableLanguagesToDownload";

    private final List<ReadingProgress> items = new ArrayList<>();
    private final List<Class> screens = new ArrayList<>();

    /**
     * A grid entry as ItemGridAdapter reads a ReadingProgress: its position, its title and its
     * icon, with no badge.
     */
    private void addItem(int titleId, int iconId, Class screen) {
        items.add(new ReadingProgress(0, items.size(), getString(titleId), false, iconId));
        screens.add(screen);
    }

    private void openItem(int position) {
        Class screen = screens.get(position);
        if (screen == DailyBreadDictionaryActivity.class) {
            openDailyBread();
        } else {
            openActivity(screen, getInterstitialStep());
        }
    }

    /**
     * The daily bread database of the user's language (the file DailyBreadActivity reads) is
     * downloaded first when it is missing; the download task then calls openDailyBreadDictionary.
     */
    private void openDailyBread() {
        String language = getSettings().getString("userlanguage", LocaleUtils.getLanguageCode(this));
        String name = "pao_diario_en";
        if ("pt".equals(language)) {
            name = "pao_diario";
        } else if ("es".equals(language)) {
            name = "pao_diario_es";
        }

        if (new File(getApplicationInfo().dataDir + "/mp3/" + name + ".mp3").exists()) {
            openDailyBreadDictionary();
        } else {
            downloadBible(name + ".zip");
        }
    }

    /**
     * Opens the daily bread as a book of entries, named and stored as DailyBreadDictionaryActivity
     * and the dictionary screens read them. TranslationDownloadTask calls it when a download
     * started here is over.
     */
    public void openDailyBreadDictionary() {
        getSettings().putString2("tableNameStringDictionary", "pao_diario");
        getSettings().putString2("dictAppName", getString(R.string.daily_bread));
        getSettings().putString2("appNameStringDictionary", getString(R.string.daily_bread));
        IntentLauncher.startActivity2(this, DailyBreadDictionaryActivity.class);
    }

    @Override
    public void onBackPressed() {
        IntentLauncher.startActivity2(this, ExitAppActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getThemeColor()));

        addItem(R.string.dashboard_bible, R.drawable.text, MainActivity.class);
        addItem(R.string.search, R.drawable.ic_info, SearchBibleActivity.class);
        addItem(R.string.search_favorites, R.drawable.favorites2, SearchFavoritesActivity.class);
        addItem(R.string.search_marks, R.drawable.staron, SearchMarksActivity.class);
        addItem(R.string.search_annotations, R.drawable.saved, SearchAnnotationsActivity.class);
        addItem(R.string.historic, R.drawable.icon_object, HistoricActivity.class);
        addItem(R.string.reading_progress, R.drawable.pin, ReadingProgressActivity.class);
        addItem(R.string.translations, R.drawable.download, SelectBibleTranslationTabActivity.class);
        addItem(R.string.daily_bread, R.drawable.sun, DailyBreadDictionaryActivity.class);
        addItem(R.string.dashboard_dictionary, R.drawable.image, DictionaryActivity.class);
        addItem(R.string.dashboard_topics, R.drawable.sepia, ListOfListActivity.class);
        addItem(R.string.reading_plan, R.drawable.moon, SelectReadingPlanActivity.class);
        addItem(R.string.dashboard_games, R.drawable.card_background, GameGalleryActivity.class);
        addItem(R.string.dashboard_radio, R.drawable.play_black, RadioActivity.class);
        addItem(R.string.dashboard_mission_maps, R.drawable.home, MissionMapsActivity.class);
        // The remote books-and-courses switch hides the products entry.
        if (!getSettings().getBoolean("books-and-courses-off", false)) {
            addItem(R.string.more_apps, R.drawable.staroff, AffiliateMarketingProductsActivity.class);
        }
        addItem(R.string.setup, R.drawable.icon, SetupActivity.class);

        GridView grid = (GridView) findViewById(R.id.dashboardGrid);
        ItemGridAdapter adapter = new ItemGridAdapter(this, items, 3, getThemeColor());
        grid.setNumColumns(adapter.getColumnCount());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(position);
            }
        });

        // Reminder alarms and the update check.
        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new ServiceInitTask(this), "");
        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new AppUpdateTask(this), "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The translation screen is offered once for each time the flag is set.
        if (getSettings().getBoolean(SHOW_AVAILABLE_LANGUAGES_KEY, false)) {
            getSettings().putBoolean2(SHOW_AVAILABLE_LANGUAGES_KEY, false);
            IntentLauncher.startActivity2(this, SelectBibleTranslationTabActivity.class);
        }
    }
}
