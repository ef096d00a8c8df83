package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.constants.BibleExtras;
import br.com.lanlelin.utils.IntentLauncher;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chapters of the book SelectBookAlertDialogActivity saved, and opens the reader at the
 * chosen one.
 */
public class SelectChapterAlertDialogActivity extends BaseActivity {

    /**
     * Book id and name are read from the keys SelectBookAlertDialogActivity writes them to.
     */
    public int getSavedBookId() {
        return getPreferences().getInt(BibleExtras.bookIdKey, 0);
    }

    public String getSavedBookName() {
        return getPreferences().getString(BibleExtras.bookDescriptionKey, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Built in onResume so the list follows the book saved while this screen was away.
        loadChapters();
    }

    private void loadChapters() {
        ListView lv = (ListView) findViewById(R.id.listView);

        // Kept final so a click stores the book the list was built for, even if the saved one
        // changes meanwhile.
        final int bookId = getSavedBookId();
        // A last chapter of 0 or less leaves the list empty.
        int lastChapter = getBibleRepository().getLastChapter(bookId);
        List<String> chapters = new ArrayList<>();
        // Row n (from 0) is chapter n + 1, which the click handler relies on.
        for (int i = 1; i <= lastChapter; i++) {
            chapters.add(getSavedBookName() + " " + i);
        }
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, chapters));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int chapter = position + 1;
                getPreferences().putInt(BibleExtras.chapterIdKey, chapter);

                // The reader opens at the position stored under these keys.
                getPreferences().putInt("BOOK_ID", bookId);
                getPreferences().putInt("CHAPTER_NUMBER", chapter);
                getPreferences().putInt("VERSE_NUMBER", 1);

                IntentLauncher.startActivityDirect(SelectChapterAlertDialogActivity.this, MainActivity.class);
                // Finished so going back from the reader does not return to this list.
                finish();
            }
        });
    }
}
