/*
 * Shows the favorite entries of the dictionary table named by the "tableNameStringDictionary"
 * setting, and opens the detail screen for a tapped entry. Each onResume reads the favorites from
 * the repository for that table, wraps each one as a VerseSummary with a star icon, and binds the
 * list through FavoritesListAdapter. When there are no favorites, the empty-favorites layout
 * replaces the whole content. A tap reads the entry id from the row's pk text, saves it in
 * settings as "currentIdIntDictionary", and starts DictionaryDetailActivity with a source-screen
 * extra.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.adapter.FavoritesListAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.almeida.model.VerseSummary;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DictionaryFavoritesActivity
        extends BaseActivity2 implements AdapterView.OnItemClickListener {

    private PreferencesHelper unusedUtils;
    private PreferencesHelper utils;
    private DictionaryDetailActivity detailActivity =
            new DictionaryDetailActivity();

    /**
     * Creates the helper on the first call and returns that same instance on every later call.
     */
    private PreferencesHelper getUtils() {
        if (utils == null) {
            utils = new PreferencesHelper(this);
        }
        return utils;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set layout
        setContentView(R.layout.fragment_favorites);
    }

    ListView listView;
    List<VerseSummary> favorites;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row must contain a TextView with id pk holding a decimal integer; empty or
        // non-numeric text makes parseInt throw NumberFormatException.
        int id_To_Search = Integer.parseInt((String) ((TextView) view.findViewById(R.id.pk)).getText());

        Intent i = new Intent(DictionaryFavoritesActivity.this, DictionaryDetailActivity.class);

        // The selected id goes through settings rather than an intent extra, so it has to be
        // written before the detail activity is started.
        getSettings().putInt2(
                "currentIdIntDictionary", id_To_Search);

        i.putExtra("SOURCE_SCREEN", "FAVORITES_SCREEN");
        startActivityLogged(this, i);

        // After launching, the action bar title becomes the colored app name; onResume sets it
        // back to the favorites label when this screen returns.
        String titleColor = getString(R.color.action_bar_title_color);
        String colored = HtmlUtils.colorText(titleColor, getString(R.string.app_name));
        getSupportActionBar().setTitle(HtmlCompat.fromHtml(colored, HtmlCompat.FROM_HTML_MODE_LEGACY));

    }

    @Override
    public void onResume() {
        super.onResume();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        int themeColor = getThemeColor();
        // A theme color of 0 means none was saved, so the default male or female theme color
        // resource is used instead.
        if (themeColor != 0) {
            actionBar.setBackgroundDrawable(new ColorDrawable(themeColor));
        } else {
            boolean isMale = BibleSettings.isMaleTheme(this);
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(this,
                            isMale ? R.color.theme : R.color.theme_female)));
        }
        String titleLabel = getString(R.string.favorites);
        String colored = HtmlUtils.colorText(getString(R.color.action_bar_title_color), titleLabel);

        getSupportActionBar().setTitle(HtmlCompat.fromHtml(colored, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // The repository is chosen by the dictionary table name saved in settings; the name
        // defaults to an empty string when the setting is missing.
        List<ShareTarget> entries = getBookRepository(getSettings().getString("tableNameStringDictionary", "")).getFavorites();

        if (!entries.isEmpty()) {

            // The list is rebuilt on every resume, so favorites changed on the detail screen show
            // up when the user comes back.
            favorites = new ArrayList<VerseSummary>();

            for (int i = 0; i < entries.size(); i++) {

                String url = entries.get(i).getUrl();

                // Each entry's name is parsed as the integer id and its URL is kept as the last
                // field; for example, the name "42" gives id 42 with the staron drawable and empty
                // text.
                VerseSummary vm = new VerseSummary(Integer.parseInt(entries
                        .get(i).getName()), R.drawable.staron, "", url);
                favorites.add(vm);
            }

            /**
             * Fill the list view through the adapter to show the favorites.
             */
            listView = (ListView) findViewById(R.id.list);

            FavoritesListAdapter mListAdapter = new FavoritesListAdapter(
                    this, R.layout.favorites_list_row, favorites);
            listView.setAdapter(mListAdapter);

            listView.setOnItemClickListener(this);
        } else {

            // With no favorites, the whole content view is replaced by the empty-state layout
            // instead of showing an empty list.
            setContentView(R.layout.fragment_empty_favorites);
        }

    }

    // Logs the call and starts the activity; a null intent is ignored.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
