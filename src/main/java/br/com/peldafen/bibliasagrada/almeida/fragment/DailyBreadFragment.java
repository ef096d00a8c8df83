package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.adapter.DictionaryItemAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The devotionals of the daily bread, one per day of the year, listed by their titles. A tap stores
 * the devotional id under DAILY_BREAD_PK, where DailyBreadActivity reads the entry to show.
 */
public class DailyBreadFragment extends Fragment {

    private PreferencesHelper preferences;

    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(getActivity());
        }
        return preferences;
    }

    /**
     * The devotionals of the user's language, from the file DailyBreadActivity reads
     * (<dataDir>/mp3/pao_diario.mp3, pao_diario_es.mp3, or pao_diario_en.mp3 for any other
     * language), in id order. Each entry keeps the id as its name and the title as its label.
     */
    private List<ShareTarget> loadEntries() {
        List<ShareTarget> entries = new ArrayList<ShareTarget>();
        // The "userlanguage" preference wins; the device language is the fallback when it is
        // unset.
        String language = getPreferences().getString("userlanguage", LocaleUtils.getLanguageCode(getActivity()));
        // For example "pt" gives pao_diario.mp3, "es" gives pao_diario_es.mp3, and "fr" gives
        // pao_diario_en.mp3.
        String name = "pt".equals(language) ? "pao_diario" : "es".equals(language) ? "pao_diario_es" : "pao_diario_en";
        File file = new File(getActivity().getApplicationInfo().dataDir + "/mp3/" + name + ".mp3");
        // A missing file yields an empty list, so the screen shows nothing instead of failing on
        // openDatabase.
        if (!file.exists()) {
            return entries;
        }
        // Opened read-only; the finally block closes it even if the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery("select id, palavra from pao_diario order by id asc", null);
            while (cursor.moveToNext()) {
                ShareTarget entry = new ShareTarget();
                // The id is kept as text in the name; the click handler parses it back to an int.
                entry.setName(Integer.toString(cursor.getInt(0)));
                entry.setLabel(cursor.getString(1));
                entries.add(entry);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return entries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_without_edit_search, container, false);

        final DictionaryItemAdapter adapter = new DictionaryItemAdapter(getActivity(), R.layout.item_row, loadEntries());

        ListView listView = (ListView) rootView.findViewById(R.id.SCHEDULE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareTarget entry = adapter.getItem(position);
                // parseInt cannot fail here, since every name was written from an int in
                // loadEntries.
                getPreferences().putInt2("DAILY_BREAD_PK", Integer.parseInt(entry.getName()));
                startActivity(new Intent(getActivity(), DailyBreadActivity.class));
            }
        });

        return rootView;
    }
}
