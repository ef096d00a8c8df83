package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.content.Intent;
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
import br.com.peldafen.bibliasagrada.almeida.repository.FavoriteRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The devotionals of the daily bread, one per day of the year, listed by their titles. A tap stores
 * the devotional id under DAILY_BREAD_PK, where DailyBreadActivity reads the entry to show.
 */
public class DailyBreadFragment extends Fragment {

    private FavoriteRepository repository;
    private PreferencesHelper preferences;

    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(getActivity());
        }
        return preferences;
    }

    /**
     * The daily bread table, the name DailyBreadActivity stores; its file is <dataDir>/mp3/<table>.mp3.
     */
    private FavoriteRepository getRepository() {
        if (repository == null) {
            repository = new FavoriteRepository(getActivity(),
                    getPreferences().getString("tableNameStringDailyBread", "pao_diario"));
        }
        return repository;
    }

    /**
     * The titles come in id order from id firstId on, so the title at index i is devotional
     * firstId + i. Each entry keeps the id as its name and the title as its label.
     */
    private List<ShareTarget> loadEntries() {
        List<ShareTarget> entries = new ArrayList<ShareTarget>();
        List<String> titles = getRepository().getWords();
        if (titles.isEmpty()) {
            return entries;
        }
        int firstId = getRepository().getMinId();
        for (int i = 0; i < titles.size(); i++) {
            ShareTarget entry = new ShareTarget();
            entry.setName(Integer.toString(firstId + i));
            entry.setLabel(titles.get(i));
            entries.add(entry);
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
                getPreferences().putInt2("DAILY_BREAD_PK", Integer.parseInt(entry.getName()));
                startActivity(new Intent(getActivity(), DailyBreadActivity.class));
            }
        });

        return rootView;
    }
}
