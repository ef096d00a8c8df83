/*
 * Lets the user tick off the chapters read, book by book, for the reading plan whose id is stored
 * under the "planIdint" preference. A spinner of book titles picks the book. loadChapters then
 * rebuilds a grid of chapter checkboxes in rows of two, restoring each box from
 * ReadingPlanRepository, and ChapterCheckListener writes every later change back. Most state, such
 * as the book id, chapter count and last spinner position, lives in preferences behind the getters
 * and setters, so loadChapters, the listeners and the chapter labels all read the same values.
 * Tapping a chapter label opens MainActivity at that chapter, and further buttons mark or unmark
 * every chapter or delete the plan.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.BibleSettings;
import app.constants.BibleExtras;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.Hashtable;

public class AllBibleFreeTimeReadingPlanActivity extends BaseActivity {

    /**
     * Preference key that holds the spinner position, so the last chosen book is selected again
     * when the screen is created.
     */
    public final String lastSelectedIndexKey = "LAST_SELECTED_INDEX";
    /**
     * True means the next press of the mark-all button checks every box; it also picks that
     * button's label.
     */
    boolean markAll = false;
    private CharSequence[] bookNames;
    private Spinner bookSpinner;
    private int themeColor;
    private LinearLayout tagsLayout;
    private Button markAllButton;
    /**
     * Time of the last accepted mark-all press, used to ignore presses that come within one second
     * of it.
     */
    private long lastClickTime;
    private PreferencesHelper settings;
    private ChapterCheckListener chapterListener;

    private void loadChapters() {
        // The spinner's selected id indexes bookNames, so the chosen title is saved as the plan
        // name before the grid is rebuilt.
        setPlanName(bookNames[(int) bookSpinner.getSelectedItemId()].toString());
        tagsLayout = (LinearLayout) findViewById(R.id.linear_layout_tags);
        tagsLayout.removeAllViewsInLayout();

        int bookId = getBookId();

        // The chapter count must be stored before the loop, because the loop bound and
        // getChapterLabel both read it back from preferences.
        setChapterCount(getBibleRepository().getLastChapter(bookId));

        tagsLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This first row stays empty, because the loop opens a new row at i = 0. The mark-all
        // handler skips it by starting at child 1.
        tagsLayout.addView(linearLayout);

        for (int i = 0; i < getChapterCount(); i++) {
            // A new row starts at every even index, so rows hold two chapters each. For 5 chapters
            // that gives the rows [1,2], [3,4] and [5 plus padding].
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                tagsLayout.addView(linearLayout);
            }

            CheckBox chapterCheckBox = new CheckBox(this);
            TextView chapterTextView = new TextView(this);
            chapterCheckBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            chapterTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            chapterTextView.setText(getChapterLabel(i + 1));
            chapterCheckBox.setTextSize(18);
            chapterCheckBox.setTextColor(themeColor);
            chapterCheckBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // The checkbox tag and the label's view id both hold the 1-based chapter number.
            // ChapterCheckListener reads the tag, and the label's click handler reads the id.
            chapterCheckBox.setTag(i + 1);
            chapterTextView.setId(i + 1);

            chapterTextView.setPadding(15, 0, 15, 0);

            int planId = getPreferences().getInt("planIdint", 1);

            boolean isChapterRead = getRepository().isChapterRead(planId, getBookId(), (Integer) chapterCheckBox.getTag());

            chapterCheckBox.setChecked(isChapterRead);

            // markAll is overwritten on every pass, so after the loop it reflects only the last
            // chapter. If that chapter is read, the button reads unmark all.
            if (isChapterRead)
                markAll = false;
            else
                markAll = true;

            // The listener is attached only after setChecked, so restoring saved states does not
            // write each one back to the repository.
            chapterCheckBox.setOnCheckedChangeListener(chapterListener);

            chapterTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TextView v = (TextView) view;

                    if (v.getVisibility() == View.VISIBLE) {
                        Hashtable<String, String> extras = new Hashtable<String, String>();

                        String bookId = Integer.toString(getBookId());
                        String chapterId = Integer.toString(v.getId());

                        extras.put("BOOK_ID", bookId);
                        extras.put("CHAPTER_NUMBER", chapterId);

                        getPreferences().putInt2("BOOK_ID", getBookId());
                        getPreferences().putInt2("CHAPTER_NUMBER", v.getId());

                        // History is recorded with the stored start and selected chapter
                        // preferences, not with the chapter just tapped.
                        getBibleRepository().recordHistory(getBookId(), getStartChapter(), getSelectedChapter());

                        int verseCount = getBibleRepository().countVerses(getBookId(),
                                Integer.parseInt(chapterId), 1);

                        // MainActivity opens only when countVerses reports at least one verse for
                        // this book and chapter. Otherwise the tap does nothing.
                        if (verseCount > 0)
                            IntentLauncher.startActivityWithExtras(AllBibleFreeTimeReadingPlanActivity.this,
                                    MainActivity.class, extras);
                    }
                }
            });

            linearLayout.addView(chapterCheckBox);
            linearLayout.addView(chapterTextView);

            // Pad an odd last row with invisible views
            if (i == getChapterCount() - 1 && getChapterCount() % 2 != 0) {
                CheckBox cb = new CheckBox(this);
                chapterCheckBox.setId(-1);
                TextView tv = new TextView(this);
                tv.setText(getChapterLabel(i + 1));
                cb.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
                linearLayout.addView(cb);
                linearLayout.addView(tv);
            }
        }

        int stringId = markAll ? R.string.mark_all_chapters : R.string.unmark_all_chapters;
        markAllButton.setText(getString(stringId));
    }

    /**
     * Each accessor below reads or writes one preference, and the names differ from the keys used.
     * The plan name is kept under bookDescriptionKey, the book index under totalBooksKey, the
     * chapter count under totalChaptersKey and the selected chapter under verseIdKey.
     */
    public String getPlanName() {
        return getPreferences().getString(BibleExtras.bookDescriptionKey, "");
    }

    public int getBookId() {
        return getPreferences().getInt(BibleExtras.bookIdKey, 1);
    }

    public String getPlanTitle() {
        return getPreferences().getString(BibleExtras.chapterDescriptionKey, "");
    }

    public int getStartChapter() {
        return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
    }

    /**
     * Pads the chapter number to three digits whenever the book has up to 999 chapters. With 50
     * chapters, chapter 7 gives " 007" and chapter 23 gives " 023". A chapter count of four or
     * more digits falls through to null.
     */
    public String getChapterLabel(int chapter) {
        String chapterStr = getString(R.string.simple_chapter);
        StringBuilder s = new StringBuilder();

        int chapterDigitCount = Integer.toString(chapter).length();
        int chapterCountDigitCount = Integer.toString(getChapterCount()).length();

        switch (chapterCountDigitCount) {
            case 1: {
                if (chapterDigitCount == 1) {
                    return s.append(chapterStr).append(" 00").append(chapter).toString();
                }
                break;
            }
            case 2: {
                switch (chapterDigitCount) {
                    case 1:
                        return s.append(chapterStr).append(" 00").append(chapter).toString();
                    case 2:
                        return s.append(chapterStr).append(" 0").append(chapter).toString();

                }
                break;
            }
            case 3: {
                switch (chapterDigitCount) {
                    case 1:
                        return s.append(chapterStr).append(" 00").append(chapter).toString();
                    case 2:
                        return s.append(chapterStr).append(" 0").append(chapter).toString();
                    case 3:
                        return s.append(chapterStr).append(" ").append(chapter).toString();
                }
            }
        }

        return null;
    }

    public int getBookIndex() {
        return getPreferences().getInt(BibleExtras.totalBooksKey, 0);
    }

    public int getChapterCount() {
        return getPreferences().getInt(BibleExtras.totalChaptersKey, 0);
    }

    public String getReadingMode() {
        return getPreferences().getString(BibleExtras.verseDescriptionKey, "");
    }

    public int getSelectedChapter() {
        return getPreferences().getInt(BibleExtras.verseIdKey, 0);
    }

    public void setPlanName(String planName) {
        getPreferences().putString2(BibleExtras.bookDescriptionKey, planName);
    }

    public void setBookId(int book) {
        getPreferences().putInt2(BibleExtras.bookIdKey, book);
    }

    public void setPlanTitle(String planTitle) {
        getPreferences().putString2(BibleExtras.chapterDescriptionKey, planTitle);
    }

    public void setStartChapter(int startChapter) {
        getPreferences().putInt2(BibleExtras.chapterIdKey, startChapter);
    }

    public void setBookIndex(int bookIndex) {
        getPreferences().putInt2(BibleExtras.totalBooksKey, bookIndex);
    }

    public void setChapterCount(int chapterCount) {
        getPreferences().putInt2(BibleExtras.totalChaptersKey, chapterCount);
    }

    public void setReadingMode(String readingMode) {
        getPreferences().putString2(BibleExtras.verseDescriptionKey, readingMode);
    }

    public void setSelectedChapter(int currentChapterId) {
        getPreferences().putInt2(BibleExtras.verseIdKey, currentChapterId);
    }

    @Override
    public void onBackPressed() {
        // Back goes to SelectReadingPlanActivity as a new task with a slide animation and then
        // closes this screen.
        IntentLauncher.startNewTask(this, SelectReadingPlanActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reading_plan);

        // One listener instance is shared by every chapter checkbox. It gets its preferences and
        // repository here, before any grid is built.
        chapterListener = new ChapterCheckListener(getPreferences(), getRepository());

        if (BibleSettings.isCatholicBible(this))
            bookNames = getBibleRepository().getCatholicBookTitles();
        else
            bookNames = getBibleRepository().getBookTitles();

        ArrayAdapter<CharSequence> bookAdapter = new ArrayAdapter<>(this,
                com.google.android.material.R.layout.support_simple_spinner_dropdown_item, bookNames);
        bookAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        markAllButton = (Button) findViewById(R.id.mark_unmark_all_chapters_btn);
        TextView desc = (TextView) findViewById(R.id.mark_already_read_chapters_txtvw);
        desc.setText(getString(R.string.mark_already_read_chapters));

        // markAll is still false at this point, so the label reads unmark all until loadChapters
        // sets it from the chapters.
        markAllButton.setText(markAll ? getString(R.string.mark_all_chapters)
                : getString(R.string.unmark_all_chapters));

        Button deleteReadingPlan = (Button) findViewById(R.id.restart_reading_plan_btn);
        deleteReadingPlan.setText(getString(R.string.delete_reading_plan));

        deleteReadingPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(AllBibleFreeTimeReadingPlanActivity.this).create();
                View title = LayoutInflater.from(AllBibleFreeTimeReadingPlanActivity.this).inflate(
                        R.layout.custom_dialog_title, null);
                alertDialog.setCustomTitle(title);
                TextView titleTxt = (TextView) title.findViewById(R.id.dialogTitle);
                titleTxt.setText(getString(R.string.attention));
                LinearLayout bgLayout = (LinearLayout) title.findViewById(R.id.dialogTitleBackground);
                bgLayout.setBackgroundColor(themeColor);
                alertDialog.setMessage(getString(R.string.delete_reading_plan_question));
                // The "no" label sits on the positive button and "yes" on the negative one, so the
                // negative handler is the one that deletes.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                final int planId = getPreferences().getInt("planIdint", 1);
                                // After the plan is stopped, the grid is rebuilt so every box
                                // shows its reset state, and then the plan selection screen opens.
                                getRepository().stopPlan(planId);
                                loadChapters();
                                IntentLauncher.startActivity2(AllBibleFreeTimeReadingPlanActivity.this,
                                        SelectReadingPlanActivity.class);
                            }
                        });
                alertDialog.show();
                int color = getThemeColor();
                // Button colours are set after show(), because the dialog's buttons exist only
                // once it has been shown.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
            }
        });

        bookSpinner = (Spinner) findViewById(R.id.spBooks);
        bookSpinner.setAdapter(bookAdapter);
        BookSelectedListener bookListener = new BookSelectedListener();
        bookSpinner.setOnItemSelectedListener(bookListener);
        bookSpinner.setVisibility(View.VISIBLE);
        bookSpinner.setPrompt(getString(R.string.search_by_book));

        int lastSelectedIndex = getPreferences().getInt(lastSelectedIndexKey, 0);
        // Restores the last chosen book. Book ids are the spinner position plus one, so index 0 is
        // book 1.
        bookSpinner.setSelection(lastSelectedIndex);
        setBookId(lastSelectedIndex + 1);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            bookSpinner.getBackground().setColorFilter(themeColor,
                    android.graphics.PorterDuff.Mode.MULTIPLY);

        themeColor = getThemeColor();

        markAllButton.setBackgroundColor(themeColor);
        markAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = System.currentTimeMillis();
                // Presses within 1000 ms of the last accepted one are ignored. onResume also
                // resets the time, so a press in the first second after resuming is dropped as
                // well.
                if (currentClickTime - lastClickTime > 1000) {
                    lastClickTime = currentClickTime;
                    LinearLayout linearLayout;

                    for (int i = 1; i < tagsLayout.getChildCount(); i++) {
                        linearLayout = (LinearLayout) tagsLayout.getChildAt(i);

                        for (int j = 0; j < linearLayout.getChildCount(); j++) {
                            if (CheckBox.class.isInstance(linearLayout.getChildAt(j)))
                                ((CheckBox) linearLayout.getChildAt(j)).setChecked(markAll);
                        }
                    }

                    // Flipping after the loop makes the button alternate between checking and
                    // unchecking all boxes on each accepted press.
                    markAll = !markAll;
                    int stringId = markAll ? R.string.mark_all_chapters : R.string.unmark_all_chapters;
                    markAllButton.setText(getString(stringId));
                }
            }
        });

        deleteReadingPlan.setBackgroundColor(themeColor);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            bookSpinner.getBackground().setColorFilter(themeColor,
                    android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        lastClickTime = System.currentTimeMillis();
        // CURRENT READING PLAN
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.readinPlanTitleLayout);
        TextView title = (TextView) findViewById(R.id.readingPlanTitle);
        // The plan title comes from the "titleString" preference.
        title.setText(getPreferences().getString("titleString", ""));

        int themeColor = getThemeColor();

        if (themeColor != 0) {
            topLayout.setBackgroundColor(themeColor);
        }

        // The grid is rebuilt on every resume, so read states changed elsewhere show up when the
        // user returns.
        loadChapters();

        // setting theme color
        View currentLayout = findViewById(R.id.linearlayout);
        // This runs after loadChapters, so the rebuilt chapter views are already in the view tree
        // that the theme is applied to.
        ThemeUtils.applyToViewGroup(ThemeUtils.getThemeMode(getPreferences()), (ViewGroup) currentLayout.getRootView());

    }

    public class BookSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Stores the book id and spinner position, then rebuilds the grid for the new book.
            setBookId(position + 1);
            getPreferences().putInt2(lastSelectedIndexKey, position);
            loadChapters();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Static, so it holds no reference to the activity; it works only through the preferences and
     * repository it was given.
     */
    private static class ChapterCheckListener implements CompoundButton.OnCheckedChangeListener {
        private PreferencesHelper settings;
        private ReadingPlanRepository repository;

        public ChapterCheckListener(PreferencesHelper settings, ReadingPlanRepository repository) {
            this.settings = settings;
            this.repository = repository;
        }

        public void onCheckedChanged(CompoundButton chapterCheckBox, boolean isChecked) {
            try {
                CheckBox cb = ((CheckBox) chapterCheckBox);

                // The invisible padding checkbox never writes, because only visible boxes are
                // saved.
                if (cb.getVisibility() == View.VISIBLE) {
                    int planId = settings.getInt("planIdint", 1);
                    // The book id is read from preferences when the box changes, so the write goes
                    // to the book currently selected in the spinner.
                    int bookId = settings.getInt(BibleExtras.bookIdKey, 1);
                    repository.setChapterRead(planId, bookId, (Integer) cb.getTag(), cb.isChecked());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
