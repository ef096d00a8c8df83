/*
 * Renders VerseNote items as reading-plan rows with a background drawable found by name, a white
 * bold title and a white subtitle. It also keeps a list of selected integers on behalf of the
 * caller. getView reuses recycled rows and loads the drawable named by the item's note field. The
 * title and subtitle strings are looked up by the names in getBookName and getAbbrev, using the
 * device language code. The selection list changes only through addSelected, removeSelected and
 * clearSelected, and getSelected and getLastSelected sort it in place before reading it.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.model.VerseNote;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadingPlanAdapter extends ArrayAdapter<VerseNote> {

    private PreferencesHelper prefs = null;

    private Context context;

    /**
     * Set once in the constructor from the stored THEME_COLOR preference or the fallback color
     * resource.
     */
    private int themeColor = 0;

    /**
     * Duplicates are allowed, because addSelected does not check for them; removeSelected removes
     * only the first equal entry.
     */
    private List<Integer> selectedPlans = new ArrayList<Integer>();

    public ReadingPlanAdapter(Context activity, int resource, int textViewResourceId, List<VerseNote> verses) {

        super(activity, resource, textViewResourceId, verses);

        this.context = activity;

        // context must be assigned first, because getThemeColor goes through getPrefs, which
        // builds its PreferencesHelper from this.context.
        this.themeColor = getThemeColor(activity);
    }

    private PreferencesHelper getPrefs() {

        if (this.prefs == null) {

            this.prefs = new PreferencesHelper(this.context);
        }

        return this.prefs;
    }

    public String getLocaleCode() {

        String localeCode = getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCodeFromContext(this.context));
        return localeCode;
    }

    /**
     * Sorts the list in place and returns its largest value; for example, [7, 2, 5] becomes [2, 5,
     * 7] and 7 is returned. An empty list makes get(-1) throw IndexOutOfBoundsException, so
     * callers need getSelectedCount() > 0 first.
     */
    public int getLastSelected() {

        Collections.sort(selectedPlans);

        int size = selectedPlans.size();
        int lastSelected = selectedPlans.get(size - 1);

        return lastSelected;
    }

    public int getSelectedCount() {
        return selectedPlans.size();
    }

    public int getThemeColor(Context context) {

        // A stored 0 means unset and falls back to the male or female theme color resource.
        int actionBarColor = getPrefs().getInt("THEME_COLOR", 0);

        return actionBarColor == 0 ? ContextCompat.getColor(context, (BibleSettings.isMaleTheme(context) ? R.color.theme : R.color.theme_female)) : actionBarColor;
    }

    /**
     * Returns the adapter's own list, sorted in place, so changes made through it change the
     * selection.
     */
    public List<Integer> getSelected() {

        Collections.sort(selectedPlans);

        return selectedPlans;
    }

    public void addSelected(int verse) {

        this.selectedPlans.add(Integer.valueOf(verse));
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;

        if (view == null) {

            view = inflater.inflate(R.layout.select_reading_plan_row, null);
        }

        final VerseNote object = super.getItem(position);

        int resId = getThemeColor(context);

        LinearLayout background = (LinearLayout) view.findViewById(R.id.background);

        Drawable drawableByName = null;

        // Any exception from the lookup is swallowed and leaves drawableByName null. The row then
        // keeps its current background, which on a recycled row belongs to the previous item.
        try {
            drawableByName = LocaleResourceUtils.getDrawableByName(this.context, object.note);
        }catch (Exception e) {}

        if (drawableByName != null) {

            background.setBackground(drawableByName);
        }


        TextView readingPlanTitle = (TextView) view.findViewById(R.id.readingPlanTitle);
        readingPlanTitle.setTextColor(Color.WHITE);
        readingPlanTitle.setTypeface(null, Typeface.BOLD);

        String translationLocaleCode = getLocaleCode();

        // The book name is resolved as a resource name for the device language code, not for the
        // stored translation locale.
        String text = LocaleResourceUtils.getStringInLocale(this.context, object.getBookName(),  LocaleUtils.getLanguageCode(this.context));
        readingPlanTitle.setText(text);

        TextView readingPlanSubTitle = (TextView) view.findViewById(R.id.readingPlanSubTitle);

        text = LocaleResourceUtils.getStringInLocale(this.context, object.getAbbrev(),  LocaleUtils.getLanguageCode(this.context));
        readingPlanSubTitle.setText(text);
        readingPlanSubTitle.setTextColor(Color.WHITE);

        TextView readingPlanId = (TextView) view.findViewById(R.id.readingPlanId);

        // The tag carries the item's book number; this step is skipped when the layout has no such
        // view.
        if (readingPlanId != null) {
            readingPlanId.setTag(Integer.valueOf(object.getBookNumber()));
        }

        return view;
    }

    public void clearSelected() {
        selectedPlans.clear();
    }

    public void removeSelected(int verse) {

        // Boxing with Integer.valueOf makes this remove the value rather than the element at that
        // index; for example, removeSelected(3) on [1, 3] leaves [1].
        this.selectedPlans.remove(Integer.valueOf(verse));
    }
}
