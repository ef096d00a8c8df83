/*
 * Lists the translations from RemoteContentRepository whose database file exists on the device,
 * and lets the user switch to one or remove one. onCreateView filters the repository list by
 * checking the file at buildFileName(), shows the result through TranslationListAdapter, and
 * attaches TranslationLongClickListener for removal. A tap stores the chosen item's fields under
 * TRANSLATION_* preference keys and starts MainActivity in a new task. The static accessors give
 * the package's dialog listeners access to the otherwise private list view and preferences.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

public class SelectTranslationFragment extends Fragment {

    /**
     * Assigned in onCreateView, so getListView returns null before the view has been created.
     */
    private ListView listView;
    private PreferencesHelper preferences;
    private br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository translationRepository;

    // accessors used by the dialog listeners in this package
    static ListView getListView(SelectTranslationFragment fragment) {
        return fragment.listView;
    }

    static PreferencesHelper preferencesOf(SelectTranslationFragment fragment) {
        return fragment.getPreferences();
    }

    /**
     * Built lazily from the attached activity, like the repository below.
     */
    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(this.getActivity());
        }
        return preferences;
    }

    private br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository getTranslationRepository() {
        if (translationRepository == null) {
            translationRepository = new br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository();
        }
        return translationRepository;
    }

    /**
     * Falls back to BibleSettings.getLocationCode when nothing is stored; the long-click dialog
     * uses this code to pick its string resources.
     */
    public String getLocaleCode() {
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.getActivity()));
    }

    /**
     * Returns null when no translation has been chosen; DeleteTranslationListener compares item
     * variants against this value to block removing the one in use.
     */
    public String getTranslationInitials() {
        return getPreferences().getString("TRANSLATION_INITIALS", null);
    }

    public void setLocaleCode(String localeCode) {
        getPreferences().putString("TRANSLATION_LOCALE_CODE", localeCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onResume();

        View view = inflater.inflate(R.layout.select_translation_listview, container, false);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.listView.setDivider(null);

        final java.util.List<br.com.peldafen.bibliasagrada.almeida.model.AudioItem> availableTranslations = getTranslationRepository().getTranslations(this.getActivity());
        // This list is shared by the adapter and TranslationLongClickListener; as a
        // CopyOnWriteArrayList, each change copies the backing array, so iterating it never throws
        // ConcurrentModificationException.
        java.util.List<br.com.peldafen.bibliasagrada.almeida.model.AudioItem> appTranslations = new java.util.concurrent.CopyOnWriteArrayList<br.com.peldafen.bibliasagrada.almeida.model.AudioItem>();
        for (br.com.peldafen.bibliasagrada.almeida.model.AudioItem translation : availableTranslations) {
            // se estiver instalado
            String fileName = translation.buildFileName();
            // Keeps only items with a non-null file name whose file exists, so a translation that
            // is not on disk never appears.
            if (fileName != null && new java.io.File(fileName).exists()) {
                appTranslations.add(translation);
            }
        }

        final br.com.peldafen.bibliasagrada.almeida.adapter.TranslationListAdapter translationsAdapter = new br.com.peldafen.bibliasagrada.almeida.adapter.TranslationListAdapter(this.getActivity(), R.id.bookId, R.layout.select_reading_plan_row, appTranslations);
        // The resolved theme color styles the list through applyListTheme.
        int selectedColor = ThemeUtils.resolveThemeColor(getPreferences());
        ThemeUtils.applyListTheme(selectedColor, this.listView);
        this.listView.setAdapter(translationsAdapter);
        this.listView.setLongClickable(true);
        this.listView.setOnItemLongClickListener(new TranslationLongClickListener(this, appTranslations, translationsAdapter));
        this.listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's tag supplies the AudioItem.
                br.com.peldafen.bibliasagrada.almeida.model.AudioItem selected = (br.com.peldafen.bibliasagrada.almeida.model.AudioItem) view.getTag();
                // Runs first, so the TRANSLATION_LOCALE_CODE written below repeats the chosen
                // item's code.
                setLocaleCode(selected.getCode());
                // The remaining preferences are written after startNewTask returns, still within
                // this same click handler.
                IntentLauncher.startNewTask(SelectTranslationFragment.this.getActivity(), MainActivity.class);

                getPreferences().putString("TRANSLATION_LANGUAGE", selected.getLabel());
                getPreferences().putBoolean("TRANSLATION_MOST_READED", selected.isLoaded());
                getPreferences().putString("TRANSLATION_NAME", selected.getSubtitle());
                getPreferences().putString("TRANSLATION_URL", selected.getDescription());
                // Both database aliases are fixed strings and do not come from the item.
                getPreferences().putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
                getPreferences().putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
                getPreferences().putString("TRANSLATION_LOCALE_CODE", getLocaleCode());
                getPreferences().putString("TRANSLATION_INITIALS", selected.getVariant());
                // The verse database path is the same buildFileName path used above to decide that
                // the item is installed.
                getPreferences().putString("TRANSLATION_DB_VERSE_FILE_PATH", selected.buildFileName());
                getPreferences().putString("TRANSLATION_DB_DICTIONARY_PATH", selected.getAudioPath());
                getPreferences().putBoolean("TRANSLATION_ONLY_OT", selected.isPlaying());
                getPreferences().putBoolean("TRANSLATION_ONLY_NT", selected.isVisible());
            }
        });
        return view;
    }
}
