/*
 * Binds nearby church places to rows with a bold black name above an address, and keeps a list of
 * selected positions for callers. Names have each " - " turned into a line break; addresses have
 * every "-" turned into one. Both texts use a fixed size of 16.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.googleplaces.models.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearbyChurchAdapter extends ArrayAdapter<Place> {
	private PreferencesHelper preferences;
	private Context context;
    private float textSize = 20;
	/**
	 * Unsorted until a getter sorts it in place; duplicates are allowed.
	 */
	private List<Integer> selectedPositions = new ArrayList<>();

	public NearbyChurchAdapter(Context ctx, int ResourceId, int TextviewId, List<Place> list) {
		super(ctx, ResourceId, TextviewId, list);
		context = ctx;
	}

	private PreferencesHelper getPreferences() {
		if(preferences == null) {
			preferences = new PreferencesHelper(context);
		}
		return preferences;
	}

	/**
	 * Returns the largest position after an in-place sort; an empty list makes get(-1) throw
	 * IndexOutOfBoundsException.
	 */
	public int getLastSelectedPosition() {
		Collections.sort(selectedPositions);

		int lastIndex = selectedPositions.size() - 1;

		return selectedPositions.get(lastIndex);
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertedView,
			ViewGroup parentViewGroup) {
		LayoutInflater vi = (LayoutInflater) super.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		if (convertedView == null) {
			// Only new rows are inflated; recycled rows have their name and address rewritten
			// below.
			convertedView = vi.inflate(R.layout.nearby_church_map_row, null);
		}
		
		final Place church = getItem(position);

		// Set Header Title Section
		final TextView churchName = (TextView) convertedView.findViewById(R.id.churchName);

		churchName.setTypeface(null, Typeface.BOLD);

		final TextView churchAddress = (TextView) convertedView.findViewById(R.id.churchAddress);
		int textColor = getThemeColor(context);

		textColor = ColorUtils.adjustColor(textColor, 0.8f);

		String name = church.getName();

		// The name must be non-null; "St Ann - Downtown" is shown on two lines.
		if (name.contains(" - ")) {
			name = name.replace(" - ", "\n");
		}

		String address = church.getAddress();

		// A null address is passed through, and TextView shows it as empty text.
		if (address != null && address.contains("-")) {
			address = address.replace("-", "\n");
		}

		churchName.setText(name);
		churchAddress.setText(address);

		churchName.setTextSize(16);
		churchAddress.setTextSize(16);

		churchName.setTextColor(Color.BLACK);

		return convertedView;
	}

	/**
	 * A stored 0 counts as unset and falls back to the theme resource picked by
	 * BibleSettings.isMaleTheme.
	 */
	public int getThemeColor(Context context) {
		int themeColor = getPreferences().getInt("THEME_COLOR", 0);

		if(themeColor == 0) {
			return ContextCompat.getColor(context, BibleSettings.isMaleTheme(context)
					? R.color.theme : R.color.theme_female);
		} else {
			return themeColor;
		}
	}

	/**
	 * Returns the adapter's own list after sorting it in place.
	 */
	public List<Integer> getSelectedPositions() {
		Collections.sort(selectedPositions);
		return selectedPositions;
	}

	public float getTextSize() {
		return textSize;
	}

	public void addSelectedPosition(int position) {
		selectedPositions.add(position);
	}

	/**
	 * Set text size
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	public void clearSelectedPositions() {
		selectedPositions.clear();
	}
	
	public void removeSelectedPosition(int position) {
        // The cast selects remove(Object), so this removes the value, not the index.
        selectedPositions.remove((Object)position);
    }

}
