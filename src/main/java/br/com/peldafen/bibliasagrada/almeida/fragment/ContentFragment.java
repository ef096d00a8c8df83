/*
 * Builds a searchable list of numbered topics. onCreateView reads the themes once from the
 * repository and wraps them in an accent-insensitive adapter whose rows show each topic's number
 * and text. The search box re-filters that same adapter, and a tap writes the chosen topic to
 * preferences before opening the verse screen. The preferences helper and repository are created
 * lazily, so both need the fragment attached to an activity when first used.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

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

import app.constants.TopicKeys;
import br.com.peldafen.bibliasagrada.almeida.activity.ListOfList2Activity;
import br.com.peldafen.bibliasagrada.almeida.adapter.AccentInsensitiveAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.NumberedLine;
import br.com.peldafen.bibliasagrada.almeida.repository.ThemeVerseRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.List;

/**
 * The list of topics of ListOfListActivity, with a box that filters them ignoring accents. A tap
 * stores the topic id and name where ListOfList2Activity reads them and opens its verses.
 */
public class ContentFragment extends Fragment {

    /**
     * Created on first use by getRepository and kept for the life of this fragment instance.
     */
    private ThemeVerseRepository repository;
    private PreferencesHelper preferences;

    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(getActivity());
        }
        return preferences;
    }

    /**
     * The topics file is the one BaseActivity2.getTopicListRepository opens.
     */
    private ThemeVerseRepository getRepository() {
        if (repository == null) {
            // Falls back to "temas.mp3" when no file name has been stored under the key.
            String dbFileName = getPreferences().getString("LIST_OF_LIST_DB_FILE_NAME", "temas.mp3");
            repository = new ThemeVerseRepository(getActivity(), dbFileName);
        }
        return repository;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_with_edit_search, container, false);

        // Read each time the view is created; an empty result just gives a list with no rows.
        List<NumberedLine> topics = getRepository().getThemes();

        final AccentInsensitiveAdapter<NumberedLine> adapter = new AccentInsensitiveAdapter<NumberedLine>(
                getActivity(), R.layout.item_row, R.id.dictItemTitle, 1, topics) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The parent call inflates or reuses the row, then both text fields are
                // overwritten, so the number shows as decimal text, e.g. topic 12 shows "12".
                View row = super.getView(position, convertView, parent);
                NumberedLine topic = getItem(position);
                ((TextView) row.findViewById(R.id.itemId)).setText(Integer.toString(topic.getNumber()));
                ((TextView) row.findViewById(R.id.dictItemTitle)).setText(topic.getText());
                return row;
            }
        };

        final ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so a filtered list still opens the tapped topic.
                NumberedLine topic = adapter.getItem(position);
                // Both values are written before the activity starts, so the new screen finds them
                // when it reads preferences.
                getPreferences().putInt2(TopicKeys.selectedTopicIdKey, topic.getNumber());
                getPreferences().putString2(TopicKeys.topicDescriptionKey, topic.getText());
                IntentLauncher.startActivity2(getActivity(), ListOfList2Activity.class);
            }
        });

        EditText searchInput = (EditText) rootView.findViewById(R.id.inputSearch);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is passed on each change, not only the edited part, so
                // deleting characters widens the match again.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }
}
