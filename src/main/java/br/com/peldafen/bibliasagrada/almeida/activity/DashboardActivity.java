package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import br.com.peldafen.bibliasagrada.almeida.adapter.DictionaryAdapter;
import br.com.peldafen.bibliasagrada.almeida.adapter.ItemGridAdapter;
import br.com.peldafen.bibliasagrada.almeida.async.AppUpdateTask;
import br.com.peldafen.bibliasagrada.almeida.async.DictionaryDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.async.ServiceInitTask;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.activity.GameGalleryActivity;
import br.com.peldafen.bibliasagrada.almeida.model.FeatureConfig;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleUtils;

import dmax.dialog.SpotsDialog;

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

    /**
     * items and screens are parallel lists: an entry's grid position is its index in both, and
     * only addItem adds to them, one entry to each.
     */
    private final List<ReadingProgress> items = new ArrayList<>();
    private final List<Class> screens = new ArrayList<>();

    /**
     * A grid entry as ItemGridAdapter reads a ReadingProgress: its position, its title and its
     * icon, with no badge.
     */
    private void addItem(int titleId, int iconId, Class screen) {
        // items.size() is read before the add, so entries are numbered 0, 1, 2 ... in the order
        // onCreate adds them.
        items.add(new ReadingProgress(0, items.size(), getString(titleId), false, iconId));
        screens.add(screen);
    }

    private void openItem(int position) {
        Class screen = screens.get(position);
        // The daily bread and dictionary classes only pick a branch here; neither is started
        // directly by this method, and the dictionary entry opens a dialog instead.
        if (screen == DailyBreadDictionaryActivity.class) {
            openDailyBread();
        } else if (screen == DictionaryActivity.class) {
            showDictionaries();
        } else if (screen == ListOfListActivity.class) {
            // Written before the screen starts, so the title is in place when it opens.
            getSettings().putString2("LIST_OF_LIST_APP_NAME_STRING", getString(R.string.dashboard_topics));
            openWithContent("temas", screen);
        } else if (screen == MissionMapsActivity.class) {
            // the map's header and its default journey, Rome
            getSettings().putString2("MISSION_TITLE", getString(R.string.dashboard_mission_maps));
            getSettings().putInt2("MISSION_SELECTED_ID", 4);
            openActivity(screen, getInterstitialStep());
        } else if (screen == SelectReadingPlanActivity.class) {
            openWithContent("planos_estudos", screen);
        } else {
            openActivity(screen, getInterstitialStep());
        }
    }

    /**
     * The presence of the unzipped file is the only test; its size and content are not checked.
     */
    private boolean isDownloaded(String name) {
        return new File(getApplicationInfo().dataDir + "/mp3/" + name + ".mp3").exists();
    }

    /**
     * Downloads /bd/<name>.zip from the content server and unzips it into <dataDir>/mp3. A book of
     * the catalogue is opened by the download task itself; a screen is opened here once the
     * download is over.
     */
    private void download(String name, FeatureConfig book, final Class screen) {
        // The stored server address wins over the resource; for "temas" the file fetched is
        // <base>/bd/temas.zip.
        String url = getSettings().getString("server_base_url", getString(R.string.base_url_server)) + "/bd/" + name + ".zip";
        AlertDialog progressDialog = new SpotsDialog.Builder().
                setContext(this).
                setMessage(getString(R.string.loading)).
                setCancelable(true).
                build();
        progressDialog.show();

        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new DictionaryDownloadTask(this, url, progressDialog, name + ".zip", book) {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // After a failed download nothing opens and the dashboard stays shown; a null
                // screen means a catalogue book, which the task opens itself.
                if (success && screen != null) {
                    openActivity(screen, getInterstitialStep());
                }
            }
        }, "");
    }

    /**
     * The screens of the topics and of the reading plans read <dataDir>/mp3/<name>.mp3, which is
     * downloaded first when it is missing.
     */
    private void openWithContent(String name, Class screen) {
        if (isDownloaded(name)) {
            openActivity(screen, getInterstitialStep());
        } else {
            download(name, null, screen);
        }
    }

    /**
     * The catalogue of the dictionaries and hymn books of the user's language, as DictionaryAdapter
     * shows it.
     */
    private void showDictionaries() {
        String language = getSettings().getString("userlanguage", LocaleUtils.getLanguageCode(this));
        RemoteContentRepository repository = new RemoteContentRepository();
        // Dictionaries come first, then the hymn books are appended to the same list, which must
        // accept additions. The dialog's index "which" is an index into this list because the
        // adapter is built on it.
        final List<FeatureConfig> books = repository.getDictionaries(this, language);
        books.addAll(repository.getHymns(this, language));

        DictionaryAdapter adapter = new DictionaryAdapter(this, R.layout.select_dictionary_defition_row_item, R.id.translation_name, books);
        new AlertDialog.Builder(this)
                .setTitle(R.string.dashboard_dictionary)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openBook(books.get(which));
                    }
                })
                .show();
    }

    /**
     * A book whose file is there opens at once, any other is downloaded first. The dictionary is
     * the file of the language FavoriteRepository reads it in (dicionario_<language>.mp3), any
     * other book the file named by its table.
     */
    private void openBook(FeatureConfig book) {
        String name = book.getName();
        if (name.contains("dicionario")) {
            name = "dicionario_" + LocaleUtils.getLanguageCode(this);
        }

        if (isDownloaded(name)) {
            // A book already on disk is not fetched again: this task gets no address and no dialog
            // and is never executed; only its applyDictionarySettings is used.
            new DictionaryDownloadTask(this, null, null, name + ".zip", book).applyDictionarySettings(book);
        } else {
            download(name, book, null);
        }
    }

    /**
     * The daily bread database of the user's language (the file DailyBreadActivity reads) is
     * downloaded first when it is missing; the download task then calls openDailyBreadDictionary.
     */
    private void openDailyBread() {
        String language = getSettings().getString("userlanguage", LocaleUtils.getLanguageCode(this));
        // Every language but pt and es gets the English file: "pt" gives pao_diario.zip, "es"
        // pao_diario_es.zip, "fr" pao_diario_en.zip.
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
        // The table is named pao_diario whatever file was picked for the language.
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

        // The order of these calls is the grid order. Positions are not fixed: when the products
        // entry is left out, setup and backup each move up one, so nothing may rely on a position
        // number.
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
        addItem(R.string.backup, R.drawable.picture_gallery, BackupManagerActivity.class);

        GridView grid = (GridView) findViewById(R.id.dashboardGrid);
        // The grid takes its column count from the adapter, so the two agree on the columns.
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
            // Cleared here, because returning from that screen runs onResume again.
            getSettings().putBoolean2(SHOW_AVAILABLE_LANGUAGES_KEY, false);
            IntentLauncher.startActivity2(this, SelectBibleTranslationTabActivity.class);
        }
    }
}
