package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.model.DisplaySettings;
import br.com.peldafen.bibliasagrada.almeida.model.VerseNote;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * One reading plan (any plan but the free whole-Bible plan 1): its days, the chapters of the chosen
 * day as check boxes that record them as read, and the part of the plan already read. The plan is
 * the one stored under "planIdint" by the plan lists; today's day is counted from its start date.
 */
public class ReadingPlanActivity extends BaseActivity {

    /**
     * 86,400,000 ms; it is only used with rounding, so days that are not 24 hours long still count
     * as one.
     */
    private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * True while the button's next press marks every chapter of the shown day, false when it
     * unmarks them.
     */
    boolean markAll = false;
    private Spinner daySpinner;
    private LinearLayout tagsLayout;
    private Button markAllButton;
    private int themeColor;
    /**
     * Starts at 0, so the first press is always accepted.
     */
    private long lastClickTime;
    private ChapterCheckListener chapterListener;

    /**
     * Every chapter of the plan; DisplaySettings as ReadingPlanRepository fills it: paddingTop the
     * book, fontName its name, paddingBottom the chapter, nightMode read, colorIndex the day.
     */
    private List<DisplaySettings> planChapters = new ArrayList<DisplaySettings>();

    private int getPlanId() {
        return getPreferences().getInt("planIdint", 1);
    }

    /**
     * The day of the plan that falls today: 1 on the day it was started, 2 the day after, and so
     * on, kept within the plan's days.
     */
    private int getCurrentDay(long startTime, int lastDay) {
        // No start time recorded (0 or less) counts as the first day.
        if (startTime <= 0) {
            return 1;
        }
        // Both dates at midnight, so a plan started late in the evening is on day 2 the next
        // morning; rounding absorbs a daylight saving hour.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar today = Calendar.getInstance();
        for (Calendar date : new Calendar[]{start, today}) {
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
        }
        // Example: started Monday 22:00 and opened Tuesday 08:00, the two midnights are one day
        // apart, so days is 1 and today is day 2. A 23- or 25-hour day divides to about 0.96 or
        // 1.04, and both round to 1.
        long days = Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_IN_MILLIS);
        // Keeps the day in 1..lastDay: a clock set before the start date gives a negative count
        // and day 1, and 40 days into a 30-day plan shows day 30.
        return (int) Math.max(1, Math.min(days + 1, lastDay));
    }

    private int getLastDay() {
        // At least 1, so a plan with no chapters still has one day. Days are numbered from 1, and
        // a day number with no chapters that lies below the largest is still listed.
        int lastDay = 1;
        for (DisplaySettings chapter : planChapters) {
            lastDay = Math.max(lastDay, chapter.getColorIndex());
        }
        return lastDay;
    }

    private void loadDays() {
        planChapters = getRepository().getPlanDays(getPlanId());
        VerseNote plan = getRepository().getPlan(getPlanId());

        int lastDay = getLastDay();
        int currentDay = getCurrentDay(plan.getTimestamp(), lastDay);

        List<CharSequence> dayNames = new ArrayList<CharSequence>();
        for (int day = 1; day <= lastDay; day++) {
            dayNames.add(getString(day == currentDay ? R.string.reading_plan_day_today : R.string.reading_plan_day, day));
        }
        ArrayAdapter<CharSequence> dayAdapter = new ArrayAdapter<>(this,
                com.google.android.material.R.layout.support_simple_spinner_dropdown_item, dayNames);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(dayAdapter);
        // Day n is at position n - 1.
        daySpinner.setSelection(currentDay - 1);

        loadChapters(currentDay);
        updateProgress();
    }

    /**
     * Rebuilds the rows of one day: a check box for each chapter and its name, which opens the
     * chapter in the reader.
     */
    private void loadChapters(int day) {
        tagsLayout.removeAllViews();
        tagsLayout.setOrientation(LinearLayout.VERTICAL);
        // Reset before the rows are built; a day with no chapters leaves it false, so the button
        // then offers to unmark.
        markAll = false;

        for (final DisplaySettings chapter : planChapters) {
            if (chapter.getColorIndex() != day) {
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            CheckBox chapterCheckBox = new CheckBox(this);
            chapterCheckBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The tag is the same object held in planChapters, so the listener's change is counted
            // by updateProgress without reading the repository again.
            chapterCheckBox.setTag(chapter);
            // Checked is set before the listener is attached, so showing the state writes nothing.
            chapterCheckBox.setChecked(chapter.isNightMode());
            chapterCheckBox.setOnCheckedChangeListener(chapterListener);
            // While a chapter of the day is unread, the button offers to mark them all.
            if (!chapter.isNightMode()) {
                markAll = true;
            }

            TextView chapterTextView = new TextView(this);
            chapterTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            chapterTextView.setText(chapter.getFontName() + " " + chapter.getPaddingBottom());
            chapterTextView.setTextSize(18);
            chapterTextView.setTextColor(themeColor);
            chapterTextView.setPadding(15, 0, 15, 0);
            chapterTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openChapter(chapter.getPaddingTop(), chapter.getPaddingBottom());
                }
            });

            row.addView(chapterCheckBox);
            row.addView(chapterTextView);
            tagsLayout.addView(row);
        }

        int stringId = markAll ? R.string.mark_all_chapters : R.string.unmark_all_chapters;
        markAllButton.setText(getString(stringId));
    }

    private void openChapter(int bookId, int chapterNumber) {
        Hashtable<String, String> extras = new Hashtable<String, String>();
        extras.put("BOOK_ID", Integer.toString(bookId));
        extras.put("CHAPTER_NUMBER", Integer.toString(chapterNumber));

        getPreferences().putInt2("BOOK_ID", bookId);
        getPreferences().putInt2("CHAPTER_NUMBER", chapterNumber);

        // The chapter goes into the history and the saved position even when it has no verses and
        // the reader is not opened.
        getBibleRepository().recordHistory(bookId, chapterNumber, 1);

        // Only opens the reader when the chapter has verses.
        if (getBibleRepository().countVerses(bookId, chapterNumber, 1) > 0) {
            IntentLauncher.startActivityWithExtras(this, MainActivity.class, extras);
        }
    }

    /**
     * The chapters read out of all the chapters of the plan.
     */
    private void updateProgress() {
        int read = 0;
        for (DisplaySettings chapter : planChapters) {
            if (chapter.isNightMode()) {
                read++;
            }
        }
        int total = planChapters.size();
        // Whole percent, rounded down: 1 of 3 read shows 33. A plan with no chapters shows 0
        // rather than dividing by zero.
        int percent = total == 0 ? 0 : read * 100 / total;

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.reading_plan_progress_bar);
        progressBar.setProgress(percent);
        TextView progressText = (TextView) findViewById(R.id.reading_plan_progress_txtvw);
        progressText.setText(getString(R.string.reading_plan_progress, read, total, percent));
    }

    @Override
    public void onBackPressed() {
        IntentLauncher.startNewTask(this, SelectReadingPlanActivity.class);
        // Called right after starting the list, because the transition applies to the activity
        // just started.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reading_plan_days);

        themeColor = getThemeColor();
        // One listener instance serves every check box; it finds its chapter through the box's
        // tag.
        chapterListener = new ChapterCheckListener();
        tagsLayout = (LinearLayout) findViewById(R.id.linear_layout_tags);

        TextView desc = (TextView) findViewById(R.id.mark_already_read_chapters_txtvw);
        desc.setText(getString(R.string.mark_already_read_chapters));

        markAllButton = (Button) findViewById(R.id.mark_unmark_all_chapters_btn);
        markAllButton.setBackgroundColor(themeColor);
        markAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = System.currentTimeMillis();
                // Clicks within one second of the last accepted one are ignored.
                if (currentClickTime - lastClickTime > 1000) {
                    lastClickTime = currentClickTime;
                    // Taken before the loop, since the listener changes chapters and progress but
                    // not markAll. setChecked with the value a box already has fires no listener,
                    // so chapters already in that state are not written again.
                    boolean checked = markAll;
                    // setChecked fires the listener, so each chapter is written to the repository.
                    for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                        // Every child of tagsLayout is a row built by loadChapters, so the cast
                        // holds.
                        LinearLayout row = (LinearLayout) tagsLayout.getChildAt(i);
                        for (int j = 0; j < row.getChildCount(); j++) {
                            if (row.getChildAt(j) instanceof CheckBox) {
                                ((CheckBox) row.getChildAt(j)).setChecked(checked);
                            }
                        }
                    }
                    markAll = !checked;
                    int stringId = markAll ? R.string.mark_all_chapters : R.string.unmark_all_chapters;
                    markAllButton.setText(getString(stringId));
                }
            }
        });

        Button deleteReadingPlan = (Button) findViewById(R.id.restart_reading_plan_btn);
        deleteReadingPlan.setText(getString(R.string.delete_reading_plan));
        deleteReadingPlan.setBackgroundColor(themeColor);
        deleteReadingPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(ReadingPlanActivity.this).create();
                View title = LayoutInflater.from(ReadingPlanActivity.this).inflate(
                        R.layout.custom_dialog_title, null);
                alertDialog.setCustomTitle(title);
                TextView titleTxt = (TextView) title.findViewById(R.id.dialogTitle);
                titleTxt.setText(getString(R.string.attention));
                LinearLayout bgLayout = (LinearLayout) title.findViewById(R.id.dialogTitleBackground);
                bgLayout.setBackgroundColor(themeColor);
                alertDialog.setMessage(getString(R.string.delete_reading_plan_question));
                // As in the free reading plan, the positive button carries "no" and only the
                // negative one ("yes") stops the plan.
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
                                getRepository().stopPlan(getPlanId());
                                IntentLauncher.startActivity2(ReadingPlanActivity.this,
                                        SelectReadingPlanActivity.class);
                                finish();
                            }
                        });
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
            }
        });

        daySpinner = (Spinner) findViewById(R.id.spDays);
        daySpinner.setPrompt(getString(R.string.reading_plan));
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions start at 0, days at 1.
                loadChapters(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        LinearLayout topLayout = (LinearLayout) findViewById(R.id.readinPlanTitleLayout);
        ((TextView) findViewById(R.id.readingPlanTitle)).setText(getPreferences().getString("titleString", ""));
        ((TextView) findViewById(R.id.readingPlanSubTitle)).setText(getPreferences().getString("subTitleString", ""));
        // A theme color of 0 leaves the layout's own background.
        if (themeColor != 0) {
            topLayout.setBackgroundColor(themeColor);
        }

        // Read again on every resume, so chapters marked in the reader show here.
        loadDays();

        View currentLayout = findViewById(R.id.linearlayout);
        // Applied after loadDays, so the rows just built are included.
        ThemeUtils.applyToViewGroup(ThemeUtils.getThemeMode(getPreferences()), (ViewGroup) currentLayout.getRootView());
    }

    /**
     * Records a chapter as read or unread in the plan and updates the progress.
     */
    private class ChapterCheckListener implements CompoundButton.OnCheckedChangeListener {

        public void onCheckedChanged(CompoundButton chapterCheckBox, boolean isChecked) {
            DisplaySettings chapter = (DisplaySettings) chapterCheckBox.getTag();
            getRepository().setChapterRead(getPlanId(), chapter.getPaddingTop(), chapter.getPaddingBottom(), isChecked);
            // The repository is written first, then the in-memory flag that updateProgress counts,
            // so this line must come before updateProgress.
            chapter.setNightMode(isChecked);
            updateProgress();
        }
    }
}
