package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.IntentLauncher;

import java.util.List;

/**
 * Opened by the verse of the day notification. Shows one verse of the current translation, chosen
 * by the day of the year, and opens the reader at it.
 */
public class VerseOfTheDayActivity extends BaseActivity {
    private BibleVerse verse;

    /**
     * The day of the year picks the book, then a chapter of it and a verse of that chapter, so the
     * verse stays the same all day. Books the translation lacks are passed over to the next one.
     * Returns null when the translation has no verses at all.
     */
    private BibleVerse findVerseOfTheDay() {
        VerseDatabase repository = getBibleRepository();
        List<BibleVerse> books = BibleSettings.isCatholicBible(this) ? repository.getCatholicBooks() : repository.getBooksForLanguage();
        // Example with 66 books and day 40: index 40; a book of 50 chapters gives chapter 40 % 50
        // + 1 = 41; 30 verses give index 40 % 30 = 10, the 11th verse.
        int day = DateUtils.getCurrentDayOfYear();

        // Each book is tried at most once, starting at day % size and wrapping round.
        for (int i = 0; i < books.size(); i++) {
            // The book list keeps the book id in the chapter number field.
            int bookId = books.get((day + i) % books.size()).getChapterNumber();
            int lastChapter = repository.getLastChapter(bookId);
            // No chapters means the translation lacks this book.
            if (lastChapter <= 0) {
                continue;
            }
            List<BibleVerse> verses = repository.getVersesForChapter(bookId, day % lastChapter + 1);
            // An empty chapter moves on to the next book, not to another chapter.
            if (!verses.isEmpty()) {
                return verses.get(day % verses.size());
            }
        }
        // Also reached when the book list is empty.
        return null;
    }

    /**
     * The reader opens at the position stored under these keys. In a chapter's verses the book id
     * is in the chapter number field, the chapter in the verse number field and the verse in
     * position.
     */
    private void openReader() {
        getPreferences().putInt("BOOK_ID", verse.getChapterNumber());
        getPreferences().putInt("CHAPTER_NUMBER", verse.getVerseNumber());
        getPreferences().putInt("VERSE_NUMBER", verse.getPosition());
        IntentLauncher.startActivityDirect(this, MainActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first, so back always lands on the dashboard.
        IntentLauncher.startActivity2(this, DashboardActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verse_of_the_day);

        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.verseOfDayTitleContainer);
        titleContainer.setBackgroundColor(getThemeColor());
        ThemeUtils.applyBackground(ThemeUtils.getTheme(getPreferences()), (ViewGroup) findViewById(R.id.verseOfDayBackground));
    }

    @Override
    protected void onResume() {
        super.onResume();

        TextView reference = (TextView) findViewById(R.id.verseOfDayReference);
        TextView text = (TextView) findViewById(R.id.verseOfDayText);
        Button openButton = (Button) findViewById(R.id.verseOfDayOpen);

        // Found again on each resume, so the verse follows the day and the translation.
        verse = findVerseOfTheDay();
        if (verse == null) {
            // The reference and text keep what the layout holds.
            openButton.setVisibility(View.GONE);
            return;
        }

        // Shown as book chapter:verse, from the fields openReader stores.
        reference.setText(verse.getBookName() + " " + verse.getVerseNumber() + ":" + verse.getPosition());
        // The chapter text already starts with the verse number, as "3. ...".
        text.setText(verse.getCrossReference());

        openButton.setBackgroundColor(getThemeColor());
        openButton.setVisibility(View.VISIBLE);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReader();
            }
        });
    }
}
