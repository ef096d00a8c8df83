package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.peldafen.bibliasagrada.almeida.activity.DictionaryDetailActivity;
import br.com.peldafen.bibliasagrada.almeida.adapter.FilterableAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.almeida.repository.FavoriteRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of the dictionary (or other book) chosen under "tableNameStringDictionary", with a
 * box that filters them ignoring accents. A tap stores the entry id where DictionaryDetailActivity
 * reads it and opens the entry.
 */
public class DictionaryFragment extends Fragment {

    private FavoriteRepository repository;
    private PreferencesHelper preferences;

    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(getActivity());
        }
        return preferences;
    }

    private FavoriteRepository getRepository() {
        if (repository == null) {
            // The table name comes from the preference, or "" when none is set.
            repository = new FavoriteRepository(getActivity(),
                    getPreferences().getString("tableNameStringDictionary", ""));
        }
        return repository;
    }

    /**
     * getWords lists the words in id order and the detail screen steps through consecutive ids, so
     * the word at index i has the id firstId + i. Each entry keeps the id as its name and the word
     * as its label and url (the text the filter matches).
     */
    private List<ShareTarget> loadEntries() {
        List<ShareTarget> entries = new ArrayList<ShareTarget>();
        List<String> words = getRepository().getWords();
        // An empty list returns before getMinId, so no minimum id is asked of an empty table.
        if (words.isEmpty()) {
            return entries;
        }
        // The ids must run without gaps from firstId. Every word after a gap would otherwise be
        // given an id one too low.
        int firstId = getRepository().getMinId();
        for (int i = 0; i < words.size(); i++) {
            ShareTarget entry = new ShareTarget();
            // For example, with firstId 5 the third word (i = 2) gets id 7.
            entry.setName(Integer.toString(firstId + i));
            entry.setLabel(words.get(i));
            entry.setUrl(words.get(i));
            entries.add(entry);
        }
        return entries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_with_edit_search, container, false);

        List<ShareTarget> entries = loadEntries();

        final FilterableAdapter<ShareTarget> adapter = new FilterableAdapter<ShareTarget>(
                getActivity(), R.layout.item_row, R.id.dictItemTitle, entries.size(), entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The id and word are set on every call, because a recycled row still holds the
                // previous entry's text.
                ShareTarget entry = getItem(position);
                ((TextView) row.findViewById(R.id.itemId)).setText(entry.getName());
                ((TextView) row.findViewById(R.id.dictItemTitle)).setText(entry.getLabel());
                return row;
            }
        };

        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so a filtered list still opens the tapped entry.
                ShareTarget entry = adapter.getItem(position);
                // The name was written from an int in loadEntries, so parseInt gets digits only.
                getPreferences().putInt2("currentIdIntDictionary", Integer.parseInt(entry.getName()));
                startActivity(new Intent(getActivity(), DictionaryDetailActivity.class));
            }
        });

        EditText searchInput = (EditText) rootView.findViewById(R.id.inputSearch);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }
}
