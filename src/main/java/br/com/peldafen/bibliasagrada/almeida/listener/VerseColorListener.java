/*
 * Applies one highlight color to every verse selected in the list. For each selected position it
 * writes the color into the row's hidden TextViews, updates the BibleVerse, paints the row
 * background and saves the mark through VerseDatabase.updateMark. Afterwards it clears the
 * selection and hides the action menu and color palette, then shows the filter and footer again.
 * The list's adapter may be wrapped in a HeaderViewListAdapter, which is unwrapped before use.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.adapter.VerseListAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ListViewHelper;

import java.util.List;

public class VerseColorListener implements View.OnClickListener {
	private Activity activity;
	private ListView listView;
	/**
	 * Index from 1 to 10 that selects the color resource and is also saved; any other value paints
	 * color 1 but is saved unchanged.
	 */
	private int colorIndex;
	private VerseDatabase repository;

	
	public VerseColorListener(Activity a, ListView list, int color) {
		activity = a;
		listView = list;
		colorIndex = color;
		repository = new VerseDatabase(a);
	}
	private void hideColorPalette() {
		LinearLayout palette = (LinearLayout) activity.findViewById(R.id.color_palete);
		palette.setVisibility(View.GONE);
	}
	private void hideMenuActions() {
		LinearLayout menu = (LinearLayout) activity.findViewById(R.id.menu_actions);
		menu.setVisibility(View.GONE);
		// Unbookmarks each selected verse and empties the selection list, so it must run only
		// after the coloring loop.
		clearMarkedVerses();
	}
	
	/**
	 * A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, and the
	 * VerseListAdapter is read from inside that wrapper.
	 */
	private VerseListAdapter getUnwrappedAdapter() {
		return (VerseListAdapter)(listView.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()
						: (VerseListAdapter) listView.getAdapter());
	}

	private void clearMarkedVerses() {
		List<Integer> selectedPositions = getVerseAdapter().getSelectedPositions();
		for (int position : selectedPositions) {
			BibleVerse verse = getVerseAdapter().getItem(position);
			verse.setBookmarked(false);
		}
		// Empties the list returned by getSelectedPositions once every entry has been
		// unbookmarked.
		selectedPositions.clear();
	}
	public VerseListAdapter getVerseAdapter() {
		return getUnwrappedAdapter();
	}	
	
	@Override
	public void onClick(View v) {		
		List<Integer> selectedPositions = getVerseAdapter().getSelectedPositions();
		for (int position : selectedPositions) {

			View view = ListViewHelper.getItemView(position, listView);
			BibleVerse verse = (BibleVerse)listView.getItemAtPosition(position);
			TextView marked = (TextView)view.findViewById(R.id.marked);
			TextView markColor = (TextView)view.findViewById(R.id.markColor);
			// The row's hidden fields are set to the color index and "true" so they match the new
			// mark.
			markColor.setText(Integer.toString(colorIndex));
			marked.setText(Boolean.toString(true));
			// Default for indexes outside 1 to 10. For example, colorIndex 0 paints
			// color_to_appy_1 while 0 is still stored.
			int colorId = R.color.color_to_appy_1;
			switch(colorIndex) {
			case 1: colorId = R.color.color_to_appy_1; break;
			case 2: colorId = R.color.color_to_appy_2; break;
			case 3: colorId = R.color.color_to_appy_3; break;
			case 4: colorId = R.color.color_to_appy_4; break;
			case 5: colorId = R.color.color_to_appy_5; break;
			case 6: colorId = R.color.color_to_appy_6; break;
			case 7: colorId = R.color.color_to_appy_7; break;
			case 8: colorId = R.color.color_to_appy_8; break;
			case 9: colorId = R.color.color_to_appy_9; break;
			case 10: colorId = R.color.color_to_appy_10; break;
			}
			verse.setBookmarked(false);
			// The color index is kept on the verse through setLength.
			verse.setLength(colorIndex);
			verse.setHighlighted(true);
			LinearLayout row = (LinearLayout)view;
			row.setBackgroundResource(colorId);
			// Saves the mark, keyed by chapter number, verse number and position, together with
			// the color index.
			repository.updateMark(verse.getChapterNumber(), verse.getVerseNumber(), verse.getPosition(), true, colorIndex);
		}
		hideMenuActions();
		hideColorPalette();
		
		// Brings back the filter and footer that were hidden while the menu was shown.
		LinearLayout filter = (LinearLayout) activity.findViewById(R.id.filter);
		filter.setVisibility(View.VISIBLE);
		
		LinearLayout footer = (LinearLayout) activity.findViewById(R.id.footer);
		footer.setVisibility(View.VISIBLE);
		
	}

}
