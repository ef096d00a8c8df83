/*
 * Draws reading-progress rows from SearchResult items and keeps a list of row positions the caller
 * marks as selected. The constructor fixes the title colour once, from the theme colour resource.
 * On every call, getView reads SCREEN_MODE from the hosting ReadingProgressActivity's preferences
 * to choose backgrounds and text colours, giving chapter 0 rows their own background. The
 * selection methods only edit or sort the list and do not redraw any row.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.activity.ReadingProgressActivity;
import br.com.peldafen.bibliasagrada.almeida.model.SearchResult;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadingProgressAdapter extends ArrayAdapter<SearchResult> {

    /**
     * Must be a ReadingProgressActivity, because getView casts it to that type to reach
     * getPreferences.
     */
    private Activity activity;
    private PreferencesHelper prefs = null;
    /**
     * Still 0 when the constructor runs its check, so it always takes the theme resource colour.
     */
    private int themeColor;
    private int highlightColor;
    /**
     * Starts at 0 until setTextSize is called.
     */
    private float textSize;

    /**
     * Positions are stored as boxed Integers in the order they were added. addSelected does not
     * check for duplicates, so the same position can appear more than once.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    public ReadingProgressAdapter(Activity context, int resource, int textViewResourceId, List<SearchResult> arrayList) {
        super(context, resource, textViewResourceId, arrayList);
        this.activity = context;

        int colorPrimary = ContextCompat.getColor(this.activity, R.color.theme);
        if(themeColor == 0) {
            themeColor = colorPrimary;
        }
        highlightColor = ColorUtils.shade(themeColor, 0.8f);
    }

    private PreferencesHelper getPrefs() {
        if(this.prefs == null)this.prefs = new PreferencesHelper(activity);
        return this.prefs;
    }

    public int getLastSelected() {
        // Sorting in place puts the highest position last, e.g. [7, 2, 5] becomes [2, 5, 7] and 7
        // is returned. With no selection the index is -1 and get throws IndexOutOfBoundsException,
        // so check getSelectedCount first.
        Collections.sort(selectedPositions);
        int lastPosition = selectedPositions.size() - 1;
        return selectedPositions.get(lastPosition);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public List<Integer> getSelectedPositions() {
        Collections.sort(selectedPositions);
        // Returns the adapter's own list, sorted in place, so any change the caller makes to it
        // also changes the selection.
        return selectedPositions;
    }

    public float getTextSize() {
        return textSize;
    }

    public void addSelected(int position) {
        this.selectedPositions.add(position);
    }
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void clearSelected() {
        this.selectedPositions.clear();
    }

    public void removeSelected(int position) {
        // The Integer cast selects List.remove(Object), which drops the first entry equal to
        // position. Without it, remove(int) would treat position as an index: with [4, 9],
        // removeSelected(9) removes the 9, while remove(9) would throw.
        this.selectedPositions.remove((Integer)position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null) {
            // Passing parent with false applies the parent's layout parameters without attaching
            // the view, which the list attaches itself.
            convertView = inflater.inflate(R.layout.reading_progress_item, parent, false);
        }

        SearchResult item = getItem(position);

        // The row carries its SearchResult as its tag, so code holding only the view can get the
        // item back.
        convertView.setTag(item);

        LinearLayout row = (LinearLayout) convertView.findViewById(R.id.row);
        LinearLayout borderRow = (LinearLayout) convertView.findViewById(R.id.borderLayout);

        int id = item.getChapter();

        TextView annotation = (TextView) convertView.findViewById(R.id.id);
        annotation.setText(Integer.toString(id));

        //Title, top of the row generally
        TextView bookOrTestamentTextView = (TextView) convertView.findViewById(R.id.bookOrTestment);
        bookOrTestamentTextView.setText(item.getTitle());
        bookOrTestamentTextView.setTextColor(this.highlightColor);
        bookOrTestamentTextView.setTypeface(Typeface.DEFAULT_BOLD);
        bookOrTestamentTextView.setTextSize(20f);

        TextView verse = (TextView) convertView.findViewById(R.id.percent);
        verse.setText(item.getSnippet());
        verse.setTextSize(15f);

        TextView progress = (TextView) convertView.findViewById(R.id.progress);
        // Writes the verse number and start index as a fraction, e.g. 12 and 40 give "12/40 ".
        progress.setText(item.getVerseNumber() + "/" + item.getStartIndex() + " ");
        progress.setTextSize(15f);

        // Defaults to mode 1 when unset. Modes 0, 1 and 3 replace the highlight colour given to
        // the title above; mode 2 changes nothing, so a recycled row keeps whatever colours its
        // last binding set.
        int screenMode = ((ReadingProgressActivity) this.activity).getPreferences().getInt("SCREEN_MODE", 1);
        switch (screenMode) {
            case 0:
                // Chapter 0 rows get the lighter of the two grays, so they stand apart from other
                // rows.
                if(item.getChapter() == 0) {
                    convertView.setBackgroundColor(Color.GRAY);
                } else {
                    convertView.setBackgroundColor(Color.DKGRAY);
                }
                bookOrTestamentTextView.setTextColor(Color.WHITE);
                verse.setTextColor(Color.WHITE);
                progress.setTextColor(Color.WHITE);
                break;
            case 1:
                if(item.getChapter() == 0) {
                    convertView.setBackgroundColor(Color.LTGRAY);
                    bookOrTestamentTextView.setTextColor(Color.WHITE);
                    progress.setTextColor(Color.WHITE);
                    verse.setTextColor(Color.WHITE);
                } else {
                    convertView.setBackgroundColor(Color.WHITE);
                    bookOrTestamentTextView.setTextColor(Color.BLACK);
                    progress.setTextColor(Color.BLACK);
                    verse.setTextColor(Color.BLACK);
                }
                break;
            case 2:
                break;
            case 3:
                if(item.getChapter() == 0) {
                    convertView.setBackgroundColor(Color.GRAY);
                } else {
                    convertView.setBackgroundColor(Color.DKGRAY);
                }
                // Replaces the background the if/else above just chose, so every row in mode 3
                // ends up dark gray.
                convertView.setBackgroundColor(Color.DKGRAY);
                bookOrTestamentTextView.setTextColor(Color.WHITE);
                verse.setTextColor(Color.WHITE);
                progress.setTextColor(Color.WHITE);
                break;
        }

        return convertView;
    }
}
